/*
 * Checks the arguments of a subcommand shaped as "/mainCommand targetArgument branch values...".
 * Each add call turns a comma-separated type pattern and a matching description list into a Branch
 * holding Argument entries. validate finds the branch named in args[1], checks the value count,
 * then checks each value's type in order. It returns a ValidationResult carrying a message and a
 * usage line in which color tags mark the failing argument. has_permission is a separate check
 * that validate does not call.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class CommandManager {

    private final String mainCommand;
    private final String targetArgument;

    // Типы аргументов
    public enum ArgType {
        STRING, INT, DOUBLE, BOOLEAN, PLAYER;

        /**
         * Matching ignores case. An unknown name gives null, which parseArguments turns into an
         * IllegalArgumentException.
         */
        public static ArgType fromName(String name) {
            return switch (name.toLowerCase()) {
                case "string" -> STRING;
                case "int", "integer" -> INT;
                case "double" -> DOUBLE;
                case "bool", "boolean" -> BOOLEAN;
                case "player" -> PLAYER;
                default -> null;
            };
        }

        /**
         * Only the text shape is checked, not the range: "99999999999" passes INT, while "+5",
         * ".5" and "1e3" fail. PLAYER needs a player who is online when validation runs, with the
         * exact name.
         */
        public boolean matches(String value) {
            return switch (this) {
                case STRING -> true;
                case INT -> value.matches("-?\\d+");
                case DOUBLE -> value.matches("-?\\d+(\\.\\d+)?");
                case BOOLEAN -> value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
                case PLAYER -> Bukkit.getPlayerExact(value) != null;
            };
        }
    }

    // Информация об одном аргументе
    public static class Argument {
        public final ArgType type;
        public final boolean optional;
        public final String description;

        public Argument(ArgType type, boolean optional, String description) {
            this.type = type;
            this.optional = optional;
            this.description = description;
        }
    }

    // Одна ветка аргументов (branch)
    public static class Branch {
        public final String name;
        public final List<Argument> arguments = new ArrayList<>();

        public Branch(String name, String pattern, String descriptions) {
            this.name = name;
            parseArguments(pattern, descriptions);
        }

        /**
         * Parts are not trimmed, so "int, string" fails on " string". A description cannot contain
         * a comma. An empty pattern splits into one empty part, which is an unknown type, so each
         * branch needs at least one argument.
         */
        private void parseArguments(String pattern, String descriptions) {
            List<String> typeParts = Arrays.asList(pattern.split(","));
            List<String> descParts = Arrays.asList(descriptions.split(","));

            if (typeParts.size() != descParts.size()) {
                throw new IllegalArgumentException("Types and descriptions count mismatch for branch: " + name);
            }

            for (int i = 0; i < typeParts.size(); i++) {
                String part = typeParts.get(i);
                // A leading "?" marks the argument optional, as in "?int"; the "?" is stripped
                // before the type lookup.
                boolean optional = part.startsWith("?");
                String raw = optional ? part.substring(1) : part;

                ArgType type = ArgType.fromName(raw);
                if (type == null)
                    throw new IllegalArgumentException("Unknown argument type: " + raw);

                arguments.add(new Argument(type, optional, descParts.get(i)));
            }
        }
    }

    // Возвращает результат валидации
    public static class ValidationResult {
        public final boolean valid;
        public final String errorMessage;
        public final String highlightedUsage;

        public ValidationResult(boolean valid, String errorMessage, String highlightedUsage) {
            this.valid = valid;
            this.errorMessage = errorMessage;
            this.highlightedUsage = highlightedUsage;
        }
    }

    /**
     * Keys are lowercased branch names. Adding the same name again replaces the earlier branch.
     */
    private final Map<String, Branch> branches = new HashMap<>();

    public CommandManager(String mainCommand, String targetArgument) {
        this.mainCommand = mainCommand;
        this.targetArgument = targetArgument;
    }

    public boolean has_permission(CommandSender sender) {
        // For a plugin named "LiteCore" and the target "admin", this checks
        // "command.LiteCore.admin".
        String permission = "command." + LiteCore.plugin.getName() + "." + targetArgument;
        return sender.hasPermission(permission);
    }

    // Добавляет ветку
    public void add(String branchName, String pattern, String descriptions) {
        Branch branch = new Branch(branchName, pattern, descriptions);
        branches.put(branchName.toLowerCase(), branch);
    }

    /**
     * args[1] — имя ветки, дальше идут аргументы ветки.
     */
    public ValidationResult validate(String[] args) {
        // args[0] is taken to be the target argument and is never inspected. The branch name is
        // always read from args[1].
        if (args.length < 2) {
            return new ValidationResult(false,
                    "<#FF4B4B>Missing branch argument",
                    getUsage());
        }

        String branchName = args[1].toLowerCase();
        Branch branch = branches.get(branchName);

        if (branch == null) {
            return new ValidationResult(false,
                    "<#FF4B4B>Unknown branch: " + args[1],
                    getUsage());
        }

        String[] branchArgs = Arrays.copyOfRange(args, 2, args.length);

        // --- MISSING ARGUMENTS ---
        int required = (int) branch.arguments.stream()
                .filter(a -> !a.optional)
                .count();

        // required counts non-optional arguments wherever they appear. For the pattern
        // "int,?string", required is 1 and the total is 2: [] fails here, ["5"] and ["5","a"]
        // pass, and ["5","a","b"] fails the next check.
        if (branchArgs.length < required) {
            return new ValidationResult(false,
                    "<#FF4B4B>Missing required argument at position " + (branchArgs.length + 1),
                    getBranchUsage(branch, -1)
            );
        }

        // --- TOO MANY ARGUMENTS ---
        if (branchArgs.length > branch.arguments.size()) {
            return new ValidationResult(false,
                    "<#FF4B4B>Too many arguments. Expected " + branch.arguments.size(),
                    getBranchUsage(branch, -1)
            );
        }

        // --- TYPE CHECK ---
        for (int i = 0; i < branchArgs.length; i++) {
            // Values map to arguments by position. Only the values actually given are
            // type-checked, so omitted trailing optionals are skipped.
            Argument arg = branch.arguments.get(i);
            String value = branchArgs[i];

            if (!arg.type.matches(value)) {

                String msg = (arg.type == ArgType.PLAYER)
                        ? "<#FF4B4B>Player '" + value + "' not found"
                        : "<#FF4B4B>Argument " + (i + 1) + " has wrong type (expected " + arg.type + ")";

                // Passing i makes getBranchUsage paint only that argument red.
                return new ValidationResult(false, msg, getBranchUsage(branch, i));
            }
        }

        // A valid result still carries the plain branch usage, with no argument highlighted.
        return new ValidationResult(true, null, getBranchUsage(branch, -1));
    }


    // Строит подсветку и usage для конкретной ветки
    private String getBranchUsage(Branch branch, int errorIndex) {
        // An errorIndex of -1 highlights nothing. A failing argument is wrapped in red, and the
        // color switches back to green after it. Square brackets mark optional arguments and angle
        // brackets mark required ones.
        StringBuilder sb = new StringBuilder("<#BDFF95>/" + mainCommand + " " + targetArgument + " " + branch.name + " ");

        for (int i = 0; i < branch.arguments.size(); i++) {
            Argument a = branch.arguments.get(i);
            String desc = a.description;
            boolean isError = (i == errorIndex);

            if (a.optional) {
                if (isError) {
                    sb.append("<#FF4B4B>[").append(desc).append("] <#BDFF95>");
                } else {
                    sb.append("[").append(desc).append("] ");
                }
            } else {
                if (isError) {
                    sb.append("<#FF4B4B><").append(desc).append("> <#BDFF95>");
                } else {
                    sb.append("<").append(desc).append("> ");
                }
            }
        }
        // trim drops the space left after the last argument, or after the branch name when there
        // are no arguments.
        return sb.toString().trim();
    }

    public String getUsage() {
        StringBuilder sb = new StringBuilder();
        sb.append("/" + mainCommand + " " + targetArgument + " <branch>");

        // Names are the lowercased map keys in HashMap iteration order, not the order they were
        // added.
        sb.append("\n<#BDFF95>Available branches: ").append(String.join(", ", branches.keySet()));

        return sb.toString();
    }

}
