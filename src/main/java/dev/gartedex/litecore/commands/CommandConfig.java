/*
 * Represents one node of a command tree loaded from YAML, where each node may hold child
 * arguments. buildUsages flattens the tree below a node into one usage line per leaf by walking it
 * depth first.
 */
package dev.gartedex.litecore.commands;

import java.util.ArrayList;
import java.util.List;

public class CommandConfig {
    public String permission;
    public ArgumentType type;
    public String name;
    public List<CommandConfig> arguments;
    public String action;

    public List<String> buildUsages(String prefix) {
        List<String> result = new ArrayList<>();
        if (this.arguments == null) {
            return result;
        }
        for (CommandConfig arg : arguments) {
            buildRecursive(result, prefix, arg);
        }
        return result;
    }

    /**
     * Appends this node's name to the path and adds the full path only at a leaf, meaning a node
     * with null or empty children. For example, prefix "/lc" with child "give" whose sole child is
     * "player" yields "/lc give player".
     */
    private void buildRecursive(List<String> result, String current, CommandConfig arg) {
        String next = current + " " + arg.name;

        if (arg.arguments != null && !arg.arguments.isEmpty()) {
            for (CommandConfig child : arg.arguments) {
                buildRecursive(result, next, child);
            }
        } else {
            result.add(next);
        }
    }
}
