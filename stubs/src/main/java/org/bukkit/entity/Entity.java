// Stand-in for the Bukkit API's Entity (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

/**
 * Something in a world: id, position, velocity, flags, custom name, persistent data and metadata.
 * The world's tick moves it (see stubserver.world.WorldSim). Equal by UUID.
 * Subclasses (Player included) use the protected state directly.
 */
public class Entity {
    protected final UUID uuid;
    protected final EntityType type;
    protected Location location;
    protected Vector velocity = new Vector();
    protected boolean dead;
    protected String customName;
    protected boolean customNameVisible;
    protected boolean gravity = true;
    protected boolean invulnerable;
    protected boolean persistent = true;
    protected boolean silent;
    protected boolean glowing;
    protected int fireTicks;
    protected final PersistentDataContainer dataContainer = new PersistentDataContainer();
    protected final List<MetadataValue> metadata = new ArrayList<>();
    protected final List<String> metadataKeys = new ArrayList<>();
    /** Ticks lived; the world counts them. */
    public int ticksLived;

    public Entity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    protected Entity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
    }

    public UUID getUniqueId() { return uuid; }

    public EntityType getType() { return type; }

    /** The custom name, else the type's name ("Armor Stand"). */
    public String getName() {
        if (customName != null) return customName;
        StringBuilder sb = new StringBuilder();
        for (String part : type.name().toLowerCase().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    public World getWorld() { return location.getWorld(); }

    /** A copy of the position; changing it does not move the entity. */
    public Location getLocation() { return location.clone(); }

    public Vector getVelocity() { return velocity.clone(); }

    public void setVelocity(Vector v) { velocity = v.clone(); }

    /** Moves the entity (to another world too); velocity is kept. */
    public boolean teleport(Location to) {
        World from = getWorld();
        location = to.clone();
        if (from != to.getWorld() && !dead) {
            if (from != null) from.removeEntity(this);
            if (to.getWorld() != null) to.getWorld().addEntity(this);
        }
        return true;
    }

    public boolean teleport(Entity target) {
        return teleport(target.getLocation());
    }

    /** Takes the entity out of its world. */
    public void remove() {
        dead = true;
        World w = getWorld();
        if (w != null) w.removeEntity(this);
    }

    public boolean isDead() { return dead; }

    /** Alive and still in its world. */
    public boolean isValid() {
        return !dead && getWorld() != null && getWorld().getEntity(uuid) == this;
    }

    /** The hitbox around the position (feet at the bottom centre). */
    public BoundingBox getBoundingBox() {
        double hw = type.getWidth() / 2, h = type.getHeight();
        double x = location.getX(), y = location.getY(), z = location.getZ();
        return new BoundingBox(x - hw, y, z - hw, x + hw, y + h, z + hw);
    }

    public PersistentDataContainer getPersistentDataContainer() { return dataContainer; }

    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }

    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setGlowing(boolean glowing) { this.glowing = glowing; }

    public void setFireTicks(int ticks) { fireTicks = ticks; }

    /** Stores a value under key; a value from the same plugin replaces the old one. */
    public void setMetadata(String key, MetadataValue value) {
        for (int i = 0; i < metadata.size(); i++) {
            if (metadataKeys.get(i).equals(key) && metadata.get(i).getOwningPlugin() == value.getOwningPlugin()) {
                metadata.set(i, value);
                return;
            }
        }
        metadataKeys.add(key);
        metadata.add(value);
    }

    /** Every plugin's value under key (empty list when none). */
    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> out = new ArrayList<>();
        for (int i = 0; i < metadata.size(); i++) {
            if (metadataKeys.get(i).equals(key)) out.add(metadata.get(i));
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity e && e.uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + " " + uuid + " at " + location.getX() + ","
                + location.getY() + "," + location.getZ() + (customName != null ? " '" + customName + "'" : "") + "}";
    }
}
