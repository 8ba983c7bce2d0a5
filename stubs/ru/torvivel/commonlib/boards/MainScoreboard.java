// Stand-in for CommonLib's main scoreboard: one sidebar objective a page, and the page shown.
package ru.torvivel.commonlib.boards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import org.bukkit.entity.Player;
import ru.torvivel.commonlib.boards.packet.VirtualObjective;

public class MainScoreboard {
    private final Map<Integer, VirtualObjective> objectives = new HashMap<>();

    /** The active page; 0 for none. */
    @Getter
    private int page;

    public void setActiveObjective(int page) {
        this.page = page;
    }

    public VirtualObjective getObjective(int page) {
        return objectives.computeIfAbsent(page, p -> new VirtualObjective());
    }

    public void setTitle(String title, int page) {
        getObjective(page).setTitle(title);
    }

    /** A copy, as a packet is: a change to the list reaches the player when sent again. */
    public void setLines(List<String> lines, Player player, int page) {
        getObjective(page).getLines().put(player, new ArrayList<>(lines));
    }

    public void reset() {
        objectives.clear();
        page = 0;
    }
}
