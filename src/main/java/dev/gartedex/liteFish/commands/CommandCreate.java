package dev.gartedex.liteFish.commands;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.commands.CommandsLoader;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

/**
 * Registers the plugin's command labels at runtime (plugin.yml has no commands section) and the
 * permission nodes Commands checks.
 */
public class CommandCreate {

    static List<String> subcommands = List.of("open", "give", "level", "reload", "test", "menu", "catalog", "sell", "debug", "research", "wipe_data", "spot");

    /**
     * The executor also completes tabs. Each subcommand checks its own node, so the label itself
     * needs no permission.
     */
    public static void register_command(String name, CommandExecutor executor) {
        CommandsLoader.register_command(name, executor);
        PluginCommand command = Bukkit.getPluginCommand(name.replace("/", ""));
        command.setTabCompleter((TabCompleter) executor);
        command.setPermission(null);
    }

    public static void register_permissions() {
        String prefix = "command." + LiteCore.plugin.getName().toLowerCase() + ".";
        for (String sub : subcommands) {
            CommandsLoader.register_permissions(prefix + sub);
        }
        CommandsLoader.register_permissions(prefix + "sell.all");
        if (LiteFish.config.switch_fishing != null && !LiteFish.config.switch_fishing.isEmpty()) {
            CommandsLoader.register_permissions(LiteFish.config.switch_fishing);
        }
    }
}
