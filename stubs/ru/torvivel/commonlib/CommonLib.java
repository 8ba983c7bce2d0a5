// Stand-in for CommonLib, the maker's library plug-in: it holds the main scoreboard and tells
// the other plug-ins when a joining player's scoreboard is ready.
package ru.torvivel.commonlib;

import lombok.Getter;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import ru.torvivel.commonlib.boards.MainScoreboard;
import ru.torvivel.commonlib.events.MainScoreboardSetEvent;

public class CommonLib extends CommonPlugin {
    @Getter
    private static MainScoreboard mainScoreboard;

    @Override
    public void onEnable() {
        mainScoreboard = new MainScoreboard();
        registerListener(this);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        new MainScoreboardSetEvent(event.getPlayer()).call();
    }
}
