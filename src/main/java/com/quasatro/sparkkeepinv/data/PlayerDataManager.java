/*
 * Keeps an on/off flag for each player in a concurrent in-memory map, loaded from and written back
 * to a YAML file in the plugin data folder. load replaces the map with parsed entries and skips
 * keys that are not UUIDs. setEnabled and toggle change only the map, and set a dirty flag when a
 * value actually changes. save writes the whole map only when dirty; saveAll writes it every time.
 * File access and resetting the flag happen under one lock, while map reads and updates do not
 * take it. A failed write leaves the flag set, so the next save tries again.
 */
package com.quasatro.sparkkeepinv.data;

import com.quasatro.sparkkeepinv.SparkKeepInv;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Persistent storage for per-player Keep Inventory state. Data is stored as
 * &quot;uuid: true/false&quot; under the {@code players:} root of
 * {@code players.yml} in the plugin data folder.
 */
public final class PlayerDataManager {
    private static final String FILE_NAME = "players.yml";
    private static final String ROOT_KEY = "players";

    private final SparkKeepInv plugin;
    private final File file;
    /**
     * isEnabled reads only this map, and a UUID with no entry counts as disabled.
     */
    private final Map<UUID, Boolean> cache = new ConcurrentHashMap<>();
    /**
     * Volatile because markDirty sets it outside the lock; true means the map holds changes not
     * yet written.
     */
    private volatile boolean dirty = false;
    private final Object lock = new Object();

    public PlayerDataManager(SparkKeepInv plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), FILE_NAME);
    }

    /** Loads data synchronously, replacing the current cache. */
    public void load() {
        synchronized (lock) {
            cache.clear();
            // The map is cleared before the existence check, so a missing file leaves an empty
            // dataset.
            dirty = false;

            if (!file.exists()) {
                return;
            }

            YamlConfiguration config;
            try {
                config = YamlConfiguration.loadConfiguration(file);
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE,
                        FILE_NAME + " is corrupted or unreadable. Starting with an empty dataset.", e);
                return;
            }

            ConfigurationSection root = config.getConfigurationSection(ROOT_KEY);
            if (root == null) {
                return;
            }

            // getKeys(false) returns only the direct children of the players section, one per
            // stored UUID.
            for (String key : root.getKeys(false)) {
                UUID uuid = parseUuid(key);
                if (uuid == null) {
                    plugin.getLogger().log(Level.WARNING,
                            "Skipping invalid UUID entry in " + FILE_NAME + ": {0}", key);
                    continue;
                }
                // A value that is not a boolean reads as false.
                boolean enabled = root.getBoolean(key, false);
                cache.put(uuid, enabled);
            }

            // The null check lets load run even when the plugin has no config manager yet.
            if (plugin.getConfigManager() != null && plugin.getConfigManager().isDebug()) {
                plugin.getLogger().info("Loaded " + cache.size() + " player KeepInv entries.");
            }
        }
    }

    public boolean isEnabled(UUID uuid) {
        if (uuid == null) {
            return false;
        }
        Boolean value = cache.get(uuid);
        return value != null && value;
    }

    public boolean setEnabled(UUID uuid, boolean enabled) {
        if (uuid == null) {
            return false;
        }
        // A missing entry counts as false, so setting an unknown player to false returns false and
        // leaves the dirty flag untouched.
        Boolean previousValue = cache.put(uuid, enabled);
        boolean previous = previousValue != null && previousValue;
        if (previous != enabled) {
            markDirty();
        }
        return previous;
    }

    public boolean toggle(UUID uuid) {
        if (uuid == null) {
            return false;
        }
        // Returns the new state, unlike setEnabled, which returns the previous one.
        boolean current = isEnabled(uuid);
        boolean newValue = !current;
        setEnabled(uuid, newValue);
        return newValue;
    }

    public void save() {
        synchronized (lock) {
            if (!dirty) {
                return;
            }
            // If the write fails, dirty stays true and a later save retries.
            dirty = !writeToFile();
        }
    }

    public void saveAll() {
        synchronized (lock) {
            // Writes regardless of the dirty flag, then clears the flag only on success.
            dirty = !writeToFile();
        }
    }

    public void reload() {
        load();
    }

    public int size() {
        return cache.size();
    }

    private void markDirty() {
        this.dirty = true;
    }

    /**
     * Builds a fresh configuration from the whole map, so the file holds exactly the cached
     * entries; returns true only when the save succeeds.
     */
    private boolean writeToFile() {
        try {
            if (!plugin.getDataFolder().exists()) {
                if (!plugin.getDataFolder().mkdirs()) {
                    plugin.getLogger().log(Level.WARNING, "Could not create plugin data folder.");
                    return false;
                }
            }

            YamlConfiguration config = new YamlConfiguration();
            for (Map.Entry<UUID, Boolean> entry : cache.entrySet()) {
                // Each entry is stored under a dotted path such as "players.<uuid>".
                config.set(ROOT_KEY + "." + entry.getKey(), entry.getValue());
            }

            try {
                config.save(file);
                return true;
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not save " + FILE_NAME, e);
            }
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Unexpected error while saving " + FILE_NAME, e);
        }
        return false;
    }

    private static UUID parseUuid(String raw) {
        // Blank keys are rejected and others are trimmed, so a key with surrounding spaces still
        // parses.
        if (raw == null || raw.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(raw.trim());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
