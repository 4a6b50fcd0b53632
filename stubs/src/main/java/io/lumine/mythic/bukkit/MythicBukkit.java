// Stand-in for MythicMobs' MythicBukkit entry point (hooked plugin API), written from LiteFish's callers.
package io.lumine.mythic.bukkit;

import io.lumine.mythic.core.mobs.MobExecutor;

import stubserver.plugins.MythicMobsStandIn;

public class MythicBukkit {
    private final MobExecutor mobManager = new MobExecutor();

    /** The instance of the enabled MythicMobs stand-in (IllegalStateException without it). */
    public static MythicBukkit inst() {
        return MythicMobsStandIn.get().mythic();
    }

    public MobExecutor getMobManager() {
        return mobManager;
    }
}
