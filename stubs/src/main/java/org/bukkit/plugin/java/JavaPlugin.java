// Stand-in for Paper's JavaPlugin (Paper is not served here): data folder, config.yml, logger and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the stand-in PluginManager before the plug-in is enabled. */
    public final void init(Server server, String name, File dataFolder, Collection<?> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        for (Object command : commandNames) {
            this.commands.put(command.toString(), new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /** Calls onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public final Server getServer() {
        return this.server;
    }

    public final File getDataFolder() {
        return this.dataFolder;
    }

    public final Logger getLogger() {
        return this.logger;
    }

    /** The command of this name declared in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return this.commands.get(name);
    }

    /** Copies the jar's config.yml into the data folder when it is not there. */
    public void saveDefaultConfig() {
        File file = new File(this.dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            }
            Files.createDirectories(this.dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            // A write failure is thrown here, where Paper's saveResource logs it and carries on.
            throw new UncheckedIOException(ex);
        }
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            reloadConfig();
        }
        return this.config;
    }

    public void reloadConfig() {
        // No defaults from the jar's config.yml are attached here, so a key missing from the file
        // gives the caller's default, where Paper's reloadConfig falls back to the embedded value.
        this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
    }
}
