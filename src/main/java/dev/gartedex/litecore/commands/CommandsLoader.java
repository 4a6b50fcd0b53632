/*
 * Reads command trees from YAML files under commands/ inside the plugin jar, converts each into a
 * CommandConfig and keeps the last one read as main_command. When at least one file loads, init
 * unregisters the names registered earlier and registers one command per configured prefix, all
 * sharing a single Executor. The commands are created and added to the server command map through
 * reflection.
 */
package dev.gartedex.litecore.commands;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

public class CommandsLoader {
    public static CommandConfig main_command;
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static void load_commands() {
        try {
            List<String> loaded = new ArrayList<>();
            // Looks the folder up as a resource of the plugin class. The result is null when there
            // is no commands folder, and then nothing loads and init is skipped.
            URL url = LiteCore.clazz.clazz.getResource("/commands");

            if (url != null) {
                // The cast holds only for a jar: URL; any other scheme throws ClassCastException,
                // which is caught and printed below.
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                try (JarFile jarFile = connection.getJarFile()) {
                    for (JarEntry entry : Collections.list(jarFile.entries())) {
                        // Takes every file under commands/, at any depth and with any extension,
                        // and skips the folder entry itself.
                        if (!entry.isDirectory() && entry.getName().startsWith("commands/") && !entry.getName().equals("commands/")) {
                            try (BufferedReader reader = new BufferedReader(new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8))) {
                                Yaml yaml = new Yaml();
                                Map<String, Object> map = yaml.load(reader);
                                // An empty file loads as null and is skipped.
                                if (map == null) continue;
                                // Round-trips through JSON so Gson can map the YAML map onto
                                // CommandConfig fields, including nested argument lists and enum
                                // names for type.
                                String json = gson.toJson(map);
                                CommandConfig config = gson.fromJson(json, CommandConfig.class);
                                // The name is used only for the log; for example,
                                // commands/main.yml gives main.
                                String name = entry.getName().replace("commands/", "");
                                name = name.replace(".yml", "");
                                // Each file overwrites main_command, so with several files the
                                // last one in jar order is used.
                                main_command = config;
                                loaded.add(name);
                            }
                        }
                    }
                }
            }
            if (!loaded.isEmpty()) {
                ServerUtils.log(Level.INFO, "Loaded commands: " + loaded);
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the names registered so far, which init reads to unregister them before registering
     * again.
     */
    static List<String> registered = new ArrayList<>();

    private static void init() {
        // Removes the earlier registrations first, so a second load_commands does not leave the
        // old commands in the map.
        if (!registered.isEmpty()) {
            for (String cmd : registered) {
                unregisterCommand(cmd);
            }
        }
        Executor executor = new Executor();
        // One Executor instance serves every prefix.
        for (String prefix : LiteCore.config.core.command_prefix) {
            registered.add(prefix);
            register_command(prefix, executor);
        }
    }

    /**
     * Adds a permission that defaults to operators only when none with that name exists, so
     * repeated calls add nothing.
     */
    public static void register_permissions(String permission) {
        Permission perm = LiteCore.plugin.getServer().getPluginManager().getPermission(permission);
        if (perm == null) {
            perm = new Permission(permission, PermissionDefault.OP);
            LiteCore.plugin.getServer().getPluginManager().addPermission(perm);
        }
    }

    public static void register_command(String name, CommandExecutor executor) {
        // Removes slashes anywhere in the name; for example, "/lc" becomes "lc".
        name = name.replace("/", "");
        PluginCommand command = createPluginCommand(name);
        command.setExecutor(executor);
        command.setAliases(Collections.emptyList());
        // Gives every command the same permission, the plugin name plus ".command".
        String perm_name = LiteCore.plugin.getName() + ".command";
        command.setPermission(perm_name);
        command.setUsage("/" + name);
        registered.add(name);
        // Also passes the name as the fallback prefix, under which the map also registers
        // "name:name".
        getCommandMap().register(name, command);
    }

    /**
     * Removes a command's name and aliases directly from the map's knownCommands field. Returns
     * quietly when there is no map or no such command.
     */
    public static void unregisterCommand(String name) {
        CommandMap commandMap = getCommandMap();
        if (commandMap == null) return;

        Command command = commandMap.getCommand(name);
        if (command == null) return;

        try {
            Field knownCommandsField = SimpleCommandMap.class.getDeclaredField("knownCommands");
            knownCommandsField.setAccessible(true);
            Map<String, Command> knownCommands = (Map<String, Command>) knownCommandsField.get(commandMap);

            // The map keys are lower case, so the name and aliases are lowercased before removal.
            knownCommands.remove(command.getName().toLowerCase());

            for (String alias : command.getAliases()) {
                knownCommands.remove(alias.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a PluginCommand owned by this plugin through its non-public constructor; a failure is
     * rethrown unchecked, which aborts the caller.
     */
    private static PluginCommand createPluginCommand(String name) {
        try {
            var c = PluginCommand.class.getDeclaredConstructor(String.class, org.bukkit.plugin.Plugin.class);
            c.setAccessible(true);
            return c.newInstance(name, LiteCore.plugin);
        } catch (Exception e) {
            throw new RuntimeException("Not found PluginCommand", e);
        }
    }

    /**
     * Reads the server implementation's commandMap field; a server class without that field raises
     * a RuntimeException.
     */
    private static CommandMap getCommandMap() {
        try {
            var f = org.bukkit.Bukkit.getServer().getClass().getDeclaredField("commandMap");
            f.setAccessible(true);
            return (CommandMap) f.get(org.bukkit.Bukkit.getServer());
        } catch (Exception e) {
            throw new RuntimeException("Not found CommandMap", e);
        }
    }
}
