// Stand-in server: the registry of loaded worlds (world simulation part).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.entity.Entity;

/**
 * The server's worlds by name. On first use it creates "world" (NORMAL), "world_nether" (NETHER)
 * and "world_the_end" (THE_END), all with the layout described on org.bukkit.World.
 */
public final class Worlds {
    private static final Map<String, World> WORLDS = new LinkedHashMap<>();

    private Worlds() {
    }

    private static void ensureDefaults() {
        if (!WORLDS.isEmpty()) return;
        create("world", Environment.NORMAL);
        create("world_nether", Environment.NETHER);
        create("world_the_end", Environment.THE_END);
    }

    /** Creates and registers a new world; the name must be unused. */
    public static synchronized World create(String name, Environment environment) {
        if (WORLDS.containsKey(name)) throw new IllegalArgumentException("World exists: " + name);
        World w = new World(name, environment);
        WORLDS.put(name, w);
        return w;
    }

    public static synchronized List<World> all() {
        ensureDefaults();
        return new ArrayList<>(WORLDS.values());
    }

    /** The world with this name, or null. */
    public static synchronized World get(String name) {
        ensureDefaults();
        return WORLDS.get(name);
    }

    /** The overworld, "world". */
    public static World main() {
        return get("world");
    }

    /** Where players appear: on the grass between the pools of "world", facing the water (east). */
    public static Location spawn() {
        return new Location(main(), World.SPAWN_X, World.SPAWN_Y, World.SPAWN_Z, -90f, 0f);
    }

    /** The entity with this id in any world, or null. */
    public static Entity entity(UUID id) {
        for (World w : all()) {
            Entity e = w.getEntity(id);
            if (e != null) return e;
        }
        return null;
    }

    /** One tick for every world. */
    public static void tick() {
        for (World w : all()) w.tick();
    }

    /** Forgets all worlds, so a fresh server in the same JVM (e.g. between tests) gets new ones. */
    public static synchronized void reset() {
        WORLDS.clear();
    }
}
