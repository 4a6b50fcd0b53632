/*
 * Floating text made of small, invisible marker armor stands, one per line, stacked 0.25 blocks
 * apart below a point 1.6 above the given location and offset half a block on x and z, plus
 * optional stands wearing items placed around a block. Every stand gets the plugin's "text" byte
 * tag and has its UUID appended to the static white_list, and each instance stays in the static
 * map under its uuid until end or expiry. A positive time starts a once-a-second timer whose tick
 * counts down, refreshes lines holding %time% and, at zero, removes the text stands and reports
 * END_TIME to the callback.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class TextEntity {

    public static ConcurrentHashMap<UUID, TextEntity> map = new ConcurrentHashMap<>();
    public static List<UUID> white_list = new ArrayList<>();
    public UUID uuid;
    public boolean mini_game = false;
    Location center;
    public List<ArmorStand> entities = new ArrayList<>();
    public List<ArmorStand> items = new ArrayList<>();

    List<String> lines = new ArrayList<>();

    int time = 0;

    BukkitTask task;
    Consumer<Reason> reason;

    public enum Reason {
        END_TIME
    }

    public TextEntity(Location location, String lines, int time, Consumer<Reason> reason)
    {
        this.reason = reason;

        uuid = UUID.randomUUID();

        // The timer's first tick runs at once and decrements first, so time 10 is stored as 11,
        // shows 10 right away and expires on the eleventh tick, ten seconds later.
        this.time = time + 1;

        this.lines = List.of(lines.split("\n"));

        center = location.clone().add(0.5,1.6,0.5);
        Location l = center.clone();

        NamespacedKey key = new NamespacedKey(LiteCore.plugin, "text");

        for (String line : this.lines) {
            line = ColorManager.setMultiplyHexColor(line);

            ArmorStand armorStand = (ArmorStand) location.getWorld().spawnEntity(location.clone().add(0,-300,0), EntityType.ARMOR_STAND,false);
            white_list.add(armorStand.getUniqueId());
            armorStand.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
            // add changes l itself, so each line sits 0.25 below the one before, the first at
            // center minus 0.25, which matches create_stand's layout.
            armorStand.teleport(l.add(0,-0.25,0));
            armorStand.setCustomName(line);
            armorStand.setVisible(false);
            armorStand.setGravity(false);
            armorStand.setMarker(true);
            armorStand.setCustomNameVisible(true);
            armorStand.setSilent(true);
            armorStand.setSmall(true);
            armorStand.setCollidable(false);
            armorStand.setInvulnerable(true);

            entities.add(armorStand);
        }

        if (time > 0) task = Scheduler.runTaskTimer(this::tick, 20L);

        map.put(uuid, this);
    }

    public void clear_items() {
        // Removes only the item stands; the text lines stay.
        for (ArmorStand stand : items) {
            stand.remove();
        }
        items.clear();
    }

    public void add_item(Block block, ItemStack item, List<String> slots) {
        NamespacedKey key = new NamespacedKey(LiteCore.plugin, "text");

        Location location = block.getLocation();
        int rotation = 0;

        if (slots == null) {
            switch (block.getType()) {
                case BREWING_STAND -> {
                    List<Vector> vectors = List.of(
                            new Vector(0.7,-0.78,0),new Vector(0.2,-0.78,0.25),new Vector(0.2,-0.78,-0.25)
                    );

                    // Brewing stands cycle through three fixed offsets by item count and rise 0.01
                    // per item already placed, since 0.03 * size / 3.
                    location.add(vectors.get(items.size() % 3));
                    location.add(0,0.03 * (items.size() / 3.0),0);
                }
                // Anvils, furnaces and every other block type stack items on one spot, 0.03 higher
                // per existing item.
                case ANVIL, CHIPPED_ANVIL, DAMAGED_ANVIL, BLAST_FURNACE, FURNACE -> {
                    location.add(0.5,0.1,0);
                    location.add(0,0.03 * (items.size()),0);
                    BlockData data = block.getBlockData();
                    if (data instanceof Directional directional) {
                        BlockFace facing = directional.getFacing();
                        if (facing == BlockFace.SOUTH || facing == BlockFace.NORTH) {
                            rotation = 90;
                        }
                    }
                }
                default -> {
                    location.add(0.5,0.1,0);
                    location.add(0,0.03 * (items.size()),0);
                }
            }
        } else {
            location.add(0.5,0.1,0);

            int size = slots.size();

            // Configured slots are "x,y,z" offsets used in turn; slots must not be empty and each
            // entry needs three numbers, or the modulo or parsing throws. With two slots, the
            // third item reuses the first slot and sits 0.03 higher.
            String slot = slots.get(items.size() % size);

            String[] args = slot.split(",");

            Vector vector = new Vector(Double.parseDouble(args[0]),Double.parseDouble(args[1]),Double.parseDouble(args[2]));

            location.add(vector);
            location.add(0,0.03 * ((double) items.size() / size),0);

        }

        ArmorStand armorStand = (ArmorStand) location.getWorld().spawnEntity(location.clone().add(0,-20,0), EntityType.ARMOR_STAND,true);
        white_list.add(armorStand.getUniqueId());
        armorStand.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        armorStand.setVisible(false);
        armorStand.setGravity(false);
        armorStand.setMarker(true);
        armorStand.setSmall(true);
        armorStand.setBasePlate(false);
        armorStand.setHelmet(item);

        EulerAngle pose = new EulerAngle(Math.toRadians(90), 0,0); // 90 градусов по X

        armorStand.setHeadPose(pose);

        armorStand.teleport(location);

        items.add(armorStand);
    }

    /**
     * tick decrements before it checks, so set_time(5) shows 4 at the next tick.
     */
    public void set_time(int time) {
        this.time = time;
    }

    public UUID add_last()
    {
        // The new stand shows "game" one line below the current last one.
        ArmorStand last = create_stand(entities.size(),"game");

        entities.add(last);

        return last.getUniqueId();
    }

    public UUID get_last() {
        // Needs at least one line stand.
        ArmorStand last = entities.get(entities.size() - 1);

        return last.getUniqueId();
    }

    public ArmorStand create_stand(int pos, String line) {
        NamespacedKey key = new NamespacedKey(LiteCore.plugin, "text");
        pos++;

        Location l = center.clone();

        // Returns null when the chunk at center is not loaded.
        if (!ServerUtils.is_chunk_loaded(l)) return null;

        ArmorStand armorStand = (ArmorStand) center.getWorld().spawnEntity(center.clone().add(0,-300,0), EntityType.ARMOR_STAND,true);
        white_list.add(armorStand.getUniqueId());
        armorStand.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        armorStand.teleport(center.clone().add(0,-0.25 * pos,0));
        armorStand.setCustomName(line);
        armorStand.setVisible(false);
        armorStand.setGravity(false);
        armorStand.setMarker(true);
        armorStand.setCustomNameVisible(true);
        armorStand.setSilent(true);
        armorStand.setSmall(true);
        armorStand.setCollidable(false);
        armorStand.setInvulnerable(true);

        return armorStand;
    }

    public void set_text(String lines)
    {
        if (!ServerUtils.is_chunk_loaded(center)) return;

        // Stands are reused by index, dead ones are replaced and missing ones added; the lines
        // field that tick reads for %time% stays unchanged.
        List<String> s = List.of(lines.split("\n"));

        for (int i = 0; i < s.size(); i++) {
            String line = s.get(i);
            line = ColorManager.setMultiplyHexColor(line);

            if (entities.size() > i) {
                ArmorStand stand = entities.get(i);

                if (stand.isDead()) {
                    stand = create_stand(i,line);
                    entities.set(i, stand);
                } else {
                    stand.setCustomName(line);
                }
            } else {
                ArmorStand stand = create_stand(i,line);
                entities.add(stand);
            }
        }

        // Extra stands are removed from the end backward so indices stay valid, e.g. four stands
        // and two lines remove index 3 and then 2; in mini_game mode they are kept, which leaves
        // stands added by add_last in place.
        if (s.size() < entities.size() && !mini_game) {
            int max = entities.size();
            for (int i = max - 1; i >= s.size(); i--) {
                entities.get(i).remove();
                entities.remove(i);
            }
        }
    }

    public void end() {
        if (task != null) task.cancel();
        map.remove(uuid);

        // Unlike expiry in tick, this also removes the item stands and does not call the callback.
        for (ArmorStand stand : entities) {
            stand.remove();
        }
        for (ArmorStand stand : items) {
            stand.remove();
        }
    }

    public void tick()
    {
        time--;
        if (time <= 0) {
            task.cancel();
            map.remove(uuid);

            for (ArmorStand stand : entities) {
                stand.remove();
            }

            reason.accept(Reason.END_TIME);
            return;
        }

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Only lines containing %time% are rewritten, using the constructor's lines and the
            // stand at the same index.
            if (line.contains("%time%")) {
                line = line.replace("%time%", TimeManager.formatTime(time));
                ArmorStand stand = entities.get(i);
                stand.setCustomName(line);
            }
        }

    }
}
