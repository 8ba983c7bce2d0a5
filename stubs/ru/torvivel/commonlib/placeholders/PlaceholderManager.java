// Stand-in for CommonLib's placeholders: %player% and %online%.
package ru.torvivel.commonlib.placeholders;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderManager {
    public static String proccessString(Player player, String text) {
        return text.replace("%player%", player.getName())
                .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
    }
}
