// Stand-in server: a world kept across a restart, as a server keeps its world folder (world simulation part).
package stubserver.world;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/**
 * On stop the server writes each world's changed blocks, biomes and persistent entities (not players
 * or hooks) to &lt;world name&gt;/stand-in.dat in its folder; on start, before plugins enable, it reads
 * them back, entities with their ids, positions, names, flags, persistent data and what they show or
 * carry. A world with nothing changed leaves no file.
 */
public final class WorldFile {
    /**
     * A world is saved as one Java-serialized file rather than a real server's NBT region files.
     * Only the attributes listed in SavedEntity and the four block fields are kept, so any other
     * entity or block state is lost across a restart.
     */
    private static final String FILE = "stand-in.dat";

    private WorldFile() {
    }

    private record SavedEntity(String type, UUID id, double x, double y, double z, float yaw, float pitch,
                               String name, boolean gravity, boolean invulnerable, Map<String, Object> tags,
                               String text, ItemStack item, String block, int experience) implements Serializable {
    }

    private record Saved(Map<Long, String> blocks, Map<Long, Biome> biomes, List<SavedEntity> entities)
            implements Serializable {
    }

    private static Path file(World world) {
        return Path.of(world.getName(), FILE);
    }

    public static void save(World world) throws IOException {
        Map<Long, String> blocks = new HashMap<>();
        world.store().changedBlocks().forEach((k, d) -> blocks.put(k, blockText(d)));
        List<SavedEntity> entities = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            if (e instanceof Player || e instanceof FishHook || e.isDead() || !e.isPersistent()) continue;
            Location l = e.getLocation();
            entities.add(new SavedEntity(e.getType().name(), e.getUniqueId(), l.getX(), l.getY(), l.getZ(),
                    l.getYaw(), l.getPitch(), e.getCustomName(), e.hasGravity(), e.isInvulnerable(),
                    e.getPersistentDataContainer().asMap(),
                    e instanceof TextDisplay t ? t.getText() : null,
                    e instanceof Item i ? i.getItemStack() : e instanceof ItemDisplay d ? d.getItemStack() : null,
                    e instanceof BlockDisplay b && b.getBlock() != null ? blockText(b.getBlock())
                            : e instanceof FallingBlock f ? blockText(f.getBlockData()) : null,
                    e instanceof ExperienceOrb o ? o.getExperience() : 0));
        }
        Map<Long, Biome> biomes = world.store().changedBiomes();
        Path file = file(world);
        if (blocks.isEmpty() && biomes.isEmpty() && entities.isEmpty()) {
            Files.deleteIfExists(file);
            return;
        }
        Files.createDirectories(file.getParent());
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            out.writeObject(new Saved(blocks, biomes, entities));
        }
    }

    public static void load(World world) throws IOException, ReflectiveOperationException {
        Path file = file(world);
        if (!Files.exists(file)) return;
        Saved saved;
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            saved = (Saved) in.readObject();
        }
        Map<Long, BlockData> blocks = new HashMap<>();
        saved.blocks().forEach((k, text) -> blocks.put(k, block(text)));
        world.store().restore(blocks, saved.biomes());
        Field id = Entity.class.getDeclaredField("uuid");
        id.setAccessible(true);
        // Each entity is spawned fresh and then given its saved id, rather than rebuilt from a
        // full saved record as on a real server. Anything not set in the lines below keeps the
        // value it had at spawn.
        for (SavedEntity s : saved.entities()) {
            Location at = new Location(world, s.x(), s.y(), s.z(), s.yaw(), s.pitch());
            EntityType type = EntityType.valueOf(s.type());
            Entity e = switch (type) {
                case ITEM -> world.dropItem(at, s.item());
                case FALLING_BLOCK -> world.spawnFallingBlock(at, block(s.block()));
                default -> world.spawnEntity(at, type);
            };
            world.removeEntity(e);
            id.set(e, s.id());
            world.addEntity(e);
            e.setCustomName(s.name());
            e.setGravity(s.gravity());
            e.setInvulnerable(s.invulnerable());
            s.tags().forEach((k, v) -> tag(e, k, v));
            if (e instanceof TextDisplay t) t.setText(s.text());
            if (e instanceof ItemDisplay d) d.setItemStack(s.item());
            if (e instanceof BlockDisplay b && s.block() != null) b.setBlock(block(s.block()));
            if (e instanceof ExperienceOrb o) o.setExperience(s.experience());
        }
    }

    /** "MATERIAL facing lit axis". */
    private static String blockText(BlockData data) {
        BlockDataImpl d = (BlockDataImpl) data;
        return d.material.name() + " " + d.facing.name() + " " + d.lit + " " + d.axis.name();
    }

    private static BlockData block(String text) {
        String[] p = text.split(" ");
        BlockDataImpl d = BlockDataImpl.create(Material.valueOf(p[0]));
        d.facing = BlockFace.valueOf(p[1]);
        d.lit = Boolean.parseBoolean(p[2]);
        d.axis = Axis.valueOf(p[3]);
        return d;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tag(Entity e, String key, Object value) {
        int i = key.indexOf(':');
        NamespacedKey k = new NamespacedKey(key.substring(0, i), key.substring(i + 1));
        PersistentDataType type = value instanceof Byte ? PersistentDataType.BYTE
                : value instanceof Integer ? PersistentDataType.INTEGER
                : value instanceof Long ? PersistentDataType.LONG
                : value instanceof Double ? PersistentDataType.DOUBLE : PersistentDataType.STRING;
        e.getPersistentDataContainer().set(k, type, value);
    }
}
