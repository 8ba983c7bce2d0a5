// Stand-in for Bukkit's Player: a name, online or not, an op (who has every permission) or not.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

@RequiredArgsConstructor
public class Player {
    @Getter
    private final String name;
    private final boolean op;
    @Getter
    @Setter
    private boolean online;
    private final Set<String> metadata = new HashSet<>();

    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String text) {
        System.out.println("[" + name + "] " + text);
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.add(key);
    }

    public boolean hasMetadata(String key) {
        return metadata.contains(key);
    }

    /**
     * The key is removed whatever the owner, while Bukkit removes only the value that the given
     * plug-in set.
     */
    public void removeMetadata(String key, JavaPlugin owner) {
        metadata.remove(key);
    }
}
