// Stand-in for Paper's PluginCommand (Paper is not served here): a plugin.yml command and its handlers.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return this.executor != null && this.executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> completions = this.completer == null ? null : this.completer.onTabComplete(sender, this, label, args);
        // A null result gives an empty list here, where Paper falls back to the names of online
        // players.
        return completions == null ? List.of() : completions;
    }
}
