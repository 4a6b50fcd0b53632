// Stand-in for the Bukkit API's PluginDescriptionFile (host server API), written from LiteFish's callers.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/** The contents of plugin.yml: name, version, main, depend lists, commands and permissions. */
public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Object> raw;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
        this.raw = new LinkedHashMap<>();
    }

    /** Reads plugin.yml; name, version and main are required. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        if (!(loaded instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        raw = (Map<String, Object>) loaded;
        name = required("name");
        version = required("version");
        main = required("main");
        // Unlike Bukkit, which turns spaces in a valid name into underscores, this stub keeps the
        // name as written. Bad input throws IllegalArgumentException here, where Bukkit throws its
        // checked InvalidDescriptionException.
        if (!name.matches("[A-Za-z0-9 _.-]+")) throw new IllegalArgumentException("name '" + name + "' contains invalid characters.");
    }

    private String required(String key) {
        Object v = raw.get(key);
        if (v == null) throw new IllegalArgumentException(key + " is not defined in plugin.yml");
        return v.toString();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public List<String> getDepend() {
        return list("depend");
    }

    private List<String> list(String key) {
        Object v = raw.get(key);
        List<String> out = new ArrayList<>();
        if (v instanceof List<?> l) for (Object o : l) out.add(String.valueOf(o));
        else if (v != null) out.add(v.toString());
        return out;
    }

    /** commands: label -> its settings map (description, usage, permission, aliases). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object v = raw.get("commands");
        if (!(v instanceof Map)) return Collections.emptyMap();
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
            out.put(e.getKey(), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<>());
        }
        return out;
    }

    /** permissions: node -> {default, description}; children are registered too, with their parent's default. */
    @SuppressWarnings("unchecked")
    public List<Permission> getPermissions() {
        List<Permission> out = new ArrayList<>();
        PermissionDefault def = PermissionDefault.getByName(String.valueOf(raw.get("default-permission")));
        if (raw.get("permissions") instanceof Map<?, ?> perms) {
            for (Map.Entry<?, ?> e : perms.entrySet()) {
                readPermission(String.valueOf(e.getKey()), e.getValue(), def == null ? Permission.DEFAULT_PERMISSION : def, out);
            }
        }
        return out;
    }

    private static Permission readPermission(String node, Object value, PermissionDefault inherited, List<Permission> out) {
        PermissionDefault def = inherited;
        String description = null;
        Map<String, Boolean> children = new LinkedHashMap<>();
        if (value instanceof Map<?, ?> m) {
            Object d = m.get("default");
            if (d != null && PermissionDefault.getByName(d.toString()) != null) def = PermissionDefault.getByName(d.toString());
            if (m.get("description") != null) description = m.get("description").toString();
            if (m.get("children") instanceof Map<?, ?> cs) {
                for (Map.Entry<?, ?> c : cs.entrySet()) {
                    String child = String.valueOf(c.getKey());
                    if (c.getValue() instanceof Map) readPermission(child, c.getValue(), def, out);
                    children.put(child, !(c.getValue() instanceof Boolean b) || b);
                }
            } else if (m.get("children") instanceof List<?> cl) {
                for (Object c : cl) children.put(String.valueOf(c), true);
            }
        }
        Permission p = new Permission(node, description, def, children);
        out.add(p);
        return p;
    }
}
