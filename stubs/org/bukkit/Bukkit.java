// Stand-in for Bukkit's static server access; the stand-in server sets it.
package org.bukkit;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Player;

public final class Bukkit {
    @Getter
    @Setter
    private static Server server;

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
