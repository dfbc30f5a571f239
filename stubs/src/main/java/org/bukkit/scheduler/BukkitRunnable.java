// Stand-in for Paper's BukkitRunnable (Paper is not served here).
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    JavaPlugin plugin;
    long nextTick;
    long period;
    private boolean cancelled;

    /** Runs this task after delay ticks, then every period ticks until it is cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        BukkitScheduler scheduler = plugin.getServer().getScheduler();
        this.plugin = plugin;
        this.nextTick = scheduler.currentTick + Math.max(1, delay);
        this.period = Math.max(1, period);
        scheduler.tasks.add(this);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
