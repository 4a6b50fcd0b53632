// Stand-in for WorldGuard's ProtectedRegion (hooked plugin API): an id, members and flag values.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.Map;

public abstract class ProtectedRegion {
    private final String id;
    private final DefaultDomain members = new DefaultDomain();
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    protected ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public DefaultDomain getMembers() {
        return members;
    }

    public <V> void setFlag(Flag<V> flag, V value) {
        if (value == null) flags.remove(flag);
        else flags.put(flag, value);
    }

    /** The value this region sets for the flag, or null. */
    @SuppressWarnings("unchecked")
    public <V> V getFlag(Flag<V> flag) {
        return (V) flags.get(flag);
    }

    public abstract boolean contains(BlockVector3 point);
}
