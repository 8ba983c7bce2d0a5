// Stand-in for Bukkit's FixedMetadataValue: a metadata value that a plug-in sets on a player.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
    /**
     * Both arguments are ignored, while Bukkit's keeps the owner and the value.
     */
    public FixedMetadataValue(JavaPlugin owner, Object value) {
    }
}
