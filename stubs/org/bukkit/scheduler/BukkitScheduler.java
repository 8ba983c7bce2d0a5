// Stand-in for Bukkit's scheduler: the server advances it one tick at a time, on one thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    @RequiredArgsConstructor
    private static class Task {
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;
    }

    /**
     * The task runs on the thread that calls tick, where Bukkit runs asynchronous tasks on other
     * threads.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, period);
        task.due = tick + delay;
        tasks.add(task);
    }

    public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable runnable, long delay) {
        runTaskTimerAsynchronously(plugin, runnable, delay, 0);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > tick || !tasks.contains(task)) continue;
            if (task.period > 0) task.due += task.period; else tasks.remove(task);
            task.runnable.run();
        }
    }
}
