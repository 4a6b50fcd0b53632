/*
 * Callback that supplies tab completions for DATA nodes of the command tree.
 */
package dev.gartedex.litecore.commands;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface DataProvider {
    List<String> get_data(CommandSender sender, CommandData data, String suggestion);
}
