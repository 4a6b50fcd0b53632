// Stand-in for the Bukkit API's BukkitScheduler (host server API), written from LiteFish's callers.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks as ticks pass (tick() = one server tick). A task with delay d scheduled at tick t runs during tick
 * t + max(d, 1). Async tasks run on the same thread in the same way, so runs are deterministic;
 * those still waiting at a stop run then.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask t = schedule(plugin, task, 0, -1);
        t.async = true;
        return t;
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (task == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled: " + plugin.getName());
        if (period == 0) period = 1;
        BukkitTask t = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(delay, 1), period < 0 ? -1 : period);
        tasks.add(t);
        return t;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) if (t.getOwner() == plugin) t.cancel();
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Advances one tick and runs every due task in the order they were scheduled. */
    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(BukkitTask::isCancelled);
            for (BukkitTask t : tasks) if (t.nextRun <= currentTick) due.add(t);
        }
        for (BukkitTask t : due) {
            if (t.isCancelled()) continue;
            run(t);
            synchronized (this) {
                if (t.period > 0) t.nextRun = currentTick + t.period;
                else t.cancel();
            }
        }
        synchronized (this) {
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    /** Runs the async tasks still waiting: on a server their threads would have started before a stop. */
    public void finishAsync() {
        List<BukkitTask> pending;
        synchronized (this) {
            pending = tasks.stream().filter(t -> t.async && !t.isCancelled()).toList();
        }
        for (BukkitTask t : pending) {
            t.cancel();
            run(t);
        }
    }

    private static void run(BukkitTask t) {
        try {
            t.run();
        } catch (Throwable ex) {
            t.getOwner().getLogger().log(Level.WARNING, "Task #" + t.getTaskId() + " for "
                    + t.getOwner().getDescription().getFullName() + " generated an exception", ex);
        }
    }
}
