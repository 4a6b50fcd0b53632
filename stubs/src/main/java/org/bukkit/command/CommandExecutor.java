// Stand-in for the Bukkit API's CommandExecutor (host server API), written from LiteFish's callers.
package org.bukkit.command;

/** Runs a command; returning false makes the server show the usage. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
