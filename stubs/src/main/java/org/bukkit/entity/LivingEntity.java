// Stand-in for the Bukkit API's LivingEntity (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** A mob, an armor stand or (as Player's base) a player. */
public class LivingEntity extends Entity {
    /** Speed of a launched projectile, in blocks per tick. */
    public static final double LAUNCH_SPEED = 1.0;

    protected boolean ai = true;
    protected boolean collidable = true;
    protected boolean removeWhenFarAway = true;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    protected LivingEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
    }

    /** Eye height: 85% of the hitbox height (1.53 for a 1.8 player is close to 1.62). */
    protected double getEyeHeight() {
        return type == EntityType.PLAYER ? 1.62 : type.getHeight() * 0.85;
    }

    /** A copy of the position raised to eye height, with the same yaw and pitch. */
    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    /**
     * Spawns a projectile of the given kind (the stand-in knows FishHook) at the eyes, flying where
     * this entity looks, with this entity as shooter.
     */
    public <T extends Entity> T launchProjectile(Class<? extends T> kind) {
        if (!FishHook.class.isAssignableFrom(kind)) {
            throw new IllegalArgumentException("Projectile not supported here: " + kind.getName());
        }
        World world = getWorld();
        Location eye = getEyeLocation();
        FishHook hook = new FishHook(eye);
        hook.setShooter(this);
        Vector dir = eye.getDirection();
        hook.setVelocity(dir.multiply(LAUNCH_SPEED));
        world.addEntity(hook);
        return kind.cast(hook);
    }

    /** The arm swing animation: nothing to show here. */
    public void swingMainHand() {
    }

    public void setAI(boolean ai) { this.ai = ai; }

    public void setCollidable(boolean collidable) { this.collidable = collidable; }

    public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }
}
