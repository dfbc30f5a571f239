/*
 * Picks tab completions for the keepinv command by how many words are typed, then startingWith
 * keeps those beginning with the last word, ignoring case. The first word draws on the players
 * online at that moment, so its list changes as they join and leave.
 */
package com.quasatro.sparkkeepinv.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suggests {@code reload} or an online player's name, then the action, for
 * senders that may use {@code /keepinv}.
 */
public final class KeepInvTabCompleter implements TabCompleter {

    private static final List<String> ACTIONS = List.of("on", "off", "toggle", "status");

    @Override
    @Nullable
    public List<String> onTabComplete(@NotNull CommandSender sender,
            @NotNull Command command,
            @NotNull String label,
            @NotNull String[] args) {
        if (!sender.hasPermission("sparkkeepinv.admin")) {
            // An empty list rather than null, so Paper does not fall back to its default
            // completion of player names.
            return List.of();
        }

        if (args.length == 1) {
            List<String> options = new ArrayList<>();
            options.add("reload");
            for (Player player : Bukkit.getOnlinePlayers()) {
                options.add(player.getName());
            }
            return startingWith(options, args[0]);
        }

        // Any first word but reload gets the actions, even an offline or mistyped name.
        if (args.length == 2 && !args[0].equalsIgnoreCase("reload")) {
            return startingWith(ACTIONS, args[1]);
        }

        return List.of();
    }

    private static List<String> startingWith(@NotNull List<String> options, @NotNull String typed) {
        // Locale.ROOT keeps the lower-casing independent of the server locale; an empty last word
        // keeps every option.
        String prefix = typed.toLowerCase(Locale.ROOT);
        return options.stream()
                .filter(option -> option.toLowerCase(Locale.ROOT).startsWith(prefix))
                .toList();
    }
}
