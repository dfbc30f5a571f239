/*
 * Checks completions for the keepinv command: reload and online names as the first word, filtered
 * by prefix without regard to case, actions as the second word, nothing after reload or a third
 * word, and nothing at all for a player lacking permission.
 */
package com.quasatro.sparkkeepinv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

class KeepInvTabCompleterTest extends PluginTest {

    @Test
    void suggestsTargetsThenActionsToAdminsOnly() {
        this.server.join("Steve");
        CommandSender console = this.server.getConsoleSender();
        assertEquals(List.of("reload", "Steve"), this.server.tabComplete(console, "keepinv "));
        assertEquals(List.of("Steve"), this.server.tabComplete(console, "keepinv st"));
        assertEquals(List.of("toggle"), this.server.tabComplete(console, "keepinv Steve T"));
        assertEquals(List.of(), this.server.tabComplete(console, "keepinv reload "));
        assertEquals(List.of(), this.server.tabComplete(console, "keepinv Steve on "));
        assertEquals(List.of(), this.server.tabComplete(this.server.join("Alex"), "keepinv "));
    }
}
