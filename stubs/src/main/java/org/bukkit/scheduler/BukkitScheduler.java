// Stand-in for Paper's scheduler (Paper is not served here): runs timers on ticks, which the console
// advances 20 times a second and tests by hand.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {

    final List<BukkitRunnable> tasks = new ArrayList<>();
    long currentTick;

    /** Runs one tick: each timer that is due runs once. */
    public void tick() {
        this.currentTick++;
        for (BukkitRunnable task : new ArrayList<>(this.tasks)) {
            if (!task.isCancelled() && task.nextTick <= this.currentTick) {
                task.nextTick += task.period;
                try {
                    task.run();
                } catch (RuntimeException ex) {
                    task.plugin.getLogger().log(Level.WARNING, "A task generated an exception", ex);
                }
            }
        }
        this.tasks.removeIf(BukkitRunnable::isCancelled);
    }

    public void cancelTasks(JavaPlugin plugin) {
        this.tasks.removeIf(task -> task.plugin == plugin);
    }
}
