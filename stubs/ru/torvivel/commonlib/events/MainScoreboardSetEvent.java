// Stand-in for CommonLib's event: a player's main scoreboard is ready for lines.
package ru.torvivel.commonlib.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.entity.Player;

@Getter
@RequiredArgsConstructor
public class MainScoreboardSetEvent extends CEvent {
    private final Player player;
}
