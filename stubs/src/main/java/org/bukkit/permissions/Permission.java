// Stand-in for the Bukkit API's Permission (host server API), written from LiteFish's callers.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

/** A registered permission node with its default. */
public class Permission {
    /** Default of nodes nobody registered. */
    public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;

    private final String name;
    private final String description;
    private PermissionDefault defaultValue;
    private final Map<String, Boolean> children = new LinkedHashMap<>();

    public Permission(String name) {
        this(name, null, null);
    }

    public Permission(String name, PermissionDefault defaultValue) {
        this(name, null, defaultValue);
    }

    public Permission(String name, String description, PermissionDefault defaultValue) {
        this(name, description, defaultValue, null);
    }

    public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
        this.name = name;
        if (children != null) this.children.putAll(children);
        this.description = description == null ? "" : description;
        this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }

    /** Child node -> value it gets when this node is set. */
    public Map<String, Boolean> getChildren() {
        return children;
    }
}
