// Stand-in for the Bukkit API's CommandException (host server API), written from LiteFish's callers.
package org.bukkit.command;

/** Wraps an exception thrown while a command ran. */
public class CommandException extends RuntimeException {
    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
