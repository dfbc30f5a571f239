package com.quasatro.sparkkeepinv.listener;

import com.quasatro.sparkkeepinv.SparkKeepInv;
import com.quasatro.sparkkeepinv.data.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Applies keep-inventory and keep-XP behaviour on death for players
 * who have the feature enabled:
 *
 * <ul>
 *   <li>{@link PlayerDeathEvent#setKeepInventory(boolean)} — preserves
 *       inventory contents</li>
 *   <li>{@link PlayerDeathEvent#setKeepLevel(boolean)} — preserves XP levels</li>
 * </ul>
 */
public final class PlayerDeathListener implements Listener {

    private final PlayerDataManager dataManager;

    public PlayerDeathListener(@NotNull PlayerDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Cancelled deaths are skipped. Handlers at a later priority can still override these
     * settings.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onPlayerDeath(@NotNull PlayerDeathEvent event) {
        Player player = event.getEntity();
        if (player == null) {
            return;
        }
        // Only players stored as enabled are affected; unknown players count as disabled.
        if (!dataManager.isEnabled(player.getUniqueId())) {
            return;
        }

        // Apply keep-inventory for this death
        event.setKeepInventory(true);

        // Apply keep-XP for this death (separate from inventory)
        event.setKeepLevel(true);

        // Zero out loose drops — inventory is kept, not dropped as items
        event.getDrops().clear();

        // Zero out dropped XP orbs — level is already preserved
        event.setDroppedExp(0);

        // Unlike PlayerDataManager.load, this assumes the instance and its config manager are both
        // non-null.
        if (SparkKeepInv.getInstance().getConfigManager().isDebug()) {
            SparkKeepInv.getInstance().getLogger()
                    .info("Keep Inventory applied for " + player.getName()
                            + " (" + player.getUniqueId() + ").");
        }
    }
}
