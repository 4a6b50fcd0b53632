/*
 * Holds the WorldGuard flag registry, read once in the constructor, so flags can be looked up by
 * name.
 */
package dev.gartedex.litecore.plugins.regions;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

public class WorldGuardFlags {

    public FlagRegistry registry;

    public WorldGuardFlags(){
        registry = WorldGuard.getInstance().getFlagRegistry();
    }
}
