// Stand-in for WorldGuard's FlagRegistry (hooked plugin API): flags by case-insensitive name.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.Flags;

import java.util.HashMap;
import java.util.Map;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    public FlagRegistry() {
        register(Flags.BLOCK_PLACE);
        register(Flags.BLOCK_BREAK);
        register(Flags.USE);
        register(Flags.CHEST_ACCESS);
    }

    /** Adds a flag; IllegalStateException when its name is taken. */
    public void register(Flag<?> flag) {
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) {
            throw new IllegalStateException("flag already registered: " + flag.getName());
        }
    }

    /** The flag of that name, or null. */
    public Flag<?> get(String name) {
        return flags.get(name.toLowerCase());
    }
}
