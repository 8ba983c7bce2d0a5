/*
 * Base for one scoreboard page. It holds a title line and a showTime read from JSON, plus a page
 * number assigned after loading, which selects this board's objective on the main scoreboard.
 * start shows the title, sends lines to every enabled online player, and then makes the objective
 * active. Subclasses supply the per-player line content. init returns false here, so a board type
 * that does not override it is dropped when boards are loaded.
 */
package ru.torvivel.tapboard.boards;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.torvivel.commonlib.CommonLib;
import ru.torvivel.commonlib.boards.packet.VirtualObjective;
import ru.torvivel.tapboard.TapBoardPlugin;
import ru.torvivel.tapboard.lines.AnimatedLine;
import ru.torvivel.tapboard.lines.Line;

@RequiredArgsConstructor
public abstract class Board {
    private final Line title;

    @Getter
    private final int showTime;

    /**
     * Transient, so Gson neither reads nor writes it; it stays 0 until setPage is called.
     */
    @Getter
    @Setter
    protected transient int page;

    public VirtualObjective getObjective() {
        return CommonLib.getMainScoreboard().getObjective(page);
    }

    public abstract void tickLines();
    public abstract void refreshLines();
    public abstract void setLines(Player player);
    public abstract void unset(Player player);

    public boolean init() {return false;}

    public void start() {
        showTitle();
        sendLines();

        CommonLib.getMainScoreboard().setActiveObjective(page);
    }

    public void sendLines() {
        Bukkit.getOnlinePlayers().stream()
                .filter(TapBoardPlugin::isBoardsEnabled)
                .forEach(this::setLines);
    }


    /**
     * A static title is sent once by start; only an animated title advances and is resent on each
     * tick.
     */
    public void tickTitle() {
        if(isTitleAnimated()) {
            title.tick();
            showTitle();
        }
    }

    public boolean isTitleAnimated() {
        return title instanceof AnimatedLine;
    }

    /**
     * The title is set once for the page, not per player, so placeholders are not filled in it.
     */
    public void showTitle() {
        CommonLib.getMainScoreboard().setTitle(title.getText(), page);
    }
}
