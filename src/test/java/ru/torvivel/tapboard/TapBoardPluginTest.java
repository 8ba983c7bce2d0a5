/*
 * Tests TapBoard by starting it on StandInServer in a fresh temporary folder, then joining
 * players, advancing ticks and running commands, and checking what each player's sidebar holds
 * after each step. A test either writes its own boards.json first through start, or passes null
 * and works from the boards file the plugin writes itself. Each sidebar reads as the active page's
 * title followed by the lines sent to that player. An empty list means no sidebar is shown.
 * Because the StandInServer constructor sets Bukkit's static server, calling start again in the
 * same test replaces the earlier server.
 */
package ru.torvivel.tapboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torvivel.commonlib.CommonLib;
import ru.torvivel.tapboard.boards.TextBoard;
import ru.torvivel.tapboard.lines.Line;
import standin.StandInServer;

class TapBoardPluginTest {
    /**
     * The %d fills page B's show_time. In the asserts, show_time 1 lasts 20 ticks, and show_time 0
     * keeps the page on screen for good.
     */
    private static final String PAGES = "[{title: 'A', show_time: 1, lines: ['a']}, {title: 'B', show_time: %d, lines: ['b']}]";

    /**
     * JUnit gives every test its own empty folder, so files written by one test never reach
     * another.
     */
    @TempDir
    File dir;

    StandInServer server;

    /**
     * The file is written before the server is built, so the plugin reads it when it is enabled. A
     * null argument writes nothing.
     */
    private void start(String boards) throws Exception {
        if (boards != null) write("boards.json", boards);
        server = new StandInServer(dir);
        server.start();
    }

    private void write(String name, String text) throws IOException {
        // The path matches the plugins/<name> data folder that StandInServer gives the plugin.
        // mkdirs is needed because the file may be written before any server has created the
        // folder.
        File file = new File(dir, "plugins/TapBoard/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * Gives the first entry of the sidebar, and throws when the player sees no sidebar.
     */
    private String title(Player player) {
        return server.sidebar(player).get(0);
    }

    @Test
    void enableWritesDefaultsAndShowsPageOne() throws Exception {
        // Alice joins before start, while no listeners are registered, so her join event reaches
        // nobody. Her sidebar must therefore come from enabling the plugin, which covers players
        // who are already online.
        server = new StandInServer(dir);
        Player alice = server.join("Alice", false);
        server.start();
        assertTrue(new File(dir, "plugins/TapBoard/boards.json").exists());
        assertTrue(new File(dir, "plugins/TapBoard/config.json").exists());
        assertEquals(List.of("Welcome", "Hello, Alice", "Online: 1"), server.sidebar(alice));
    }

    @Test
    void pagesRotateWrapAndStay() throws Exception {
        start(String.format(PAGES, 1));
        Player alice = server.join("Alice", false);
        // Page A holds through tick 19, B shows at tick 20, and after 20 more ticks the pages wrap
        // back to A.
        server.tick(19);
        assertEquals("A", title(alice));
        server.tick(1);
        assertEquals("B", title(alice));
        server.tick(20);
        assertEquals("A", title(alice));

        start(String.format(PAGES, 0));
        // The new server's player map is empty, so this Alice is a new Player object.
        alice = server.join("Alice", false);
        server.tick(20);
        assertEquals("B", title(alice));
        server.tick(200);
        assertEquals("B", title(alice));
    }

    @Test
    void titleAndLinesAnimateAtTheirRates() throws Exception {
        start(null);
        Player alice = server.join("Alice", false);
        // Between tick 20 and tick 21 only the title frame changes. At tick 22 the title and the
        // third line change together.
        server.tick(20);
        assertEquals(List.of("Welcome!", "Hello, Alice", "Have fun"), server.sidebar(alice));
        server.tick(1);
        assertEquals(List.of("Welcome", "Hello, Alice", "Have fun"), server.sidebar(alice));
        server.tick(1);
        assertEquals(List.of("Welcome!", "Hello, Alice", "Online: 1"), server.sidebar(alice));
    }

    @Test
    void placeholdersRefreshAndOfflinePlayersAreDropped() throws Exception {
        start("[{title: 'T', show_time: 0, lines: ['%online% online']}]");
        Player alice = server.join("Alice", false);
        Player bob = server.join("Bob", false);
        // At tick 19 Alice still shows 1 online: her lines were filled when she joined alone and
        // are not refreshed until tick 20.
        server.tick(19);
        assertEquals(List.of("T", "1 online"), server.sidebar(alice));
        server.tick(1);
        assertEquals(List.of("T", "2 online"), server.sidebar(alice));

        // quit only marks Bob offline. From then on the refresh updates Alice but leaves Bob's
        // last lines at 2 online.
        server.run("quit Bob");
        server.tick(20);
        assertEquals(List.of("T", "1 online"), server.sidebar(alice));
        assertEquals(List.of("T", "2 online"), server.sidebar(bob));
    }

    @Test
    void joiningPlayerGetsLinesUnlessOptedOut() throws Exception {
        start(null);
        server.tick(100);
        // After 100 ticks the board has moved on, and the joining player gets the current page's
        // lines at once.
        Player bob = server.join("Bob", false);
        assertEquals(List.of("News", "Players online: 1"), server.sidebar(bob));

        TapBoardPlugin.toggleBoard(bob, false);
        server.run("quit Bob");
        // A rejoin under the same name returns the same Player object, so the opt-out set on bob
        // still holds and bob is still the right reference.
        server.join("Bob", false);
        assertEquals(List.of(), server.sidebar(bob));
    }

    @Test
    void reloadNeedsPermissionAndReadsEditedFiles() throws Exception {
        start(null);
        Player alice = server.join("Alice", true);
        Player bob = server.join("Bob", false);
        write("boards.json", "[{title: '{X|Y}', show_time: 0, lines: ['new']}]");
        write("config.json", "{titleAnimationRate: 10}");
        // Player.sendMessage prints to System.out, so the output is captured here. It is restored
        // in finally even when an assert fails.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Bob is not an op, so the stub's hasPermission refuses him, and the board stays as it
            // was.
            server.command(bob, "/tboard reload");
            assertEquals("Welcome", title(bob));
            server.command(alice, "/tboard reload");
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("[Bob] \u00a7c"));
        assertTrue(out.toString().contains("[Alice] \u00a7aReloaded"));
        // After the reload the title {X|Y} starts at frame X. With titleAnimationRate 10 it reads
        // Y after 29 ticks and X after 30, where the defaults change every tick.
        assertEquals(List.of("X", "new"), server.sidebar(bob));
        server.tick(29);
        assertEquals("Y", title(bob));
        server.tick(1);
        assertEquals("X", title(bob));
    }

    @Test
    void optOutClearsEveryBoardAndOptInShowsAgain() throws Exception {
        start(null);
        Player alice = server.join("Alice", false);
        server.tick(100);
        TapBoardPlugin.toggleBoard(alice, false);
        assertEquals(List.of(), server.sidebar(alice));
        // Reads page 1's objective directly, to show that opting out empties more than the active
        // page.
        assertEquals(List.of(), CommonLib.getMainScoreboard().getObjective(1).getLines().get(alice));
        server.tick(100);
        assertEquals(List.of(), server.sidebar(alice));

        TapBoardPlugin.toggleBoard(alice, true);
        assertEquals("Hello, Alice", server.sidebar(alice).get(1));
    }

    @Test
    void disableStopsTasksAndResetsScoreboard() throws Exception {
        start(null);
        Player alice = server.join("Alice", false);
        // stop disables the plugins in reverse order, so TapBoard is disabled before CommonLib.
        // The 200 ticks that follow show that no task of the plugin still runs.
        server.stop();
        server.tick(200);
        assertEquals(0, CommonLib.getMainScoreboard().getPage());
        assertEquals(List.of(), server.sidebar(alice));
    }

    @Test
    void linesMustBeStringsAndWriteBackTheirSource() throws Exception {
        // An object line and an array line are both rejected. Each case builds a new server, and
        // start throws before any board is shown.
        for (String line : new String[] {"{text: 'a'}", "['a']"}) {
            write("boards.json", "[{title: 'T', show_time: 0, lines: [" + line + "]}]");
            server = new StandInServer(dir);
            assertTrue(assertThrows(JsonParseException.class, server::start).getMessage().contains("Must be primitive"));
        }

        // Gson's fromJson is lenient, which is why the single-quoted string parses.
        Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Line.class, Line.ADAPTER).create();
        Line line = gson.fromJson("'{a|b}'", Line.class);
        // One tick moves the frame from a to b. Serialising still writes the source text {a|b} and
        // not the current frame.
        line.tick();
        assertEquals("b", line.getText());
        assertEquals("\"{a|b}\"", gson.toJson(line, Line.class));
    }

    @Test
    void createdBoardKeepsStringsStatic() throws Exception {
        start(null);
        Player alice = server.join("Alice", false);
        // A board built with create keeps {a|b} as literal text, even after start and a tick of
        // both the title and the lines.
        TextBoard board = TextBoard.create("T", 0, List.of("{a|b}"));
        board.init();
        board.setPage(3);
        board.start();
        board.tickTitle();
        board.tickLines();
        assertEquals(List.of("T", "{a|b}"), server.sidebar(alice));
    }
}
