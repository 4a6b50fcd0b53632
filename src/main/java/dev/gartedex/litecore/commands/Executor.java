/*
 * Serves every registered prefix command. onCommand walks the tree from
 * CommandsLoader.main_command one argument at a time and parses each argument by the type of the
 * node it matched. It prints usages when it stops at an inner node, or raises a CommandEvent with
 * the collected values at a leaf that has an action. onTabComplete walks the same way up to the
 * argument being typed and suggests the children of the node it reached, asking the shared static
 * DataProvider for DATA children. Both methods require load_commands to have set main_command
 * first.
 */
package dev.gartedex.litecore.commands;

import dev.gartedex.litecore.managers.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Executor implements CommandExecutor, TabCompleter {

    /**
     * Shared by all Executor instances; while it is null, DATA nodes give no suggestions.
     */
    private static DataProvider data_provider;

    /**
     * A later call replaces the earlier provider.
     */
    public static void setDataProvider(DataProvider provider) {
        data_provider = provider;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, the whole tree's usages are shown, and the prefix is just "/label"
        // because joining an empty array gives "".
        if (args.length == 0) {
            List<String> usages = new ArrayList<>();
            usages.add(0, "<#FF6B53>Usage:");
            usages.addAll(CommandsLoader.main_command.buildUsages("/" + label + String.join(" ", args)));
            MessageManager.sendMessage(sender, String.join("\n<#FF6B53>", usages));
            return true;
        }
        CommandConfig main = CommandsLoader.main_command;
        List<ArgumentType> type = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        // Echoes the command as typed so far, used to point at a bad argument.
        StringBuilder line = new StringBuilder("<green>/"+command.getName() + " ");

        if (main != null) {
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                // A node without children ignores any further arguments, and they stay out of data
                // and type.
                if (main.arguments != null) {
                    // A SUBCOMMAND with an equal name, or a NUMBER when the argument parses, wins
                    // at once; otherwise the last STRING or PLAYER child, or a sole child, is
                    // taken. If nothing matches, main stays on the current node. node keeps the
                    // parent whose children are walked while main moves.
                    CommandConfig node = main;
                    for (CommandConfig config : node.arguments) {
                        // A blank argument matches no child, so it is then parsed against the type
                        // of the current node.
                        if (arg.isBlank()) continue;
                        if (config.name.equals(arg) && config.type == ArgumentType.SUBCOMMAND) {
                            main = config;
                            break;
                        } else if (isNumber(arg) && config.type == ArgumentType.NUMBER) {
                            main = config;
                            break;
                        } else if (config.type == ArgumentType.STRING || config.type == ArgumentType.PLAYER || node.arguments.size() == 1) {
                            main = config;
                        }
                    }
                    // Parses the argument by the type of the node chosen above.
                    if (main.type == ArgumentType.PLAYER) {
                        Player player = Bukkit.getPlayer(arg);
                        if (player == null) {
                            // Marks the bad argument red and underlined and appends the rest
                            // unchanged. For example, "/lc give Bob 5" with no player Bob prints
                            // "give" in green, "Bob" red and underlined, then "5".
                            line.append("<red>" + "<underline>"+arg+"§r" + "<green> ");
                            for (int j = i + 1; j < args.length; j++) {
                                line.append(args[j]+" ");
                            }
                            MessageManager.sendMessage(sender, line.toString());
                            return true;
                        }
                        data.add(player);
                    } else if (main.type == ArgumentType.NUMBER) {
                        // A NUMBER node can be reached by a non-numeric argument when it is a sole
                        // child, so "abc" under a lone NUMBER child ends here with the error line.
                        try {
                            double number = Double.parseDouble(arg);
                            data.add(number);
                        } catch (Exception ignore) {
                            line.append("<red>" + "<underline>"+arg+"§r" + "<green> ");
                            for (int j = i + 1; j < args.length; j++) {
                                line.append(args[j]+" ");
                            }
                            MessageManager.sendMessage(sender, line.toString());
                            return true;
                        }
                    } else {
                        // STRING, SUBCOMMAND and DATA values keep the raw string.
                        data.add(arg);
                    }
                    // Keeps type and data in step, one entry per walked argument.
                    type.add(main.type);
                    line.append(arg).append(" ");
                }
            }
            // Stopping at a node that still has children means the command is incomplete, so the
            // usages below it are shown, prefixed with what was typed.
            if (main.arguments != null) {
                List<String> usages = main.buildUsages("/" + label +" "+ String.join(" ", args));
                usages.add(0, "<#FF6B53>Usage:");
                MessageManager.sendMessage(sender, String.join("\n<#FF6B53>", usages));
            } else {
                // A leaf without an action does nothing.
                if (main.action == null) return true;
                // raw_data is null in the event; parsed values and their types are in data and
                // type.
                CommandData command_data = new CommandData(type, data, null);
                CommandEvent event = new CommandEvent(sender, main.action, command_data);
                Bukkit.getPluginManager().callEvent(event);
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // For the first argument, the top-level names are listed as written, even for PLAYER or
        // DATA nodes.
        if (args.length == 1) {
            for (CommandConfig argument : CommandsLoader.main_command.arguments) {
                completions.add(argument.name);
            }
        } else {
            List<ArgumentType> type = new ArrayList<>();
            List<String> data = new ArrayList<>();
            CommandConfig main = CommandsLoader.main_command;
            if (main != null) {
                int blank = 0;
                // The last argument is the one being typed, so only the ones before it are walked
                // and the suggestions are for its position.
                for (int i = 0; i < args.length - 1; i++) {
                    String arg = args[i];
                    if (main.arguments != null) {
                        CommandConfig node = main;
                        for (CommandConfig config : node.arguments) {
                            if (arg.isBlank()) continue;
                            if (config.name.equals(arg) && config.type == ArgumentType.SUBCOMMAND) {
                                main = config;
                                break;
                            } else if (isNumber(arg) && config.type == ArgumentType.NUMBER) {
                                main = config;
                                break;
                            } else if (config.type == ArgumentType.STRING || config.type == ArgumentType.PLAYER || node.arguments.size() == 1) {
                                main = config;
                            }
                        }
                        // Tracks whether the current argument is blank, as produced by doubled
                        // spaces; blank resets to 0 on any non-blank argument.
                        if (args[i].isBlank()) {
                            blank++;
                        } else {
                            blank = 0;
                        }
                        // Records only non-blank arguments. For example, args ["give", "", "Bob",
                        // ""] walk "give", "" and "Bob", and data becomes ["give", "Bob"].
                        if (blank < 1) {
                            type.add(main.type);
                            data.add(args[i]);
                        }
                    }
                }
                // Suggests from the children of the node reached; a leaf gives an empty list.
                if (main.arguments != null) {
                    for (CommandConfig config : main.arguments) {

                        if (config.type == ArgumentType.DATA) {
                            if (data_provider != null) {
                                // The walked strings go in the raw_data slot with data null, and
                                // the DATA node's name tells the provider what to supply.
                                completions.addAll(data_provider.get_data(sender, new CommandData(type, null, data), config.name));
                            }
                        } else if (config.type == ArgumentType.PLAYER) {
                            // PLAYER children expand to the names of all online players.
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                completions.add(player.getName());
                            }
                        } else {
                            // Other children suggest their own name.
                            completions.add(config.name);
                        }

                    }
                }
            }
        }
        return completions;
    }

    /**
     * Returns false for null or empty input; otherwise accepts anything Double.parseDouble
     * accepts, such as "1e3" or "NaN".
     */
    public static boolean isNumber(String s) {
        if (s == null || s.isEmpty()) return false;
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
