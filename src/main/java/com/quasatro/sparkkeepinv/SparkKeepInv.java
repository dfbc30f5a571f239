/*
 * Starts and stops the keep-inventory plugin and owns its shared services. On enable it loads the
 * configuration first, then player data, then builds the message and notification helpers from
 * that configuration. It registers a death listener holding the player data, and wires the keepinv
 * command to an executor that shares the same service instances. If the command is not declared,
 * the plugin disables itself before finishing start-up. On disable, player data is written back to
 * disk.
 */
package com.quasatro.sparkkeepinv;

import com.quasatro.sparkkeepinv.command.KeepInvCommand;
import com.quasatro.sparkkeepinv.command.KeepInvTabCompleter;
import com.quasatro.sparkkeepinv.config.ConfigManager;
import com.quasatro.sparkkeepinv.data.PlayerDataManager;
import com.quasatro.sparkkeepinv.listener.PlayerDeathListener;
import com.quasatro.sparkkeepinv.util.MessageUtil;
import com.quasatro.sparkkeepinv.util.NotificationUtil;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class SparkKeepInv extends JavaPlugin {

    /**
     * Assigned as the first step of onEnable, so the static getter returns null until the plugin
     * has been enabled.
     */
    private static SparkKeepInv instance;

    private ConfigManager configManager;
    private PlayerDataManager dataManager;
    private MessageUtil messageUtil;
    private NotificationUtil notificationUtil;

    @Override
    public void onEnable() {
        instance = this;

        // Configuration is loaded before anything else because the message and notification
        // helpers are constructed from it below.
        this.configManager = new ConfigManager(this);
        this.configManager.load();

        // Player data must be loaded before the listener and command receive this manager, so
        // neither sees an empty store.
        this.dataManager = new PlayerDataManager(this);
        this.dataManager.load();

        this.messageUtil = new MessageUtil(this.configManager);
        this.notificationUtil = new NotificationUtil(this, this.configManager, this.messageUtil);

        getServer().getPluginManager().registerEvents(
                new PlayerDeathListener(this.dataManager), this);

        PluginCommand command = getCommand("keepinv");
        // getCommand returns null when plugin.yml does not declare the command, so the executor
        // and tab completer can only be attached in this branch.
        if (command != null) {
            KeepInvCommand executor = new KeepInvCommand(
                    this, this.dataManager, this.configManager, this.messageUtil, this.notificationUtil);
            command.setExecutor(executor);
            command.setTabCompleter(new KeepInvTabCompleter());
        } else {
            getLogger().severe("Command 'keepinv' is not registered in plugin.yml! Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            // Returning here skips the enabled log line, which would otherwise report a plugin
            // that has just been disabled.
            return;
        }

        // The count reflects whatever player data load read from disk.
        getLogger().info("SparkKeepInv enabled. Tracking " + this.dataManager.size() + " player(s).");
    }

    @Override
    public void onDisable() {
        // The manager is null if onEnable never reached its construction, so saving is skipped in
        // that case instead of throwing.
        if (this.dataManager != null) {
            this.dataManager.saveAll();
        }
        getLogger().info("SparkKeepInv disabled.");
    }

    @NotNull
    public static SparkKeepInv getInstance() {
        return instance;
    }

    @NotNull
    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    @NotNull
    public PlayerDataManager getPlayerDataManager() {
        return this.dataManager;
    }

    @NotNull
    public MessageUtil getMessageUtil() {
        return this.messageUtil;
    }

    @NotNull
    public NotificationUtil getNotificationUtil() {
        return this.notificationUtil;
    }
}
