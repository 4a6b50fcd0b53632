// Stand-in server: block, biome and furnace storage of one world (world simulation part).
package stubserver.world;

import static org.bukkit.World.GROUND_Y;
import static org.bukkit.World.LAVA_MAX_X;
import static org.bukkit.World.LAVA_MIN_X;
import static org.bukkit.World.MIN_Y;
import static org.bukkit.World.POOL_BOTTOM_Y;
import static org.bukkit.World.POOL_MAX_Z;
import static org.bukkit.World.POOL_MIN_Z;
import static org.bukkit.World.VOID_EDGE_X;
import static org.bukkit.World.WATER_MAX_X;
import static org.bukkit.World.WATER_MIN_X;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World.Environment;
import org.bukkit.block.Biome;
import org.bukkit.block.data.BlockData;

/**
 * Blocks are generated from the layout in org.bukkit.World; only changed positions are stored.
 * Stored data is private: callers get copies through org.bukkit.World.
 */
public class WorldStore {
    private final Environment environment;
    private final Map<Long, BlockData> changed = new HashMap<>();
    private final Map<Long, Biome> biomes = new HashMap<>();
    private final Map<Long, Short> burnTimes = new HashMap<>();
    private final Map<Material, BlockData> defaults = new HashMap<>();

    public WorldStore(Environment environment) {
        this.environment = environment;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /** The block's data (shared; do not change it). */
    public synchronized BlockData get(int x, int y, int z) {
        BlockData d = changed.get(key(x, y, z));
        if (d != null) return d;
        return defaults.computeIfAbsent(generated(x, y, z), Material::createBlockData);
    }

    public synchronized void set(int x, int y, int z, BlockData data) {
        changed.put(key(x, y, z), data);
        if (data.getMaterial() != Material.FURNACE) burnTimes.remove(key(x, y, z));
    }

    /** What the layout puts at a position. */
    private Material generated(int x, int y, int z) {
        if (x >= VOID_EDGE_X || y < MIN_Y || y > GROUND_Y) return Material.AIR;
        if (y == MIN_Y) return Material.BEDROCK;
        if (y >= POOL_BOTTOM_Y && z >= POOL_MIN_Z && z <= POOL_MAX_Z) {
            if (x >= WATER_MIN_X && x <= WATER_MAX_X) return Material.WATER;
            if (x >= LAVA_MIN_X && x <= LAVA_MAX_X) return Material.LAVA;
        }
        return switch (environment) {
            case NETHER -> Material.NETHERRACK;
            case THE_END -> Material.END_STONE;
            default -> y == GROUND_Y ? Material.GRASS_BLOCK : y >= GROUND_Y - 3 ? Material.DIRT : Material.STONE;
        };
    }

    /** Copies of what differs from the layout, kept across a restart by WorldFile. */
    public synchronized Map<Long, BlockData> changedBlocks() {
        return new HashMap<>(changed);
    }

    public synchronized Map<Long, Biome> changedBiomes() {
        return new HashMap<>(biomes);
    }

    public synchronized void restore(Map<Long, BlockData> blocks, Map<Long, Biome> columnBiomes) {
        changed.putAll(blocks);
        biomes.putAll(columnBiomes);
    }

    public synchronized Biome getBiome(int x, int z) {
        Biome b = biomes.get(column(x, z));
        if (b != null) return b;
        return switch (environment) {
            case NETHER -> Biome.NETHER_WASTES;
            case THE_END -> Biome.THE_END;
            default -> Biome.PLAINS;
        };
    }

    public synchronized void setBiome(int x, int z, Biome biome) {
        biomes.put(column(x, z), biome);
    }

    public synchronized short getBurnTime(int x, int y, int z) {
        return burnTimes.getOrDefault(key(x, y, z), (short) 0);
    }

    public synchronized void setBurnTime(int x, int y, int z, short ticks) {
        if (ticks > 0) burnTimes.put(key(x, y, z), ticks);
        else burnTimes.remove(key(x, y, z));
    }

    /** Furnaces burn their fuel down by one tick. */
    public synchronized void tick() {
        Iterator<Map.Entry<Long, Short>> it = burnTimes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Short> e = it.next();
            if (e.getValue() <= 1) it.remove();
            else e.setValue((short) (e.getValue() - 1));
        }
    }
}
