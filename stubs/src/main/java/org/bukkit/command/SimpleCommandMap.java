// Stand-in for the Bukkit API's SimpleCommandMap (host server API), written from LiteFish's callers.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/** Commands keyed by lower-case label; "prefix:label" is always registered, the bare label only when free. */
public class SimpleCommandMap implements CommandMap {
    private final Map<String, Command> knownCommands = new LinkedHashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase().trim();
        String prefix = fallbackPrefix.toLowerCase().trim();
        knownCommands.put(prefix + ":" + label, command);
        boolean registered = knownCommands.putIfAbsent(label, command) == null;
        for (String alias : command.getAliases()) {
            String a = alias.toLowerCase().trim();
            knownCommands.put(prefix + ":" + a, command);
            knownCommands.putIfAbsent(a, command);
        }
        return registered;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /** Runs the line (no leading slash); false when the label is unknown. Exceptions are wrapped. */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        if (args.length == 0) return false;
        String label = args[0].toLowerCase();
        Command target = getCommand(label);
        if (target == null) return false;
        try {
            target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
        } catch (Throwable t) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target.getName(), t);
        }
        return true;
    }

    /** Labels while the first word is typed, then the command's own completion of the last argument. */
    @Override
    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        int space = cmdLine.indexOf(' ');
        List<String> out = new ArrayList<>();
        if (space == -1) {
            String typed = cmdLine.toLowerCase();
            for (Map.Entry<String, Command> e : knownCommands.entrySet()) {
                if (e.getKey().startsWith(typed) && e.getValue().testPermissionSilent(sender)) {
                    out.add((sender instanceof Player ? "/" : "") + e.getKey());
                }
            }
            out.sort(String.CASE_INSENSITIVE_ORDER);
            return out;
        }
        Command target = getCommand(cmdLine.substring(0, space));
        if (target == null || !target.testPermissionSilent(sender)) return out;
        String[] args = cmdLine.substring(space + 1).split(" ", -1);
        return target.tabComplete(sender, cmdLine.substring(0, space).toLowerCase(), args);
    }
}
