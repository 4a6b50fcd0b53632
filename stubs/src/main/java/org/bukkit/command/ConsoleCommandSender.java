// Stand-in for the Bukkit API's ConsoleCommandSender (host server API), written from LiteFish's callers.
package org.bukkit.command;

import org.bukkit.Server;

/** The server console: has every permission; its messages are printed. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[console] ", message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
