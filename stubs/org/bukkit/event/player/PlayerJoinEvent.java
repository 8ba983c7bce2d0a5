// Stand-in for Bukkit's PlayerJoinEvent, fired when a player comes online.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.entity.Player;

@Getter
@RequiredArgsConstructor
public class PlayerJoinEvent {
    private final Player player;
}
