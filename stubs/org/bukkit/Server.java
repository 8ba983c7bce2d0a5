// Stand-in for Bukkit's Server: its players, scheduler, listeners and commands.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.Getter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.scheduler.BukkitScheduler;

@Getter
public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Object> listeners = new ArrayList<>();
    private final Map<String, Consumer<Player>> commands = new HashMap<>();

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    /** Calls each listener method marked @EventHandler whose parameter takes this event. */
    public void callEvent(Object event) {
        for (Object listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    try {
                        // An exception from a handler reaches the caller wrapped in
                        // IllegalStateException and skips the remaining handlers. Bukkit instead
                        // logs the exception and goes on.
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
    }
}
