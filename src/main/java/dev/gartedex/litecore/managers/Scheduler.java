/*
 * Thin wrappers over the Bukkit scheduler that register each task under LiteCore.plugin and return
 * the BukkitTask so callers can cancel it; times are in server ticks.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler {
    public static BukkitTask runTaskLater(Runnable codeToRun, long delay) {
         return Bukkit.getScheduler().runTaskLater(LiteCore.plugin, codeToRun, delay);
    }

    public static BukkitTask runTaskTimer(Runnable codeToRun, long delay) {
        // Starts at once and repeats; the parameter named delay is the period between runs.
        return Bukkit.getScheduler().runTaskTimer(LiteCore.plugin, codeToRun, 0,delay);
    }

    public static BukkitTask runTaskAsync(Runnable codeToRun) {
        return Bukkit.getScheduler().runTaskAsynchronously(LiteCore.plugin, codeToRun);
    }

    public static BukkitTask runTaskSync(Runnable codeToRun) {
        return Bukkit.getScheduler().runTask(LiteCore.plugin, codeToRun);
    }

    public static BukkitTask runTaskTimer(Consumer<BukkitRunnable> codeToRun, long delay) {
        // The body receives its own runnable, so it can cancel itself from inside.
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                codeToRun.accept(this); // передаём текущий BukkitRunnable
            }
        };
        return task.runTaskTimer(LiteCore.plugin, 0, delay);
    }
}
