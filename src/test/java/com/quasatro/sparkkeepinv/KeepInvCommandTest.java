/*
 * Drives the keepinv command as the console and as a player, checking the reply line, the flag
 * stored in players.yml and what the target player receives. Because console returns only the last
 * console message, each assertion pins the final line of a reply. Entries of getReceived carry a
 * kind prefix such as chat, title or sound.
 */
package com.quasatro.sparkkeepinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class KeepInvCommandTest extends PluginTest {

    /**
     * The action bar line repeats on a timer, so it is held in one constant to count its copies
     * later.
     */
    private static final String ACTION_BAR = "action bar: You keep your items and levels when you die";

    @Test
    void onSavesAndNotifiesAnOnlineTargetButNotAnOfflineOne() {
        Player steve = this.server.join("Steve");
        assertEquals("[SparkKeepInv] Keep Inventory enabled for Steve.", console("keepinv Steve on"));
        assertTrue(YamlConfiguration.loadConfiguration(data("players.yml"))
                .getBoolean("players." + steve.getUniqueId(), false));
        // The order is exact: title, two chat lines, sound, one particle burst per configured
        // particle, then the first action bar.
        assertEquals(List.of(
                "title: Keep Inventory / is now enabled (ticks: fade in 10, stay 70, fade out 20)",
                "chat: Keep Inventory is now enabled for you, Steve.",
                "chat: You keep your items and levels when you die.",
                "sound: minecraft:entity.player.levelup volume 1.0 pitch 1.2",
                "particles: 18 HAPPY_VILLAGER at 0.5, 65.0, 0.5 spread 0.6, 0.6, 0.6",
                "particles: 18 TOTEM_OF_UNDYING at 0.5, 65.0, 0.5 spread 0.6, 0.6, 0.6",
                ACTION_BAR), steve.getReceived());
        // Advances the scheduler 200 ticks by hand; three copies in all means the immediate one
        // plus those the timer sent within that window.
        for (int tick = 0; tick < 200; tick++) {
            this.server.getScheduler().tick();
        }
        assertEquals(3, steve.getReceived().stream().filter(ACTION_BAR::equals).count());

        // Alex joins and quits so the server knows the name; the command still succeeds for the
        // offline player, yet nothing reaches him.
        Player alex = this.server.join("Alex");
        this.server.quit("Alex");
        assertEquals("[SparkKeepInv] Keep Inventory enabled for Alex.", console("keepinv Alex on"));
        assertEquals(List.of(), alex.getReceived());
    }

    @Test
    void offToggleAndStatus() {
        Player steve = this.server.join("Steve");
        console("keepinv Steve on");
        assertEquals("[SparkKeepInv] Keep Inventory disabled for Steve.", console("keepinv Steve off"));
        assertTrue(steve.getReceived().contains("chat: Keep Inventory is now disabled for you, Steve."));
        assertEquals("[SparkKeepInv] Keep Inventory enabled for Steve.", console("keepinv Steve toggle"));
        console("keepinv Steve status");
        List<String> messages = this.server.getConsoleSender().getMessages();
        // status prints a five-line framed block, so the last five console messages are compared
        // rather than the single line console returns.
        assertEquals(List.of("+--------------------------+", "Keep Inventory status", "Player: Steve",
                "Enabled: Yes", "+--------------------------+"), messages.subList(messages.size() - 5, messages.size()));
        // Player name and action are both matched without regard to case.
        assertEquals("[SparkKeepInv] Keep Inventory disabled for Steve.", console("keepinv STEVE TOGGLE"));
        console("keepinv Steve status");
        // messages is the console's own live list, so after the second status its second-to-last
        // entry is the Enabled line.
        assertEquals("Enabled: No", messages.get(messages.size() - 2));
    }

    @Test
    void reloadReadsChangedConfigAndPlayers() throws Exception {
        Player steve = this.server.join("Steve");
        edit("config.yml", "messages.prefix", "[KI] ");
        // Both files are changed on disk before reload, so the new prefix and Steve's stored true
        // flag show that the reload rereads each file.
        edit("players.yml", "players." + steve.getUniqueId(), true);
        assertEquals("[KI] Configuration and player data reloaded.", console("keepinv reload"));
        assertEquals("[KI] Keep Inventory is already enabled for Steve.", console("keepinv Steve on"));
    }

    @Test
    void guards() {
        Player alex = this.server.join("Alex");
        this.server.dispatchCommand(alex, "keepinv Alex on");
        // A joined player without permission gets only a chat refusal.
        assertEquals(List.of("chat: You do not have permission to use this command."), alex.getReceived());

        String usage = "Usage: /keepinv <player> <on|off|toggle|status> or /keepinv reload";
        // No action, no player and an unknown action all give the same unprefixed usage line.
        assertEquals(usage, console("keepinv"));
        assertEquals(usage, console("keepinv Alex"));
        assertEquals(usage, console("keepinv Alex fly"));
        assertEquals("[SparkKeepInv] Player bad-name! was not found.", console("keepinv bad-name! on"));
        // A fresh player counts as disabled, so off reports already disabled, just as a second on
        // reports already enabled.
        assertEquals("[SparkKeepInv] Keep Inventory is already disabled for Alex.", console("keepinv Alex off"));
        console("keepinv Alex on");
        assertEquals("[SparkKeepInv] Keep Inventory is already enabled for Alex.", console("keepinv Alex on"));
    }
}
