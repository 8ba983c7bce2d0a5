// Stand-in for the game server that hosts the plug-in: it enables CommonLib and the plug-in of
// plugin.yml, each with its data folder plugins/<name>, and runs them from typed lines.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import ru.torvivel.commonlib.CommonLib;
import ru.torvivel.commonlib.boards.MainScoreboard;
import ru.torvivel.commonlib.boards.packet.VirtualObjective;
import ru.torvivel.tapboard.TapBoardPlugin;

public class StandInServer extends Server {
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File("."));
        server.start();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); )
            try {
                if (!line.isEmpty()) server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        server.stop();
    }

    /** plugin.yml's plain key: value lines read as properties. */
    public void start() throws Exception {
        enable(new CommonLib(), "CommonLib");
        Properties yml = new Properties();
        yml.load(getClass().getResourceAsStream("/plugin.yml"));
        enable((JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance(), yml.getProperty("name"));
    }

    private void enable(JavaPlugin plugin, String name) {
        plugin.setDataFolder(new File(folder, "plugins/" + name));
        plugin.getDataFolder().mkdirs();
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() {
        Collections.reverse(plugins);
        plugins.forEach(JavaPlugin::onDisable);
    }

    public void run(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            // Quitting only marks the player offline and fires no event, unlike Bukkit, which
            // fires a PlayerQuitEvent when a player leaves.
            case "quit" -> getPlayers().get(words[1]).setOnline(false);
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "toggle" -> TapBoardPlugin.toggleBoard(getPlayers().get(words[1]), words[2].equals("on"));
            case "show" -> getOnlinePlayers().forEach(player -> {
                List<String> sidebar = sidebar(player);
                System.out.println(player.getName() + " sees " + (sidebar.isEmpty() ? "no sidebar" : sidebar));
            });
            default -> command(getPlayers().get(words[0]), line.substring(words[0].length()).trim());
        }
    }

    public Player join(String name, boolean op) {
        // A returning name gets back its old Player object here, whereas Bukkit makes a new Player
        // object at each login.
        Player player = getPlayers().computeIfAbsent(name, n -> new Player(n, op));
        player.setOnline(true);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void tick(int ticks) {
        // Scheduled tasks run only when a tick line is typed, while a Bukkit server ticks on its
        // own about twenty times a second.
        for (int i = 0; i < ticks; i++) getScheduler().tick();
    }

    public void command(Player sender, String line) {
        Consumer<Player> command = line.startsWith("/") ? getCommands().get(line.substring(1).replace(' ', '.')) : null;
        // An unknown command throws here, while Bukkit answers the sender with an unknown-command
        // message.
        if (command == null) throw new IllegalArgumentException("unknown command");
        command.accept(sender);
    }

    /** The active page's title, then the player's lines; empty when the player sees no sidebar. */
    public List<String> sidebar(Player player) {
        MainScoreboard scoreboard = CommonLib.getMainScoreboard();
        VirtualObjective objective = scoreboard.getObjective(scoreboard.getPage());
        List<String> sidebar = new ArrayList<>(objective.getLines().getOrDefault(player, List.of()));
        if (scoreboard.getPage() == 0 || sidebar.isEmpty()) return List.of();
        sidebar.add(0, objective.getTitle());
        return sidebar;
    }
}
