/*
 * Covers the plugin's life cycle and death handling. Enabling writes the default config and counts
 * the stored players. A death keeps items and experience only for players switched on, and the
 * states survive a disable and enable.
 */
package com.quasatro.sparkkeepinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.Test;

class SparkKeepInvTest extends PluginTest {

    @Test
    void enableWritesConfigRegistersCommandAndCountsValidEntries() throws Exception {
        assertTrue(data("config.yml").isFile());
        // Tracking counts the entries loaded from players.yml; a fresh folder has none.
        assertTrue(this.log.contains("SparkKeepInv enabled. Tracking 0 player(s)."));
        assertEquals("[SparkKeepInv] Player Nobody was not found.", console("keepinv Nobody on"));

        // The plugin is stopped before players.yml is edited so its own save on disable cannot
        // overwrite the edit, and the next start reads both entries.
        stop();
        edit("players.yml", "players." + UUID.randomUUID(), true);
        edit("players.yml", "players.not-a-uuid", true);
        start();
        // The bad key is skipped with a warning and only the real UUID counts, giving 1.
        assertTrue(this.log.contains("Skipping invalid UUID entry in players.yml: not-a-uuid"));
        assertTrue(this.log.contains("SparkKeepInv enabled. Tracking 1 player(s)."));
    }

    @Test
    void deathKeepsItemsAndLevelsOnlyForEnabledPlayers() {
        Player steve = this.server.join("Steve");
        Player alex = this.server.join("Alex");
        for (Player player : List.of(steve, alex)) {
            player.getInventory().add("diamond_sword");
            player.setLevel(5);
        }
        console("keepinv Steve on");

        // For an enabled player the event ends with no drops and no dropped experience, while the
        // sword and level 5 stay.
        PlayerDeathEvent kept = this.server.kill(steve);
        assertEquals(List.of(), kept.getDrops());
        assertEquals(0, kept.getDroppedExp());
        assertEquals(List.of("diamond_sword"), steve.getInventory());
        assertEquals(5, steve.getLevel());

        // Alex is not enabled, so the event keeps its drops and experience and he loses the sword
        // and his level.
        PlayerDeathEvent dropped = this.server.kill(alex);
        assertEquals(List.of("diamond_sword"), dropped.getDrops());
        assertEquals(35, dropped.getDroppedExp());
        assertEquals(List.of(), alex.getInventory());
        assertEquals(0, alex.getLevel());
    }

    @Test
    void statesAreSavedOnStopAndBackAfterStart() throws Exception {
        this.server.join("Steve");
        console("keepinv Steve on");
        // Deleting players.yml while enabled shows the state comes from the save made on disable,
        // not from the earlier file.
        data("players.yml").delete();
        restart();
        assertTrue(this.log.contains("SparkKeepInv enabled. Tracking 1 player(s)."));
        // Steve must join again because start builds a new server that does not know him yet.
        this.server.join("Steve");
        console("keepinv Steve status");
        assertTrue(this.server.getConsoleSender().getMessages().contains("Enabled: Yes"));
    }
}
