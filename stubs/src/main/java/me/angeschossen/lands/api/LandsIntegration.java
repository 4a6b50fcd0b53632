// Stand-in for Lands' LandsIntegration (hooked plugin API), written from LiteFish's callers.
package me.angeschossen.lands.api;

import me.angeschossen.lands.api.land.LandWorld;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import stubserver.plugins.LandsStandIn;

public class LandsIntegration {
    private final LandsStandIn lands;

    private LandsIntegration(LandsStandIn lands) {
        this.lands = lands;
    }

    /** An integration for the calling plugin; IllegalStateException while Lands is not enabled. */
    public static LandsIntegration of(Plugin plugin) {
        return new LandsIntegration(LandsStandIn.get());
    }

    /** The world as Lands manages it, or null for a world Lands is turned off in. */
    public LandWorld getWorld(World world) {
        return lands.world(world);
    }
}
