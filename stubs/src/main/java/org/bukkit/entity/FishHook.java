// Stand-in for the Bukkit API's FishHook (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A fishing bobber. It flies with gravity and stops in water or lava (the world's tick floats it at
 * the surface); past the void edge it keeps falling. getState() says whether it is bobbing in a
 * liquid.
 */
public class FishHook extends Entity {
    /** What the hook is doing. */
    public enum HookState {
        UNHOOKED, BOBBING
    }

    private LivingEntity shooter;
    private boolean applyLure = true;
    private int minLureTime = 20, maxLureTime = 80;
    private int minWaitTime = 100, maxWaitTime = 600;

    public FishHook(Location location) {
        super(EntityType.FISHING_BOBBER, location);
    }

    public void setShooter(LivingEntity shooter) { this.shooter = shooter; }

    /** BOBBING while in water or lava, else UNHOOKED. */
    public HookState getState() {
        Material m = location.getBlock().getType();
        return m == Material.WATER || m == Material.LAVA ? HookState.BOBBING : HookState.UNHOOKED;
    }

    public void setApplyLure(boolean applyLure) { this.applyLure = applyLure; }

    public void setLureTime(int min, int max) {
        minLureTime = min;
        maxLureTime = max;
    }

    /** Ticks before a bite (kept; here bites come from the terminal's `fish bite`). */
    public void setWaitTime(int min, int max) {
        minWaitTime = min;
        maxWaitTime = max;
    }
}
