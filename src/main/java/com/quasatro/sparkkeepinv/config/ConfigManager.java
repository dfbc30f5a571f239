/*
 * Reads the plugin's configuration file into typed settings for titles, action bar, sounds and
 * particles, applying defaults and lower bounds to bad values. Sound and particle names from the
 * file are resolved to Bukkit objects; unknown sounds fall back to a default with a warning, and
 * unknown particles are logged and dropped. load must run before the sound and particle getters
 * are used, since those fields are null until then. reload rereads the file from disk before
 * calling load, while message and messageList always read the live configuration instead of a
 * cached copy.
 */
package com.quasatro.sparkkeepinv.config;

import com.quasatro.sparkkeepinv.SparkKeepInv;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class ConfigManager {

    private final SparkKeepInv plugin;

    /**
     * Holds an empty string until load reads messages.prefix.
     */
    private String prefix = "";

    /**
     * Title timings hold these defaults until load replaces them with values clamped to zero or
     * more.
     */
    private int titleFadeIn = 10;
    private int titleStay = 70;
    private int titleFadeOut = 20;

    private int actionbarDuration = 60;

    /**
     * Both sound settings stay null until load has run.
     */
    private SoundConfig soundEnabled;
    private SoundConfig soundDisabled;

    /**
     * Both particle lists stay null until load has run; after load they may be empty but are never
     * null.
     */
    private List<Particle> particlesEnabled;
    private List<Particle> particlesDisabled;
    private int particleCount = 18;
    private double particleRadius = 0.6;
    private double particleYOffset = 1.0;

    private boolean debug = false;

    public ConfigManager(SparkKeepInv plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // Writes the bundled default config only when no config file exists yet, so an edited file
        // is never overwritten.
        this.plugin.saveDefaultConfig();
        FileConfiguration config = this.plugin.getConfig();

        this.prefix = config.getString("messages.prefix", "");

        // Negative values are clamped to zero, so a configured fadeIn of -5 becomes 0.
        this.titleFadeIn = clampNonNegative(config.getInt("title.fadeIn", 10));
        this.titleStay = clampNonNegative(config.getInt("title.stay", 70));
        this.titleFadeOut = clampNonNegative(config.getInt("title.fadeOut", 20));

        // Forced to at least 1, so a configured 0 or -10 becomes 1.
        this.actionbarDuration = Math.max(1, config.getInt("actionbar.duration", 60));

        this.soundEnabled = readSound(config, "sounds.enabled",
                Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.2F);
        this.soundDisabled = readSound(config, "sounds.disabled",
                Sound.BLOCK_ANVIL_LAND, 1.0F, 0.8F);

        this.particlesEnabled = readParticles(config, "particles.enabled");
        this.particlesDisabled = readParticles(config, "particles.disabled");
        // Count is forced to at least 1, while radius and y-offset are used exactly as configured.
        this.particleCount = Math.max(1, config.getInt("particles.count", 18));
        this.particleRadius = config.getDouble("particles.radius", 0.6);
        this.particleYOffset = config.getDouble("particles.y-offset", 1.0);

        this.debug = config.getBoolean("debug", false);
    }

    public void reload() {
        // reloadConfig makes the next getConfig call read the file from disk again; without it
        // load would re-read the same values already held in memory.
        this.plugin.reloadConfig();
        load();
    }

    public String message(String path) {
        // Missing keys yield an empty string, so callers always receive a string.
        return this.plugin.getConfig().getString("messages." + path, "");
    }

    public List<String> messageList(String path) {
        List<String> list = this.plugin.getConfig().getStringList("messages." + path);
        return list == null ? List.of() : list;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public int getTitleFadeIn() {
        return this.titleFadeIn;
    }

    public int getTitleStay() {
        return this.titleStay;
    }

    public int getTitleFadeOut() {
        return this.titleFadeOut;
    }

    public int getActionbarDuration() {
        return this.actionbarDuration;
    }

    public SoundConfig getSoundEnabled() {
        return this.soundEnabled;
    }

    public SoundConfig getSoundDisabled() {
        return this.soundDisabled;
    }

    /**
     * A missing section gives all three defaults; a section with no or a blank sound name keeps
     * the configured volume and pitch but uses the default sound, so a section holding only volume
     * 0.5 yields the default sound, 0.5 and the default pitch.
     */
    private SoundConfig readSound(FileConfiguration config, String path, Sound defSound, float defVolume,
            float defPitch) {
        ConfigurationSection section = config.getConfigurationSection(path);
        if (section == null) {
            return new SoundConfig(defSound, defVolume, defPitch);
        }

        String name = section.getString("sound");
        float volume = (float) section.getDouble("volume", defVolume);
        float pitch = (float) section.getDouble("pitch", defPitch);

        if (name == null || name.isBlank()) {
            return new SoundConfig(defSound, volume, pitch);
        }

        Sound sound = matchSound(name, defSound);
        return new SoundConfig(sound, volume, pitch);
    }

    private Sound matchSound(String name, Sound fallback) {
        if (name == null || name.isBlank()) {
            return fallback;
        }

        // The name is lower-cased and split at its first colon, so
        // "Minecraft:Entity.Player.Levelup" becomes namespace "minecraft" and value
        // "entity.player.levelup"; without a colon the namespace stays "minecraft".
        String trimmed = name.trim().toLowerCase(Locale.ROOT);
        String namespace = "minecraft";
        String value = trimmed;

        int colon = trimmed.indexOf(':');
        if (colon >= 0) {
            namespace = trimmed.substring(0, colon);
            value = trimmed.substring(colon + 1);
        }

        // Legacy enum-style names (e.g. entity_player_levelup) name a Sound constant
        if (!value.contains(".") && value.contains("_")) {
            try {
                return Sound.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex) {
                // When no constant matches, underscores become dots and the name is tried as a
                // registry key, so "custom_thing" is looked up as "custom.thing".
                value = value.replace('_', '.');
            }
        }

        NamespacedKey key;
        try {
            // NamespacedKey rejects characters that are not allowed in keys, which ends here with
            // the fallback sound.
            key = new NamespacedKey(namespace, value);
        } catch (IllegalArgumentException ex) {
            // The doubled apostrophes print as single quotes around the name, because the logger
            // formats this text as a MessageFormat pattern.
            this.plugin.getLogger().log(Level.WARNING, "Invalid sound key ''{0}'' in config, using default.", name);
            return fallback;
        }

        // A key that parses but names no registered sound also falls back, with its own warning.
        Sound sound = Registry.SOUND_EVENT.get(key);
        if (sound == null) {
            this.plugin.getLogger().log(Level.WARNING, "Unknown sound ''{0}'' in config, using default.", name);
            return fallback;
        }

        return sound;
    }

    public List<Particle> getParticlesEnabled() {
        return this.particlesEnabled;
    }

    public List<Particle> getParticlesDisabled() {
        return this.particlesDisabled;
    }

    public int getParticleCount() {
        return this.particleCount;
    }

    public double getParticleRadius() {
        return this.particleRadius;
    }

    public double getParticleYOffset() {
        return this.particleYOffset;
    }

    /**
     * Entries that do not resolve are skipped, so the list keeps the order of the valid names and
     * may be shorter than configured or empty; a missing path yields an empty list.
     */
    private List<Particle> readParticles(FileConfiguration config, String path) {
        List<String> names = config.getStringList(path);
        List<Particle> result = new ArrayList<>(names.size());
        for (String name : names) {
            Particle particle = matchParticle(name);
            if (particle != null) {
                result.add(particle);
            }
        }
        return result;
    }

    private Particle matchParticle(String name) {
        if (name == null || name.isBlank()) {
            return null;
        }

        // For example, "minecraft:happy-villager" becomes "MINECRAFT:HAPPY_VILLAGER" and then
        // "HAPPY_VILLAGER" once the prefix is removed; dots and dashes both become underscores,
        // but any other namespace prefix is kept and will fail the lookup.
        String normalised = name.trim().toUpperCase(Locale.ROOT).replace('-', '_').replace('.', '_');
        if (normalised.startsWith("MINECRAFT:")) {
            normalised = normalised.substring("MINECRAFT:".length());
        }

        try {
            // Particle names are matched against the enum constant names only, with no registry
            // lookup.
            return Particle.valueOf(normalised);
        } catch (IllegalArgumentException ex) {
            this.plugin.getLogger().log(Level.WARNING, "Unknown particle ''{0}'' in config, skipping.", name);
            return null;
        }
    }

    public boolean isDebug() {
        return this.debug;
    }

    private static int clampNonNegative(int value) {
        return Math.max(0, value);
    }

    /**
     * Groups a sound with its volume and pitch, and the compact constructor throws if the sound is
     * null, so every instance carries a sound.
     */
    public record SoundConfig(Sound sound, float volume, float pitch) {
        public SoundConfig {
            if (sound == null) {
                throw new IllegalArgumentException("sound cannot be null");
            }
        }
    }
}
