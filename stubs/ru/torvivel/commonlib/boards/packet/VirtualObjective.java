// Stand-in for CommonLib's VirtualObjective: a sidebar's title and the lines each player was sent.
package ru.torvivel.commonlib.boards.packet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Player;

@Getter
public class VirtualObjective {
    @Setter
    private String title;
    private final Map<Player, List<String>> lines = new HashMap<>();
}
