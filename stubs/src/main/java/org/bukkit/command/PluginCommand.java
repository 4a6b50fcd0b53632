// Stand-in for the Bukkit API's PluginCommand (host server API), written from LiteFish's callers.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/** A command owned by a plugin; runs its executor after the permission check. */
public class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            // A disabled plugin gives IllegalStateException in this stub, where Bukkit throws
            // CommandException.
            throw new IllegalStateException("Cannot execute command '" + commandLabel + "' in plugin "
                    + owningPlugin.getName() + " - plugin is disabled.");
        }
        if (!testPermission(sender)) return true;
        CommandExecutor ex = getExecutor();
        // Exceptions from the executor pass through unwrapped here, where Bukkit wraps them in a
        // CommandException naming the plugin.
        boolean success = ex != null && ex.onCommand(sender, this, commandLabel, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        }
        return success;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        TabCompleter tc = completer;
        if (tc == null && getExecutor() instanceof TabCompleter t) tc = t;
        List<String> out = null;
        if (tc != null) out = tc.onTabComplete(sender, this, alias, args);
        return out == null ? super.tabComplete(sender, alias, args) : out;
    }

    /** The executor, or the owning plugin itself when it is one. */
    public CommandExecutor getExecutor() {
        if (executor != null) return executor;
        return owningPlugin instanceof CommandExecutor ce ? ce : null;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }
}
