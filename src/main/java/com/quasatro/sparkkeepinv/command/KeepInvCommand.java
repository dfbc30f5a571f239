/*
 * Handles the keepinv admin command, which either reloads the plugin or acts on one named player
 * with on, off, toggle or status. A call passes through a fixed chain of checks: permission,
 * argument count, the reload keyword, a valid action, then resolution of the name to an online or
 * offline player; the first failing check sends a message and stops. The on, off and toggle
 * handlers change the player's stored flag, save the data at once, notify the player if online and
 * report back to the sender. Every path returns true, so Bukkit never prints its own usage text.
 */
package com.quasatro.sparkkeepinv.command;

import com.quasatro.sparkkeepinv.SparkKeepInv;
import com.quasatro.sparkkeepinv.config.ConfigManager;
import com.quasatro.sparkkeepinv.data.PlayerDataManager;
import com.quasatro.sparkkeepinv.util.MessageUtil;
import com.quasatro.sparkkeepinv.util.NotificationUtil;

import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeepInvCommand implements CommandExecutor {

    /**
     * Accepts 1 to 16 letters, digits or underscores; a name such as "Steve!" or one 17 characters
     * long fails here, and the sender gets player_not_found without any lookup.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[A-Za-z0-9_]{1,16}$");

    private final SparkKeepInv plugin;
    private final PlayerDataManager dataManager;
    private final ConfigManager configManager;
    private final MessageUtil messageUtil;
    private final NotificationUtil notificationUtil;

    public KeepInvCommand(@NotNull SparkKeepInv plugin,
            @NotNull PlayerDataManager dataManager,
            @NotNull ConfigManager configManager,
            @NotNull MessageUtil messageUtil,
            @NotNull NotificationUtil notificationUtil) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        this.configManager = configManager;
        this.messageUtil = messageUtil;
        this.notificationUtil = notificationUtil;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
            @NotNull Command command,
            @NotNull String label,
            @NotNull String[] args) {
        // Checked before everything else, so reload also requires the admin permission.
        if (!sender.hasPermission("sparkkeepinv.admin")) {
            this.messageUtil.sendPlain(sender, "no_permission", null);
            return true;
        }

        if (args.length == 0) {
            this.messageUtil.sendPlain(sender, "usage", null);
            return true;
        }

        // Tested before the two-argument check so that "/keepinv reload" works with a single
        // argument; any first argument equal to reload, in any letter case, is taken as this
        // subcommand.
        if (args[0].equalsIgnoreCase("reload")) {
            this.configManager.reload();
            // Configuration is reloaded before player data, and both finish before the
            // confirmation is sent.
            this.dataManager.reload();
            this.messageUtil.sendPrefixed(sender, "reload", null);
            return true;
        }

        if (args.length < 2) {
            this.messageUtil.sendPlain(sender, "usage", null);
            return true;
        }

        String targetName = args[0];
        // Only the action is lower-cased, so "ON" or "Toggle" match, while the target name keeps
        // the case it was typed in.
        String action = args[1].toLowerCase();

        if (!action.equals("on") && !action.equals("off")
                && !action.equals("toggle") && !action.equals("status")) {
            this.messageUtil.sendPlain(sender, "usage", null);
            return true;
        }

        OfflinePlayer target = resolveTarget(targetName);
        if (target == null) {
            this.messageUtil.sendPrefixed(sender, "player_not_found", targetName);
            return true;
        }

        // Prefers the name the server has stored for the player, so typing "steve" reports "Steve"
        // when that is the known name; falls back to the typed text when no name is stored.
        String displayName = target.getName() != null ? target.getName() : targetName;

        return switch (action) {
            case "on" -> handleOn(sender, target, displayName);
            case "off" -> handleOff(sender, target, displayName);
            case "toggle" -> handleToggle(sender, target, displayName);
            case "status" -> handleStatus(sender, target, displayName);
            default -> handleStatus(sender, target, displayName);
        };
    }

    /**
     * Returns early when the flag is already set, so nothing is saved and no notification is sent
     * for a repeated "on".
     */
    private boolean handleOn(CommandSender sender, OfflinePlayer target, String displayName) {
        if (this.dataManager.isEnabled(target.getUniqueId())) {
            this.messageUtil.sendPrefixed(sender, "already_enabled", displayName);
            return true;
        }
        this.dataManager.setEnabled(target.getUniqueId(), true);
        // Each change is saved right away, before the player is notified and the sender gets
        // confirmation.
        this.dataManager.save();
        notifyIfOnline(target, true);
        this.messageUtil.sendPrefixed(sender, "enabled", displayName);
        return true;
    }

    /**
     * Mirror of handleOn: a player already off only gets already_disabled, with no save and no
     * notification.
     */
    private boolean handleOff(CommandSender sender, OfflinePlayer target, String displayName) {
        if (!this.dataManager.isEnabled(target.getUniqueId())) {
            this.messageUtil.sendPrefixed(sender, "already_disabled", displayName);
            return true;
        }
        this.dataManager.setEnabled(target.getUniqueId(), false);
        this.dataManager.save();
        notifyIfOnline(target, false);
        this.messageUtil.sendPrefixed(sender, "disabled", displayName);
        return true;
    }

    private boolean handleToggle(CommandSender sender, OfflinePlayer target, String displayName) {
        // The state returned by toggle drives both the notification and which confirmation message
        // is chosen, so both always agree with the stored flag.
        boolean newState = this.dataManager.toggle(target.getUniqueId());
        this.dataManager.save();
        notifyIfOnline(target, newState);
        if (newState) {
            this.messageUtil.sendPrefixed(sender, "enabled", displayName);
        } else {
            this.messageUtil.sendPrefixed(sender, "disabled", displayName);
        }
        return true;
    }

    /**
     * Read-only: prints the status box lines from configured messages in a fixed order, inserting
     * the display name only into the player line, and saves nothing.
     */
    private boolean handleStatus(CommandSender sender, OfflinePlayer target, String displayName) {
        boolean enabled = this.dataManager.isEnabled(target.getUniqueId());
        this.messageUtil.sendRaw(sender, this.configManager.message("status-box-top"), null);
        this.messageUtil.sendRaw(sender, this.configManager.message("status-box-header"), null);
        this.messageUtil.sendRaw(sender, this.configManager.message("status-box-player"), displayName);
        if (enabled) {
            this.messageUtil.sendRaw(sender, this.configManager.message("status-box-enabled-yes"), null);
        } else {
            this.messageUtil.sendRaw(sender, this.configManager.message("status-box-enabled-no"), null);
        }
        this.messageUtil.sendRaw(sender, this.configManager.message("status-box-bottom"), null);
        return true;
    }

    private void notifyIfOnline(@NotNull OfflinePlayer target, boolean enabled) {
        // Only a target that is a live Player is notified; resolveTarget returns a Player exactly
        // when the name matched someone online.
        if (target instanceof Player online) {
            if (enabled) {
                this.notificationUtil.notifyEnabled(online);
            } else {
                this.notificationUtil.notifyDisabled(online);
            }
        }
    }

    @Nullable
    private OfflinePlayer resolveTarget(@NotNull String name) {
        if (!NAME_PATTERN.matcher(name).matches()) {
            return null;
        }

        // The exact online lookup is tried first, and only when it fails are all known offline
        // players scanned, matching names case-insensitively and returning the first hit.
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            return online;
        }

        for (OfflinePlayer offline : Bukkit.getOfflinePlayers()) {
            String offlineName = offline.getName();
            if (offlineName != null && offlineName.equalsIgnoreCase(name)) {
                return offline;
            }
        }

        // No online or offline player carries this name, so the caller reports player_not_found.
        return null;
    }
}
