// Stand-in for the Bukkit API's CommandMap (host server API), written from LiteFish's callers.
package org.bukkit.command;

import java.util.List;

/** The server's label -> command table. */
public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    Command getCommand(String name);

    boolean dispatch(CommandSender sender, String commandLine);

    List<String> tabComplete(CommandSender sender, String cmdLine);
}
