// Stand-in for WorldGuard's WorldGuard entry point (hooked plugin API), written from LiteFish's callers.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

import stubserver.plugins.WorldGuardStandIn;

public class WorldGuard {
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final WorldGuardPlatform platform = new WorldGuardPlatform();

    /** The instance of the enabled WorldGuard stand-in (IllegalStateException without it). */
    public static WorldGuard getInstance() {
        return WorldGuardStandIn.get().worldGuard();
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public WorldGuardPlatform getPlatform() {
        return platform;
    }
}
