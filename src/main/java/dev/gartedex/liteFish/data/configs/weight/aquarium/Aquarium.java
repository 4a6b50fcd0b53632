/*
 * Persists one placed aquarium block: the fish items in its slots, the entities spawned for those
 * fish and for its water, and the time it was last opened. Opening it through use first grows
 * every stored fish by the whole seconds that have passed, capped at that fish's configured
 * maximum weight, and then shows the GUI. create builds and registers a new aquarium with its
 * water displays. insert_fish and remove_fish keep slots and fishes in step under the same slot
 * number, and remove clears everything only once no slot is filled. Settings come from the
 * AquariumConfig named by config_id, which is looked up again on each call.
 */
package dev.gartedex.liteFish.data.configs.weight.aquarium;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.gui.aquarium.AquariumGUI;
import dev.gartedex.liteFish.managers.FishingManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.LiteLocation;
import dev.gartedex.litecore.managers.RandomManager;
import dev.gartedex.litecore.managers.files.ConfigFile;
import dev.gartedex.litecore.managers.notification.NotifActions;
import dev.gartedex.litecore.managers.notification.Notification;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@ConfigFile("data/aquariums/")
public class Aquarium extends FileConfig {

    /**
     * Epoch milliseconds of the last growth update; create sets it, and use moves it forward only
     * when at least one whole second has passed.
     */
    public long last_open;
    public String config_id;
    /**
     * Maps a slot number to the UUID of the fish entity spawned for that slot, using the same keys
     * as slots.
     */
    public Map<Integer, UUID> fishes = new HashMap<>();
    public Map<Integer, LiteItem> slots = new HashMap<>();
    /**
     * UUIDs of the BlockDisplay water entities; this stays null when the config lists no water
     * materials.
     */
    public List<UUID> water_entity;
    private static Object SCALE_ATTRIBUTE;
    private static java.lang.reflect.Method GET_ATTRIBUTE_METHOD;
    private static java.lang.reflect.Method SET_BASE_VALUE_METHOD;

    static {
        // The scale attribute and its getter and setter are looked up by reflection; any failed
        // lookup is swallowed, so the class still loads, and that field and the ones after it stay
        // null.
        try {
            Class<?> attributeClass = Class.forName("org.bukkit.attribute.Attribute");
            SCALE_ATTRIBUTE = Enum.valueOf((Class<Enum>) attributeClass, "GENERIC_SCALE");
            GET_ATTRIBUTE_METHOD = Entity.class.getMethod("getAttribute", attributeClass);

            Class<?> attributeInstanceClass = Class.forName("org.bukkit.attribute.AttributeInstance");
            SET_BASE_VALUE_METHOD = attributeInstanceClass.getMethod("setBaseValue", double.class);
        } catch (Exception ignored) {}
    }

    public void use(Player player){
        long now = System.currentTimeMillis();
        // Whole seconds since last_open: with last_open 10000 and now 12500 this gives 2. At 0,
        // last_open is left alone, so quick reopenings still add up.
        long sec = (now - last_open) / 1000;
        if (sec > 0) {
            second_passed((int) sec);
            // The clock is reset to now, so the 500 ms remainder from the example is not carried
            // into the next call.
            last_open = System.currentTimeMillis();
        }
        new AquariumGUI(player,this);
    }

    public void second_passed(int seconds) {
        AquariumConfig config = get_config();
        // Growth is linear: a base_growth of 1.0 over 30 seconds adds 30 to every fish that grows.
        double adder = config.base_growth * seconds;

        // A fresh map is filled while iterating slots and swapped in at the end, so slots is not
        // modified during the loop.
        Map<Integer, LiteItem> updated = new HashMap<>();
        boolean update = false;
        for (var entry : slots.entrySet()) {

            ItemStack fish = entry.getValue().get_item();
            double weight = NBTUtils.readNbtDouble(fish, "weight");
            // A weight of 0 marks a fish that does not grow; it is copied over unchanged.
            if (weight == 0) {
                updated.put(entry.getKey(), entry.getValue());
                continue;
            }

            weight += adder;
            DropConfig drop_config = LiteFish.cache_drop.get(NBTUtils.readNbtString(fish, "id"));
            // A fish whose drop is no longer loaded is kept as it is and does not grow.
            if (drop_config == null) {
                updated.put(entry.getKey(), entry.getValue());
                continue;
            }

            // drop_config.weight is a "min-max" range. For "2-15" the cap is 15, for "0.5-2.5" it
            // is 2.5.
            double max_weight = Double.parseDouble(drop_config.weight.split("-")[1]);
            // Example: a weight of 14 plus 30 is 44, which the "2-15" range cuts to 15.
            if (weight > max_weight) {
                weight = max_weight;
            }

            // The new weight and the range string go to FishingManager.update_weight_lore on the
            // stack, which is then stored as a fresh LiteItem.
            FishingManager.update_weight_lore(fish, weight , drop_config.weight);
            updated.put(entry.getKey(), new LiteItem(fish));
            update = true;
        }

        slots = updated;
        // The file is saved only when at least one fish was updated.
        if (update) save();
    }

    public void insert_fish(ItemStack item, int slot) {
        // A one-item copy is stored, and the caller's own stack is reduced by one further down.
        ItemStack s = new ItemStack(item);
        s.setAmount(1);
        LiteItem fish = new LiteItem(s);
        slots.put(slot,fish);

        // The candidate list holds only PUFFERFISH, so that type is always spawned.
        EntityType type = RandomManager.getRandomElement(List.of(EntityType.PUFFERFISH));

        // The spawn point is a random spot inside the block at the location built from this
        // aquarium's id.
        Location location = randomInsideBlock(new LiteLocation(get_id()).getLocation());
        Entity entity = location.getWorld().spawnEntity(location, type);

        // AI, collision and despawn settings exist only on living entities; the settings after
        // this block apply to any entity.
        if (entity instanceof LivingEntity living) {
            living.setAI(false);
            living.setCollidable(false);
            living.setRemoveWhenFarAway(false);
        }

        entity.setGravity(false);
        entity.setInvulnerable(true);
        entity.setPersistent(true);
        entity.setSilent(true);

        // A byte value of 1 under the plugin's "aquarium" key marks the entity as belonging to an
        // aquarium.
        NamespacedKey key = new NamespacedKey(LiteCore.plugin, "aquarium");
        entity.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);

        item.setAmount(item.getAmount() - 1);
        // The entity is recorded under the same slot number as the item, so remove_fish can find
        // it.
        fishes.put(slot,entity.getUniqueId());
        save();
    }

    public ItemStack remove_fish(int slot) {
        // The slot must hold a fish: slots.get returns null for an empty slot, and get_item then
        // throws a NullPointerException.
        ItemStack stack = slots.get(slot).get_item();
        slots.remove(slot);

        UUID uuid = fishes.get(slot);
        // The entity is removed only if it can be found by its UUID; the slot's UUID entry is
        // dropped either way.
        if (uuid != null) {
            Entity entity = Bukkit.getEntity(fishes.get(slot));
            if (entity != null) entity.remove();
        }
        fishes.remove(slot);
        save();
        return stack;
    }

    public void remove(Player player){
        // An aquarium that still holds fish is not removed, and the player only gets the BAD
        // notification.
        if (!slots.isEmpty()){
            notif(player, NotifActions.BAD);
            return;
        }

        // The block is cleared and the water displays are removed before the aquarium is
        // unregistered from LiteFish.aquariums and its file is deleted.
        Block block = new LiteLocation(get_id()).getLocation().getBlock();
        block.setType(Material.AIR);

        if (water_entity != null) {
            for (UUID uuid : water_entity){
                var water = Bukkit.getEntity(uuid);
                if (water != null) water.remove();
            }
        }

        LiteFish.aquariums.remove(get_id());
        delete();

        notif(player, NotifActions.BREAK);
    }

    /**
     * id names the AquariumConfig; both the file name and the registry key are the block's
     * LiteLocation key.
     */
    public static Aquarium create(Player player, Block block, String id) {
        Aquarium aquarium = new Aquarium();
        aquarium.config_id = id;
        aquarium.last_open = System.currentTimeMillis();
        // get_config works as soon as config_id is set, even before the file is named.
        AquariumConfig config = aquarium.get_config();
        String key = new LiteLocation(block).getKey();
        aquarium.set_file(key);

        Location location = block.getLocation();
        World world = location.getWorld();

        if (config.water_material != null) {
            aquarium.water_entity = new ArrayList<>();
            // Each material name gets one BlockDisplay; a name that Material.valueOf rejects is
            // skipped by the catch.
            for (String m : config.water_material) {
                try {
                    Material material = Material.valueOf(m);
                    BlockDisplay display = world.spawn(location, BlockDisplay.class);
                    display.setBlock(material.createBlockData());

                    // A translation of 0.05 and a scale of 0.9 on each axis keep the display
                    // inside the block, since 0.05 + 0.9 + 0.05 = 1 leaves a 0.05 margin on each
                    // side.
                    Transformation transformation = new Transformation(
                            new Vector3f(0.05f, 0.05f, 0.05f),
                            new Quaternionf(),
                            new Vector3f(0.9f, 0.9f, 0.9f),
                            new Quaternionf()
                    );
                    display.setTransformation(transformation);
                    display.setInterpolationDuration(0);

                    aquarium.water_entity.add(display.getUniqueId());
                } catch (Exception ignored){}
            }
        }

        LiteFish.aquariums.put(key,aquarium);
        aquarium.save();
        aquarium.notif(player, NotifActions.PLACE);
        return aquarium;
    }

    public AquariumConfig get_config() {
        // Returns null when no AquariumConfig is loaded under config_id.
        return LiteFish.aquariums_config.get(this.config_id);
    }

    /**
     * Sends the config's notification for the action, with aquarium_name filled from the aquarium
     * item's name; it does nothing when there is no config or no notification.
     */
    public void notif(Player player , NotifActions action){
        AquariumConfig config = get_config();
        if (config == null) return;
        Notification notification = config.notification;
        if (notification == null) return;

        // Map.of gives an immutable map, so it is copied into a mutable HashMap before being
        // passed on.
        Map<String, String> map = new HashMap<>(
                Map.of("aquarium_name", config.aquarium_item.get_name()));

        notification.notif(player, map, action);
    }

    public Location randomInsideBlock(Location base) {
        ThreadLocalRandom r = ThreadLocalRandom.current();

        double padding = 0.2;
        // A padding of 0.2 keeps each coordinate between base + 0.2 and base + 0.8, so for a base
        // x of 10 the x lies between 10.2 and 10.8.
        double x = base.getX() + padding + (1 - padding * 2) * r.nextDouble();
        double y = base.getY() + padding + (1 - padding * 2) * r.nextDouble();
        double z = base.getZ() + padding + (1 - padding * 2) * r.nextDouble();

        // Yaw covers the full turn from 0 to 360 degrees, while pitch only ranges from -15 to 15.
        float yaw = r.nextFloat() * 360f;
        float pitch = (r.nextFloat() - 0.5f) * 30f;

        return new Location(base.getWorld(), x, y, z, yaw, pitch);
    }

}
