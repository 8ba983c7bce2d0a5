// Stand-in for CommonLib's PlayerMap: a concurrent map keyed by player.
package ru.torvivel.commonlib.utility;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class PlayerMap<V> extends ConcurrentHashMap<Player, V> {
    public static <V> PlayerMap<V> concurrentSingle() {
        return new PlayerMap<>();
    }

    public PlayerMap<V> removeOffline() {
        keySet().removeIf(player -> !player.isOnline());
        return this;
    }
}
