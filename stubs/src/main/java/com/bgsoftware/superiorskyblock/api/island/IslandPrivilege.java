// Stand-in for SuperiorSkyblock2's IslandPrivilege (hooked plugin API): a named island permission.
package com.bgsoftware.superiorskyblock.api.island;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IslandPrivilege {
    private static final Map<String, IslandPrivilege> BY_NAME = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"BUILD", "BREAK", "INTERACT", "CHEST_ACCESS", "FARM_TRAMPING"}) {
            BY_NAME.put(name, new IslandPrivilege());
        }
    }

    private IslandPrivilege() {
    }

    /** The privilege of that name (case-insensitive), or null. */
    public static IslandPrivilege getByName(String name) {
        return BY_NAME.get(name.toUpperCase());
    }
}
