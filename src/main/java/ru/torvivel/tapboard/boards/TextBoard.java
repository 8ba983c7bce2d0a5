/*
 * A board whose rows are configured Lines, with placeholders filled in separately for each player.
 * Each player's filled strings are cached in cachedLines, which init creates. setLines builds the
 * cache on first use and sends it. refreshLines re-evaluates every row and resends only when
 * something changed, and tickLines advances the animations. Each cached list is index-aligned with
 * lines.
 */
package ru.torvivel.tapboard.boards;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

import ru.torvivel.commonlib.CommonLib;
import ru.torvivel.commonlib.placeholders.PlaceholderManager;
import ru.torvivel.commonlib.utility.PlayerMap;
import ru.torvivel.tapboard.TapBoardPlugin;
import ru.torvivel.tapboard.lines.AnimatedLine;
import ru.torvivel.tapboard.lines.Line;
import ru.torvivel.tapboard.lines.StaticLine;

public class TextBoard extends Board {
    private final List<Line> lines;

    /**
     * Transient, so it is absent after Gson builds the board and must be created by init before
     * any other method is used.
     */
    private transient PlayerMap<List<String>> cachedLines;

    public TextBoard(Line title, int showTime, List<Line> lines) {
        super(title, showTime);
        this.lines = lines;
    }

    /**
     * Builds an all-static board in code; init must still be called before use.
     */
    public static TextBoard create(String title, int showTime, List<String> lines) {
        return new TextBoard(new StaticLine(title), showTime, lines.stream().map(StaticLine::new).collect(Collectors.toList()));
    }

    @Override
    public boolean init() {
        // Created here because boards are built by Gson, which does not fill transient fields.
        cachedLines = PlayerMap.concurrentSingle();
        return true;
    }

    /**
     * The current frame, with that player's placeholders filled, is written into every player's
     * cached list at the same index. The whole cache is then resent only if at least one line is
     * animated.
     */
    @Override
    public void tickLines() {
        boolean needSend = false;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if(line instanceof AnimatedLine) {
                line.tick();
                int index = i;
                cachedLines.forEach((player, list) -> {
                    list.set(index, PlaceholderManager.proccessString(player, line.getText()));
                });
                needSend = true;
            }
        }
        // sendLines resends to every enabled online player; players who are not cached yet get
        // fresh contents generated.
        if(needSend) sendLines();
    }

    @Override
    public void unset(Player player) {
        // Dropping the cache makes the next setLines rebuild the contents from scratch; sending an
        // empty list blanks this page for the player.
        cachedLines.remove(player);
        CommonLib.getMainScoreboard().setLines(Collections.emptyList(), player, page);
    }

    @Override
    public void refreshLines() {
        // Example: with 5 rows of which one placeholder changed, one entry is replaced and the
        // whole list is sent once for that player.
        for (Map.Entry<Player, List<String>> entry: cachedLines.removeOffline().entrySet()) {
            List<String> currentLines = entry.getValue();
            Player player = entry.getKey();

            boolean needSend = false;
            for (int i = 0; i < currentLines.size(); i++) {
                String updated = PlaceholderManager.proccessString(player, lines.get(i).getText());
                if(!updated.equals(currentLines.get(i))) {
                    currentLines.set(i, updated);
                    needSend = true;
                }
            }
            if(needSend) setLines(player);
        }
    }

    private List<String> generateContents(Player player) {
        return lines.stream().map(Line::getText).map(l -> PlaceholderManager.proccessString(player, l)).collect(Collectors.toList());
    }

    @Override
    public void setLines(Player player) {
        // The guard keeps computeIfAbsent from creating a cache entry for opted-out players.
        if(!TapBoardPlugin.isBoardsDisabled(player))
            CommonLib.getMainScoreboard().setLines(
                    cachedLines.computeIfAbsent(player, this::generateContents), player, page);
    }
}
