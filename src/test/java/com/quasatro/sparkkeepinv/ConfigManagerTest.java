/*
 * Checks how a reload turns edited config.yml values into sounds, particles and times. Each test
 * writes a value with edit, runs the reload command as the console, then reads the result back
 * through the plugin's ConfigManager. Where a name is rejected, it also looks for the warning in
 * the captured log.
 */
package com.quasatro.sparkkeepinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quasatro.sparkkeepinv.config.ConfigManager;

import java.util.List;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.junit.jupiter.api.Test;

class ConfigManagerTest extends PluginTest {

    /**
     * Sets only the enabled sound, reloads and returns what the reload kept, so each assertion
     * sees the effect of the one name given.
     */
    private Sound soundAfterReload(String name) throws Exception {
        edit("config.yml", "sounds.enabled.sound", name);
        console("keepinv reload");
        return this.plugin.getConfigManager().getSoundEnabled().sound();
    }

    @Test
    void soundNamesResolveOrFallBackToTheDefault() throws Exception {
        assertEquals(Sound.BLOCK_BEACON_ACTIVATE, soundAfterReload("minecraft:block.beacon.activate"));
        assertEquals(Sound.BLOCK_BEACON_ACTIVATE, soundAfterReload("BLOCK_BEACON_ACTIVATE"));
        // A name that forms a valid key but matches no sound and a string that cannot form a key
        // at all both end at ENTITY_PLAYER_LEVELUP, but each logs its own warning.
        assertEquals(Sound.ENTITY_PLAYER_LEVELUP, soundAfterReload("entity.no_such_sound"));
        assertTrue(this.log.contains("Unknown sound 'entity.no_such_sound' in config, using default."));
        assertEquals(Sound.ENTITY_PLAYER_LEVELUP, soundAfterReload("not a key!"));
        assertTrue(this.log.contains("Invalid sound key 'not a key!' in config, using default."));
    }

    @Test
    void particleNamesAreNormalisedAndUnknownOnesSkipped() throws Exception {
        // Mixed case, a hyphen and the minecraft: prefix all resolve, while an unknown name is
        // dropped rather than replaced and the kept ones stay in the given order.
        edit("config.yml", "particles.enabled", List.of("Happy-Villager", "minecraft:end_rod", "sparkles"));
        console("keepinv reload");
        assertEquals(List.of(Particle.HAPPY_VILLAGER, Particle.END_ROD), this.plugin.getConfigManager().getParticlesEnabled());
        assertTrue(this.log.contains("Unknown particle 'sparkles' in config, skipping."));
    }

    @Test
    void timesAreClamped() throws Exception {
        edit("config.yml", "title.fadeIn", -5);
        edit("config.yml", "actionbar.duration", 0);
        console("keepinv reload");
        ConfigManager config = this.plugin.getConfigManager();
        // A negative fade-in is raised to 0 but an action bar duration of 0 is raised to 1, so the
        // lower bound differs per setting.
        assertEquals(0, config.getTitleFadeIn());
        assertEquals(1, config.getActionbarDuration());
    }
}
