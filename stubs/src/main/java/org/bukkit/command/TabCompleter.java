// Stand-in for the Bukkit API's TabCompleter (host server API), written from LiteFish's callers.
package org.bukkit.command;

import java.util.List;

/** Suggests the last argument; null means "player names". */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
