/*
 * Event raised by Executor when a command reaches a leaf that has an action. id carries that
 * action string, and data carries the parsed arguments.
 */
package dev.gartedex.litecore.commands;

import dev.gartedex.litecore.managers.LiteEvent;

import org.bukkit.command.CommandSender;

public class CommandEvent extends LiteEvent {
    public CommandSender sender;
    public String id;
    public CommandData data;

    public CommandEvent(CommandSender sender, String action, CommandData data) {
        this.sender = sender;
        this.id = action;
        this.data = data;
    }
}
