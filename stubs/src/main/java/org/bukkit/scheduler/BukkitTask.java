// Stand-in for the Bukkit API's BukkitTask (host server API), written from LiteFish's callers.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A scheduled task: runs at nextRun, then every period ticks when period > 0 (-1 = once). */
public class BukkitTask {
    private final int taskId;
    private final Plugin owner;
    private final Runnable task;
    final long period;
    long nextRun;
    boolean async;
    private boolean cancelled;

    BukkitTask(int taskId, Plugin owner, Runnable task, long nextRun, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    void run() {
        task.run();
    }
}
