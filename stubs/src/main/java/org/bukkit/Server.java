// Stand-in for the Paper server (Paper is not served here): it keeps the players and the one world,
// dispatches plug-in commands and fires deaths, enough to run SparkKeepInv.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {

    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World();
    /** Every player seen, by lower-case name: a Player while online, else an OfflinePlayer. */
    private final Map<String, OfflinePlayer> players = new LinkedHashMap<>();

    public Server() {
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    public Player getPlayerExact(String name) {
        return this.players.get(name.toLowerCase(Locale.ROOT)) instanceof Player player ? player : null;
    }

    public Collection<Player> getOnlinePlayers() {
        // A new snapshot is taken on each call here, while Bukkit documents this collection as a
        // live view of the online players.
        return this.players.values().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return this.players.values().toArray(new OfflinePlayer[0]);
    }

    public Player join(String name) {
        OfflinePlayer known = this.players.get(name.toLowerCase(Locale.ROOT));
        if (known instanceof Player online) {
            return online;
        }
        Player player = new Player(name, known != null && known.isOp(), new Location(this.world, 0.5, 64, 0.5));
        this.players.put(name.toLowerCase(Locale.ROOT), player);
        System.out.println(name + " joined the game");
        return player;
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player != null) {
            this.players.put(name.toLowerCase(Locale.ROOT), new OfflinePlayer(player.getName(), player.isOp()));
            System.out.println(player.getName() + " left the game");
        }
    }

    /** Fires the death of a player, then drops what the event left and keeps what it kept. */
    public PlayerDeathEvent kill(Player player) {
        PlayerDeathEvent event = new PlayerDeathEvent(player, new ArrayList<>(player.getInventory()),
                Math.min(player.getLevel() * 7, 100));
        this.pluginManager.callEvent(event);
        if (!event.getKeepInventory()) {
            player.getInventory().clear();
        }
        if (!event.getKeepLevel()) {
            player.setLevel(0);
        }
        System.out.println(player.getName() + " died, dropping " + event.getDrops() + " and "
                + event.getDroppedExp() + " xp; holds " + player.getInventory() + " at level " + player.getLevel());
        return event;
    }

    /** Runs a plug-in command line; false when no enabled plug-in has that command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** The completions of the last word of a plug-in command line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        if (command == null || words.length < 2) {
            return List.of();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : this.pluginManager.getPlugins()) {
            // Only the bare command name, lower-cased, is matched here, with no aliases or
            // plugin-name prefix, unlike Paper's command map, which knows both.
            PluginCommand command = plugin.isEnabled() ? plugin.getCommand(label.toLowerCase(Locale.ROOT)) : null;
            if (command != null) {
                return command;
            }
        }
        return null;
    }
}
