/*
 * Runs a rotating set of scoreboard pages for every online player. On enable it loads settings,
 * reads boards.json (Hjson turned into JSON, then parsed by Gson with the Line adapter), starts
 * three repeating async timers that act on whichever board is current, and begins the rotation at
 * page 1. The current board is found from the main scoreboard's page number, so the board at list
 * index i holds page i + 1. A player's opt-out is stored as player metadata under BOARD_DISABLED.
 * Reload repeats the enable sequence after cancelling every task and resetting the scoreboard.
 * Boards must be loaded before switchBoard runs, because pages are assigned during loading.
 */
package ru.torvivel.tapboard;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.metadata.FixedMetadataValue;
import org.hjson.JsonValue;

import ru.torvivel.commonlib.CommonLib;
import ru.torvivel.commonlib.CommonPlugin;
import ru.torvivel.commonlib.events.CEvent;
import ru.torvivel.commonlib.events.MainScoreboardSetEvent;
import ru.torvivel.commonlib.utility.GsonUtil;
import ru.torvivel.tapboard.boards.Board;
import ru.torvivel.tapboard.boards.TextBoard;
import ru.torvivel.tapboard.lines.Line;

public class TapBoardPlugin extends CommonPlugin {
    /**
     * Only the presence of this metadata key marks a player as opted out; its value is never read.
     */
    public static final String BOARD_DISABLED = "board-disabled";

    /**
     * Set in onEnable; the static helpers such as toggleBoard dereference it, so they need the
     * plugin to be enabled first.
     */
    private static TapBoardPlugin instance;

    private Gson boardsGson;

    private Settings settings;

    /**
     * After loadBoards, kept in page order with no gaps: index 0 is page 1, index 1 is page 2, and
     * so on.
     */
    private List<TextBoard> boards = new ArrayList<>();

    @Override
    public void onEnable() {
        instance = this;
        initGson();

        settings = (Settings) loadSettings("config.json", Settings.class);

        // Must come before the timers and switchBoard, since switchBoard returns at once on an
        // empty list and pages are only assigned here.
        loadBoards();
        registerListener(this);
        registerCommands(this);

        runTitleUpdateTask();
        runAnimationUpdateTask();
        runBoardRefreshTask();

        switchBoard(1);
        // Firing the event for each online player routes it through onSbReady, so players already
        // online receive lines, or are cleared if they opted out.
        getServer().getOnlinePlayers().stream().map(MainScoreboardSetEvent::new).forEach(CEvent::call);
    }

    @Override
    public void onDisable() {
        // Cancelling all tasks also drops any pending delayed switchBoard call, which stops the
        // rotation.
        getServer().getScheduler().cancelTasks(this);
        resetBoard();
    }

    @Command(name = "tboard.reload", permission = "tapboard.reload")
    public void reload(CommandArgs args) {
        // Cancelled first so the old timers and the pending rotation do not act on the board list
        // while loadBoards clears and refills it.
        getServer().getScheduler().cancelTasks(this);
        settings.reload();
        resetBoard();
        loadBoards();
        runTitleUpdateTask();
        runAnimationUpdateTask();
        runBoardRefreshTask();
        switchBoard(1);
        getServer().getOnlinePlayers().stream().map(MainScoreboardSetEvent::new).forEach(CEvent::call);
        args.sendMessage("$1Reloaded", ChatColor.GREEN);
    }

    public static boolean isBoardsEnabled(Player player) {
        return !isBoardsDisabled(player);
    }

    public static boolean isBoardsDisabled(Player player) {
        return player.hasMetadata(BOARD_DISABLED);
    }

    /**
     * Acts only on a real change of state; calling it with the state the player already has does
     * nothing. Disabling clears the player's lines on every board, which also drops their cached
     * lists, and re-enabling sends the current board afresh.
     */
    public static void toggleBoard(Player player, boolean on) {
        if(on && isBoardsDisabled(player)) {
            player.removeMetadata(BOARD_DISABLED, instance);
            instance.getCurrentBoard().ifPresent(b -> b.setLines(player));

        } else if (!on && isBoardsEnabled(player)) {
            player.setMetadata(BOARD_DISABLED, new FixedMetadataValue(instance, true));
            instance.boards.forEach(b -> b.unset(player));
        }
    }

    public void resetBoard() {
        CommonLib.getMainScoreboard().reset();
    }

    /**
     * Page is 1-based. A page past the end wraps to 1: with 3 boards, page 4 gives index 3 >= 3,
     * so page 1 starts. A board with a showTime of 0 or less is never switched away from. showTime
     * is treated as seconds and multiplied by 20 ticks per second.
     */
    private void switchBoard(int page) {
        if(boards.isEmpty()) return;

        int index = page - 1;
        if(index >= boards.size()) {
            switchBoard(1);
            return;
        }

        Board current = boards.get(index);
        current.start();

        if(current.getShowTime() > 0)
            getServer().getScheduler().runTaskLaterAsynchronously(this, () -> switchBoard(page + 1), current.getShowTime() * 20);
    }

    /**
     * Each timer first runs after a 20-tick delay and then repeats at its configured period, off
     * the main thread.
     */
    private void runBoardRefreshTask() {
        getServer().getScheduler().runTaskTimerAsynchronously(this, () -> getCurrentBoard().ifPresent(Board::refreshLines), 20, settings.getDataRefreshRate());
    }

    private void runAnimationUpdateTask() {
        getServer().getScheduler().runTaskTimerAsynchronously(this, () -> getCurrentBoard().ifPresent(Board::tickLines), 20, settings.getBoardAnimationRate());
    }

    private void runTitleUpdateTask() {
        getServer().getScheduler().runTaskTimerAsynchronously(this, () -> getCurrentBoard().ifPresent(Board::tickTitle), 20, settings.getTitleAnimationRate());
    }

    /**
     * The page is read from the main scoreboard; page 0 or less means no board is active and gives
     * an empty result.
     */
    public Optional<Board> getCurrentBoard() {
        int index = CommonLib.getMainScoreboard().getPage() - 1;
        return index < 0 ? Optional.empty() : Optional.of(boards.get(index));
    }

    /**
     * On first run the bundled boards.json is copied out. Pages go consecutively only to boards
     * whose init returns true. Failed boards keep page 0, because the transient field is never
     * read from JSON, and are then removed. Example: with three boards where the second fails, the
     * pages are 1, 0 and 2; after removal, pages 1 and 2 sit at indexes 0 and 1.
     */
    public void loadBoards() {
        boards.clear();

        File boardFile = new File(getDataFolder(), "boards.json");
        if(!boardFile.exists())
            saveResource("boards.json", false);

        String json = JsonValue.readHjson(GsonUtil.readFile(boardFile)).toString();
        boards.addAll(boardsGson.fromJson(json, new TypeToken<List<TextBoard>>(){}.getType()));
        AtomicInteger page = new AtomicInteger(1);
        boards.forEach(b -> {
            if(b.init()) b.setPage(page.getAndIncrement()); else
                getLogger().warning("Cannot initialize board: " + b.toString());
        });
        boards.removeIf(b -> b.getPage() <= 0);
        getLogger().info("Loaded " + boards.size() + " boards");
    }

    /**
     * The naming policy maps a field such as showTime to the JSON key show_time. The hierarchy
     * adapter sends every Line-typed value, whether the title or a list element, through
     * Line.ADAPTER.
     */
    private void initGson() {
        GsonBuilder builder = new GsonBuilder()
                .setPrettyPrinting()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .enableComplexMapKeySerialization()
                .disableHtmlEscaping();
        builder.registerTypeHierarchyAdapter(Line.class, Line.ADAPTER);

        boardsGson = builder.create();
    }

    /**
     * Does nothing while no board is current. Players who opted out get an empty page from every
     * board instead of lines.
     */
    @EventHandler
    public void onSbReady(MainScoreboardSetEvent e) {
        getCurrentBoard().ifPresent(b -> {
            if(isBoardsEnabled(e.getPlayer()))
                b.setLines(e.getPlayer());
            else
                boards.forEach(a -> a.unset(e.getPlayer()));
        });
    }
}
