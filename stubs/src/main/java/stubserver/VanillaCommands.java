// Stand-in server: the host server's own commands that plugins run through dispatchCommand (host server runtime).
package stubserver;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

/** Only `say <message>`: everyone online and the console see "[sender] message" ("[Server]" from the console). */
final class VanillaCommands {
    private VanillaCommands() {
    }

    static void register() {
        Command say = new Command("say") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!testPermission(sender)) return true;
                String who = sender instanceof ConsoleCommandSender ? "Server" : sender.getName();
                Bukkit.getServer().broadcastMessage("[" + who + "] " + String.join(" ", args));
                return true;
            }
        };
        say.setPermission("minecraft.command.say");
        Bukkit.getServer().getCommandMap().register("minecraft", say);
    }
}
