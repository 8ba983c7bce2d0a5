// Stand-in for CommonLib's plug-in base: settings files, listeners and @Command methods.
package ru.torvivel.commonlib;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import com.google.gson.GsonBuilder;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import ru.torvivel.commonlib.configuration.Config;

public abstract class CommonPlugin extends JavaPlugin {

    /** A missing file is first written with the defaults. */
    public Config loadSettings(String name, Class<? extends Config> type) {
        try {
            Config config = type.getDeclaredConstructor().newInstance();
            config.setFile(new File(getDataFolder(), name));
            if (!config.getFile().exists())
                Files.writeString(config.getFile().toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(config));
            config.reload();
            return config;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerListener(Object listener) {
        getServer().getListeners().add(listener);
    }

    public void registerCommands(Object handler) {
        for (Method method : handler.getClass().getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command == null) continue;
            getServer().getCommands().put(command.name(), sender -> {
                if (!sender.hasPermission(command.permission())) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to do that");
                    return;
                }
                try {
                    method.invoke(handler, new CommandArgs(sender));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
