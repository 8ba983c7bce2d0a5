// Stand-in for CommonLib's event base: call() fires the event through the server.
package ru.torvivel.commonlib.events;

import org.bukkit.Bukkit;

public abstract class CEvent {
    public void call() {
        Bukkit.getServer().callEvent(this);
    }
}
