// Stand-in for the Bukkit API's World (host server API), written from LiteFish's callers.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

import stubserver.world.WorldSim;
import stubserver.world.WorldStore;

/**
 * An in-memory world: blocks, a biome per column, time, weather and entities.
 *
 * <h2>Layout (the same in every stand-in world; the constants below are the one place it is set)</h2>
 * <ul>
 * <li>Ground everywhere with x &lt; {@link #VOID_EDGE_X}: bedrock at y={@link #MIN_Y}, stone up to
 *     y=62, and the top block at y={@link #GROUND_Y} (grass in the overworld, netherrack in the
 *     nether, end stone in the end). Players stand at y=64.</li>
 * <li>Water pool: x {@link #WATER_MIN_X}..{@link #WATER_MAX_X}, z {@link #POOL_MIN_Z}..{@link #POOL_MAX_Z},
 *     water in y 61..63 (surface block y=63, open air above). East of spawn.</li>
 * <li>Lava pool: x {@link #LAVA_MIN_X}..{@link #LAVA_MAX_X}, same z and depth. West of spawn.</li>
 * <li>Void edge: every column with x &ge; {@link #VOID_EDGE_X} has no blocks at all, so a hook
 *     cast east from x≈28 falls past y=0; entities below y={@link #VOID_KILL_Y} are removed.</li>
 * <li>Spawn: ({@link #SPAWN_X}, {@link #SPAWN_Y}, {@link #SPAWN_Z}) on the grass between the pools.
 *     Facing east (yaw -90) a cast lands in water, facing west (yaw 90) in lava.</li>
 * <li>Biome: PLAINS (overworld), NETHER_WASTES (nether), THE_END (end) in every column until set.</li>
 * <li>Time starts at 1000 (morning) and advances one per tick; weather starts clear.</li>
 * </ul>
 * Worlds are made and looked up through stubserver.Worlds; {@link #tick()} runs one tick.
 */
public class World {
    public static final int MIN_Y = -64;
    public static final int MAX_HEIGHT = 320;
    public static final int GROUND_Y = 63;
    public static final int POOL_BOTTOM_Y = 61;
    public static final int WATER_MIN_X = 3, WATER_MAX_X = 12;
    public static final int LAVA_MIN_X = -12, LAVA_MAX_X = -3;
    public static final int POOL_MIN_Z = -5, POOL_MAX_Z = 4;
    public static final int VOID_EDGE_X = 32;
    public static final double VOID_KILL_Y = -128;
    public static final double SPAWN_X = 0.5, SPAWN_Y = 64, SPAWN_Z = 0.5;

    /** The kind of world. */
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final WorldStore store;
    private final WorldSim sim;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long fullTime = 1000;
    private boolean storm;
    private boolean thundering;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        this.store = new WorldStore(environment);
        this.sim = new WorldSim(this);
    }

    public String getName() { return name; }

    public Environment getEnvironment() { return environment; }

    public int getMaxHeight() { return MAX_HEIGHT; }

    /** Every chunk of the in-memory world is loaded. */
    public boolean isChunkLoaded(int chunkX, int chunkZ) { return true; }

    // ---- blocks and biomes ----

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Material getType(int x, int y, int z) {
        return store.get(x, y, z).getMaterial();
    }

    public void setType(int x, int y, int z, Material type) {
        store.set(x, y, z, type.createBlockData());
    }

    /** A copy of the block's data. */
    public BlockData getBlockData(int x, int y, int z) {
        return store.get(x, y, z).clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        store.set(x, y, z, data.clone());
    }

    /** The biome of the column (y is ignored). */
    public Biome getBiome(int x, int y, int z) {
        return store.getBiome(x, z);
    }

    /** Sets the biome of the whole column (y is ignored). */
    public void setBiome(int x, int y, int z, Biome biome) {
        store.setBiome(x, z, biome);
    }

    /** The stand-in's block, biome and furnace storage. */
    public WorldStore store() { return store; }

    // ---- time and weather ----

    /** Time of day, 0..23999. */
    public long getTime() { return fullTime % 24000; }

    /** Sets the time of day, keeping the day count. */
    public void setTime(long time) {
        long base = fullTime - fullTime % 24000;
        fullTime = base + Math.floorMod(time, 24000L);
    }

    /** Ticks since the world began (days * 24000 + time of day). */
    public long getFullTime() { return fullTime; }

    public boolean hasStorm() { return storm; }

    public void setStorm(boolean storm) {
        this.storm = storm;
        if (!storm) thundering = false;
    }

    public boolean isThundering() { return thundering; }

    /** Thunder comes with a storm. */
    public void setThundering(boolean thundering) {
        this.thundering = thundering;
        if (thundering) storm = true;
    }

    // ---- sounds and particles: nothing to show ----

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
    }

    /** A sound by its resource name ("namespace:key"). */
    public void playSound(Location location, String sound, float volume, float pitch) {
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
    }

    // ---- entities ----

    /** Adds an entity (a joining player, a launched hook) to this world. */
    public void addEntity(Entity entity) {
        synchronized (entities) {
            entities.put(entity.getUniqueId(), entity);
        }
    }

    /** Takes an entity out of this world (Entity.remove and teleports call it). */
    public void removeEntity(Entity entity) {
        synchronized (entities) {
            entities.remove(entity.getUniqueId());
        }
    }

    /** The entity with this id in this world, or null. */
    public Entity getEntity(UUID id) {
        synchronized (entities) {
            return entities.get(id);
        }
    }

    /** A snapshot of all entities, in spawn order. */
    public List<Entity> getEntities() {
        synchronized (entities) {
            return new ArrayList<>(entities.values());
        }
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawnEntity(location, type, true);
    }

    /** Spawns a new entity of a spawnable type (randomizeData has no effect here). */
    public Entity spawnEntity(Location location, EntityType type, boolean randomizeData) {
        if (!type.isSpawnable()) throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        Location at = withWorld(location);
        Entity e = switch (type) {
            case ARMOR_STAND -> new ArmorStand(at);
            case ITEM_DISPLAY -> new ItemDisplay(at);
            case TEXT_DISPLAY -> new TextDisplay(at);
            case BLOCK_DISPLAY -> new BlockDisplay(at);
            case EXPERIENCE_ORB -> new ExperienceOrb(at);
            default -> new LivingEntity(type, at);
        };
        addEntity(e);
        return e;
    }

    /** Spawns an entity of the given class (one of the spawnable types' classes). */
    public <T extends Entity> T spawn(Location location, Class<T> kind) {
        for (EntityType type : EntityType.values()) {
            if (type.isSpawnable() && type.getEntityClass() == kind) {
                return kind.cast(spawnEntity(location, type));
            }
        }
        throw new IllegalArgumentException("Cannot spawn an entity of class " + kind.getName());
    }

    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        FallingBlock e = new FallingBlock(withWorld(location), data);
        addEntity(e);
        return e;
    }

    /** Drops a copy of the stack at the location, at rest; it can be picked up after a short delay. */
    public Item dropItem(Location location, ItemStack stack) {
        Item e = new Item(withWorld(location), stack);
        addEntity(e);
        return e;
    }

    /** Entities whose hitbox meets the box of the given half-sizes around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double dx, double dy, double dz) {
        double x = location.getX(), y = location.getY(), z = location.getZ();
        BoundingBox box = new BoundingBox(x - dx, y - dy, z - dz, x + dx, y + dy, z + dz);
        List<Entity> out = new ArrayList<>();
        for (Entity e : getEntities()) {
            BoundingBox eb = e.getBoundingBox();
            if (eb.getMinX() <= box.getMaxX() && eb.getMaxX() >= box.getMinX()
                    && eb.getMinY() <= box.getMaxY() && eb.getMaxY() >= box.getMinY()
                    && eb.getMinZ() <= box.getMaxZ() && eb.getMaxZ() >= box.getMinZ()) {
                out.add(e);
            }
        }
        return out;
    }

    /** The nearest entity accepted by the filter whose hitbox the ray meets within maxDistance, or null. */
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, Predicate<Entity> filter) {
        Vector from = start.toVector();
        Vector dir = direction.clone().normalize();
        Entity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity e : getEntities()) {
            if (filter != null && !filter.test(e)) continue;
            double t = e.getBoundingBox().rayHit(from, dir, maxDistance);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        if (best == null) return null;
        return new RayTraceResult(best);
    }

    /** One tick: time passes, furnaces burn, entities move, items get picked up. */
    public void tick() {
        fullTime++;
        store.tick();
        sim.tick();
    }

    private Location withWorld(Location location) {
        Location at = location.clone();
        at.setWorld(this);
        return at;
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
