/*
 * Drives custom fishing in lava and in the void for a single FishHook per instance. Each instance
 * ticks through Scheduler.runTaskTimer and registers itself per player in the static players map.
 * Each tick, bobber_tick first works out the medium under the hook, and lava_contact then picks a
 * wait time from the area's Category and marks the start. After the wait, a fish particle spawns
 * up to four blocks away and moves toward the hook; reaching it opens a 60 tick bite window and
 * fires a BITE event. On a reel, on_trigger hands a CAUGHT_FISH event to FishingManager inside
 * that window and otherwise just retracts.
 */
package dev.gartedex.liteFish.managers;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.SplashConfig;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.events.Events;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.managers.RandomManager;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.display.DisplayEntry;
import dev.gartedex.litecore.versions.VerItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class BobberManager {
    /**
     * Holds every live instance per player. The constructor adds to it, and remove, stop and end
     * take instances out. A player can hold several at once, such as the extra hooks from
     * create_hook.
     */
    public static Map<UUID, List<BobberManager>> players = new HashMap<UUID, List<BobberManager>>();

    /**
     * The medium the hook landed in. It stays null until bobber_tick detects one, and it selects
     * the particle and sounds below.
     */
    public TypeArea type = null;
    Player player;

    public FishHook bobber;

    BukkitTask task;

    /**
     * Ticks left in the bite window. It is set to 60 when the fish reaches the hook and lowered by
     * one at the start of each bobber_tick; a reel while it is above 0 counts as a catch.
     */
    public int bite_tick = 0;

    /**
     * Replaced in the constructor by FishingManager.get_mod. Only its time field is read here, to
     * stretch or shorten the wait.
     */
    public Modificator modificator = new Modificator();

    /**
     * Any other type, including null and WATER, falls back to the lava particle. The two sound
     * getters below fall back the same way to BLOCK_LAVA_POP.
     */
    public Particle get_particle() {
        if(type == TypeArea.LAVA) return Particle.LAVA;
        if(type == TypeArea.VOID) return VerItems.getParticle("WITCH");

        return Particle.LAVA;
    }

    public Sound get_sound_bite() {
        if(type == TypeArea.LAVA) return Sound.BLOCK_FIRE_EXTINGUISH;
        if(type == TypeArea.VOID) return Sound.ENTITY_ENDERMAN_TELEPORT;

        return Sound.BLOCK_LAVA_POP;
    }

    public Sound get_sound_contact() {
        if(type == TypeArea.LAVA) return Sound.BLOCK_LAVA_POP;
        if(type == TypeArea.VOID) return Sound.ENTITY_ENDERMAN_TELEPORT;

        return Sound.BLOCK_LAVA_POP;
    }

    public BobberManager(Player player, PlayerFishEvent event) {
        this.player = player;
        bobber = event.getHook();
        task = Scheduler.runTaskTimer(this::bobber_tick,1);

        // The list is created on first use and stored back under the player's UUID.
        List<BobberManager> list = players.get(player.getUniqueId());
        if(list == null) list = new ArrayList<>();
        list.add(this);
        players.put(player.getUniqueId(), list);

        modificator = FishingManager.get_mod(player);
    }
    public void on_trigger(PlayerFishEvent event) {
        // A reel while the player has an entry in FishingManager.cache is ignored and leaves the
        // hook in place.
        if(FishingManager.cache.containsKey(player.getUniqueId())) return;
        if(bite_tick > 0) {
            // The event needs a caught entity, so an air item is dropped at the player. The event
            // is passed straight to a new FishingManager rather than fired through the plugin
            // manager.
            ItemStack item = new ItemStack(Material.AIR);

            Item i = player.getWorld().dropItem(player.getLocation(), item);

            PlayerFishEvent customEvent = new PlayerFishEvent(
                    player,
                    i,
                    bobber,
                    EquipmentSlot.HAND,
                    PlayerFishEvent.State.CAUGHT_FISH
            );

            PluginManager pluginManager = Bukkit.getServer().getPluginManager();
            new FishingManager(player, customEvent);
            stop();
        } else {
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_FISHING_BOBBER_RETRIEVE, 1.0f, 0.4f);
            stop();
        }
    }

    /**
     * Wait range in seconds, defaulting to 1 to 5. lava_contact replaces it with the category's
     * range when the category has one.
     */
    double max_time = 5;
    double min_time = 1;
    /**
     * Runs once, when the medium is found. With no matching Category, tracking ends through end(),
     * which keeps the hook. Otherwise it sets the wait range, rolls start_fishing, lifts a lava
     * hook and stores fish_location, which moves bobber_tick into the fishing branch from the next
     * tick.
     */
    void lava_contact() {
        Block block = bobber.getLocation().getBlock();
        Location location = bobber.getLocation();

        Category category = LiteFish.get_category(bobber.getLocation(), type);
        if(category == null) {
            end();
            return;
        }

        Range range = new Range(category.time);
        if(range.is_range) {
            min_time = range.min;
            max_time = range.max;
        }

        // The modifier is added to the maximum only; if that drops it below the minimum, the
        // maximum is raised to match. Example: a range of 1 to 5 with time -6 becomes 1 to 1.
        if(modificator.time != 0) {
            max_time = max_time + modificator.time;
            if(min_time > max_time) max_time = min_time;
        }

        gen_time();
        if(type == TypeArea.LAVA) {
            if(block.getRelative(BlockFace.UP).getType() == Material.LAVA) {
                block = block.getRelative(BlockFace.UP);
            }
            // Vertical velocity is 1 minus the hook's height above the measured block. Example: a
            // hook at y 64.3 in a lava block at 64 with no lava above gets 0.7 upward. With lava
            // above, the upper block at 65 is measured instead, giving 1.7.
            double target_y = 1;
            double distance = location.getY() - block.getLocation().getBlockY();
            bobber.setVelocity(new Vector(0, target_y - distance, 0));
        }

        bobber.getWorld().playSound(bobber.getLocation(), get_sound_contact(), 1f, 1f);

        fish_location = bobber.getLocation();
    }

    /**
     * A negative value is the number of ticks left before a fish appears, so -200 means 10
     * seconds. A value of 0 means the fish is swimming toward the hook. A positive value is the
     * post-bite phase: update() counts it down to 1 and it stays there until gen_time() resets it,
     * which happens once the bite window (bite_tick) has passed unreeled.
     */
    int start_fishing = -200;

    /**
     * Rolls a wait between min_time and max_time seconds and returns it as negative ticks for
     * start_fishing. Example: a roll of 2.5 gives -50. Results above -1 are clamped to -1, so the
     * countdown lasts at least one tick and a roll of 0 cannot jump straight to the swim phase.
     */
    public static int gen_time(double min_time, double max_time, Modificator modificator) {
        float random = RandomManager.getRandomFloat((float) min_time,(float)max_time);
        random *= -20;

        if(random > -1) random = -1;

        return (int) random;
    }

    public void gen_time() {
        start_fishing = gen_time(min_time,max_time,modificator);
    }

    /**
     * Position of the fish particle. Null means no medium has been found yet, and bobber_tick uses
     * that to choose its branch.
     */
    Location fish_location;

    /**
     * Unit step from the spawn point toward where the hook was when start_go_fish ran; the fish
     * keeps this heading while swimming.
     */
    Vector direction;

    /**
     * Picks the fish's spawn point once the wait reaches 0, using offsets from
     * RandomManager.getRandomInt(-4, 4). In lava the offsets are on x and z only, 1.1 above the
     * lava block, and the heading is flattened to horizontal. In the void all three axes are
     * offset. A spawn point that is not above lava (lava) or not above air (void) rerolls the wait
     * instead, so the fish does not start from the wrong medium.
     */
    void start_go_fish() {
        if(type == TypeArea.LAVA) {
            Block block = bobber.getLocation().getBlock();
            // A hook resting in the air just above the surface is measured from the lava block
            // under it.
            if (block.getType() == Material.AIR) {
                block = block.getRelative(BlockFace.DOWN);
            }

            fish_location = block.getLocation().add(RandomManager.getRandomInt(-4, 4), 1.1, RandomManager.getRandomInt(-4, 4));
            direction = bobber.getLocation().toVector().subtract(fish_location.toVector()).normalize();

            direction.setY(0).normalize();

            if (fish_location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.LAVA) {
                gen_time();
            }
        }

        if(type == TypeArea.VOID) {
            Block block = bobber.getLocation().getBlock();

            fish_location = block.getLocation().add(RandomManager.getRandomInt(-4, 4), RandomManager.getRandomInt(-4, 4), RandomManager.getRandomInt(-4, 4));
            direction = bobber.getLocation().toVector().subtract(fish_location.toVector()).normalize();

            if (fish_location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR) {
                gen_time();
            }
        }
    }

    /**
     * down_side drives the bob. After each decrement it runs from 30 down to 1 (rise of 0.026),
     * then from 0 down to -29 (rise of 0.034), and -30 wraps back to 30, giving a 60 tick cycle.
     * catch_side is the bite animation counter, set to 75 on a bite.
     */
    int down_side = 10;
    int catch_side = 0;

    /**
     * Called on every fishing tick. After a bite, catch_side falls from 74 to 70 (five ticks of
     * pull down), then from 10 to 0 lifts the hook at 0.055, giving a dip and then a pop.
     * start_fishing values above 1 are counted down toward 1 here.
     */
    void update() {
        if(start_fishing > 1) start_fishing--;

        down_side --;
        if(down_side <= -30) down_side = 30;
        if(down_side > 0) bobber.setVelocity(new Vector(0,0.026,0));
        else bobber.setVelocity(new Vector(0,0.034,0));

        if(catch_side > 0) {
            catch_side--;

            if(catch_side >= 70) bobber.setVelocity(new Vector(0,-0.020000000000000004,0));
            if(catch_side <= 10) bobber.setVelocity(new Vector(0,0.055,0));
        }

        // Reapplied each tick so the hook takes no damage and has its fire cleared while it sits
        // in lava.
        bobber.setInvulnerable(true);
        bobber.setFireTicks(0);
    }

    /**
     * Blocks the fish moves per tick. From 4 blocks away it needs about 35 ticks to come within
     * the 0.5 bite distance.
     */
    double speed = 0.1;

    /**
     * Shows a short splash. A paper ItemDisplay with the category's custom model data is placed
     * one block above the hook's block plus offset_y, scaled by size when size is above 0, and
     * removed 20 ticks later. Nothing is shown without a category or splash config, and a
     * non-numeric custom_model_data makes Integer.parseInt throw.
     */
    public void contact(TypeArea type) {
        Category category = LiteFish.get_category(bobber.getLocation(), type);
        if(category == null) return;
        if(category.splash_config == null) return;

        SplashConfig config = category.splash_config;

        int data = Integer.parseInt(config.custom_model_data);

        ItemStack stack = new ItemStack(Material.PAPER);
        ItemMeta meta = stack.getItemMeta();
        if(meta == null) return;

        Location location = bobber.getLocation().clone();
        // Zero pitch and yaw keep the display from turning to match the hook's facing.
        location.setPitch(0);
        location.setYaw(0);

        int y = location.getBlockY() + 1;
        location.setY(y + config.offset_y);

        World world = location.getWorld();
        if(world == null) return;

        meta.setCustomModelData(data);
        stack.setItemMeta(meta);

        ItemDisplay display = (ItemDisplay) world.spawnEntity(location,EntityType.ITEM_DISPLAY);
        // The display is tagged in its persistent data and added to DisplayEntry.white_list before
        // its item is set.
        NamespacedKey key = new NamespacedKey(LiteCore.plugin,"lite_display");
        display.getPersistentDataContainer().set(key,PersistentDataType.BYTE, (byte) 1);
        DisplayEntry.white_list.add(display.getUniqueId());
        display.setItemStack(stack);

        if(config.size > 0) {
            display.setTransformation(new Transformation(new Vector3f(0,0,0), new Quaternionf(),new Vector3f(config.size,config.size,config.size),new Quaternionf()));
        }

        Scheduler.runTaskLater(display::remove,20);
    }

    /**
     * Per-tick driver. The bite window is counted down and an invalid hook stops everything first;
     * after those two steps, a WATER hook does nothing more.
     */
    public void bobber_tick() {
        if(bite_tick > 0) bite_tick--;
        if(!bobber.isValid()) {
            stop();
            return;
        }

        if(type != null) {
            if(type == TypeArea.WATER) {
                return;
            }
        }

        // Detection phase. The void is chosen only when the hook is more than 5 blocks from the
        // player, a VOID category exists at the hook, and has_block_below finds nothing in the 10
        // blocks underneath. An empty category map for the found medium ends tracking but keeps
        // the hook.
        if(fish_location == null) {
            Block block = bobber.getLocation().getBlock();
            double distance = bobber.getLocation().distance(player.getLocation());

            if(distance > 5) {
                Category category = LiteFish.get_category(bobber.getLocation(), TypeArea.VOID);
                if(category != null && !has_block_below()) {
                    if(Category.get_map(TypeArea.VOID).isEmpty()) {
                        end();
                        return;
                    }

                    type = TypeArea.VOID;
                    contact(TypeArea.VOID);
                    lava_contact();
                }
            }

            if(block.getType() == Material.LAVA) {
                if(Category.get_map(TypeArea.LAVA).isEmpty()) {
                    end();
                    return;
                }

                type = TypeArea.LAVA;
                contact(TypeArea.LAVA);
                lava_contact();
            }
            // Water only records the type and shows the splash; later ticks return at the WATER
            // check above.
            if(block.getType() == Material.WATER) {
                type = TypeArea.WATER;
                contact(TypeArea.WATER);
            }

        } else {
            // Waiting phase: start_fishing counts up to 0, and the fish spawns on that same tick.
            if(start_fishing < 0) {
                start_fishing++;
                if(start_fishing == 0) start_go_fish();
                update();
                return;
            }

            // Swimming phase: the fish moves one step per tick. Because && binds tighter than ||,
            // the fish is lost when a lava fish is no longer above lava or a void fish is no
            // longer above air. Losing it rerolls the wait and plays a sound and a burst of
            // particles.
            if(start_fishing == 0) {
                update();
                fish_location.add(direction.clone().multiply(speed));

                bobber.getWorld().spawnParticle(get_particle(), fish_location, 1, 0.1, 0.1, 0.1, 0.001);

                Block block = fish_location.getBlock().getRelative(BlockFace.DOWN);
                if(type == TypeArea.LAVA && block.getType() != Material.LAVA || type == TypeArea.VOID && block.getType() != Material.AIR) {
                    gen_time();

                    bobber.getWorld().playSound(fish_location, get_sound_bite(), 1f, 1f);
                    bobber.getWorld().spawnParticle(get_particle(), fish_location, 20, 0.1, 0.1, 0.1, 0.001);
                    return;
                }

                double distance = bobber.getLocation().distance(fish_location);
                // Bite. start_fishing 60 leaves the swim phase, catch_side 75 starts the dip, and
                // bite_tick 60 opens the reel window. The BITE event is fired through the plugin
                // manager for other listeners.
                if(distance < 0.5) {
                    start_fishing = 60;
                    catch_side = 75;
                    bite_tick = 60;
                    PlayerFishEvent customEvent = new PlayerFishEvent(
                            player,
                            null,
                            bobber,
                            EquipmentSlot.HAND,
                            PlayerFishEvent.State.BITE
                    );
                    Bukkit.getServer().getPluginManager().callEvent(customEvent);

                    bobber.getWorld().playSound(bobber.getLocation(), get_sound_bite(), 1f, 1f);
                    bobber.getWorld().spawnParticle(get_particle(), bobber.getLocation(), 20, 0.1, 0.1, 0.1, 0.001);
                }
            } else {
                update();
                // The bite window passed without a reel (and no mini game holds the fish), so the
                // fish is gone and a new wait starts.
                if(bite_tick == 0 && !FishingManager.cache.containsKey(player.getUniqueId())) gen_time();
            }
        }


    }

    /**
     * Checks the 10 blocks directly under the hook's block; for example, a hook at y 70 checks y
     * 69 down to 60. A missing world counts as having a block, so the void is not chosen.
     */
    public boolean has_block_below() {
        Location location = bobber.getLocation();
        World world = location.getWorld();

        if (world == null) return true;

        int baseY = location.getBlockY() - 1;

        for (int i = 0; i < 10; i++) {
            Block block = world.getBlockAt(location.getBlockX(), baseY - i, location.getBlockZ());
            if (!block.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes this instance out of the player's list. It does not cancel the task or remove the
     * hook.
     */
    public void remove() {
        List<BobberManager> list = players.get(player.getUniqueId());
        list.remove(this);
        players.put(player.getUniqueId(),list);
    }

    /**
     * Drops every instance tracking hook from the player's list without cancelling their tasks. A
     * player with no list gets an empty one stored.
     */
    public static void remove(Player player, FishHook hook) {
        List<BobberManager> list = players.get(player.getUniqueId());
        if(list == null) list = new ArrayList<>();

        List<BobberManager> remove = new ArrayList<>();

        for(BobberManager manager : list) {
            if(manager.bobber.equals(hook)) remove.add(manager);
        }

        for(BobberManager manager : remove) {
            list.remove(manager);
        }

        players.put(player.getUniqueId(),list);
    }

    /**
     * end leaves the hook entity in the world, while stop below also removes it.
     */
    public void end() {
        if(task != null) task.cancel();
        remove();
    }

    public void stop() {
        if(task != null) task.cancel();
        remove();
        bobber.remove();
    }

    /**
     * Spawns an extra hook at the position of hook and tracks it with a new BobberManager. Its
     * velocity is the original hook's plus a random offset of up to 0.5 on x and z and up to 0.25
     * on y. Its id is added to Events.ignored, and a FISHING event carrying an air item is fired
     * for it before tracking starts.
     */
    public static FishHook create_hook(FishHook hook, Player player) {
        Location loc = hook.getLocation().clone().add(0,0,0);

        FishHook new_hook = player.launchProjectile(FishHook.class);
        new_hook.teleport(loc);
        new_hook.setShooter(player);

        double spread = 1.0;

        double dx = (Math.random() - 0.5) * spread;
        double dy = (Math.random() - 0.5) * (spread / 2);
        double dz = (Math.random() - 0.5) * spread;

        Vector originVelocity = hook.getVelocity();
        Vector velocity = originVelocity.clone().add(new Vector(dx,dy,dz));

        new_hook.setVelocity(velocity);
        new_hook.setApplyLure(true);
        new_hook.setLureTime(20,40);
        new_hook.setWaitTime(20,40);

        Events.ignored.add(new_hook.getUniqueId());

        Item item = player.getWorld().dropItem(loc,new ItemStack(Material.AIR));

        PlayerFishEvent customEvent = new PlayerFishEvent(
                player,
                item,
                new_hook,
                EquipmentSlot.HAND,
                PlayerFishEvent.State.FISHING
        );

        Bukkit.getServer().getPluginManager().callEvent(customEvent);

        new BobberManager(player, customEvent);

        return new_hook;
    }
}
