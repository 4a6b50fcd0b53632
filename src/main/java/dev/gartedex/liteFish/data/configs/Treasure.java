/*
 * Defines a file-backed treasure whose spawn method throws a falling block toward a player and
 * reports its lifecycle through callbacks. One listener waits for the block to land and may then
 * listen for clicks on it. A delayed task removes the block after life_time seconds unless the
 * spawning player opened it. A repeating check reports a block that vanishes before landing.
 * Atomic flags and a shared listener reference let these handlers, which all run later, see each
 * other's results.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.animation.LiteAnim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Treasure extends FileConfig {
    /**
     * Shared registry keyed by string, synchronized for concurrent access and iterated in
     * insertion order.
     */
    public static Map<String, Treasure> treasures = Collections.synchronizedMap(new LinkedHashMap<>());

    public String material = Material.BARREL.name();
    public int life_time = 30;
    public LiteItem icon;
    public LiteAnim animation;
    public List<SimpleDrop> drop = new ArrayList<>();


    public Treasure() {
        this.path = ConfigManager.folderPath + "configs/treasures/";
    }

    /**
     * The timer callback is invoked without a null check, so it must be supplied, while the other
     * callbacks may be null. A null material falls back to a barrel, but an unknown name makes
     * Material.valueOf throw.
     */
    public void spawn(Player player, Location location, Consumer<Block> onLand, Consumer<Location> onBreak, BiConsumer<Player, Block> onInteract, Consumer<Block> timer) {
        Material m = Material.BARREL;
        if (material != null) m = Material.valueOf(material);
        FallingBlock treasure = player.getWorld().spawnFallingBlock(location, m.createBlockData());
        treasure.setDropItem(false);

        double dist = player.getLocation().distance(location);

        // Aims at a point four blocks above the player's location.
        Vector direction = player.getLocation().add(0, 4, 0).subtract(location).toVector().normalize();

        double horizontalRandom = 0.5;
        double verticalRandom = 0.5;

        // Each axis gets up to ±0.25 of jitter, and the result is renormalized so the direction
        // stays unit length.
        Vector randomOffset = new Vector((Math.random() - 0.5) * horizontalRandom, (Math.random() - 0.5) * verticalRandom, (Math.random() - 0.5) * horizontalRandom);

        direction = direction.add(randomOffset).normalize();

        // Speed grows with distance: a spawn 20 blocks away gives 20 / 10 + 0.2 = 2.2 blocks per
        // tick.
        treasure.setVelocity(direction.multiply((dist / 10) + 0.2));


        treasure.setMetadata("treasure_block", new FixedMetadataValue(LiteCore.plugin, true));

        // landed tells the watchdog that a landing already happened; interacted tells the expiry
        // task that the player already claimed the block.
        AtomicBoolean landed = new AtomicBoolean(false);
        AtomicBoolean interacted = new AtomicBoolean(false);
        final AtomicReference<Listener> interactListenerRef = new AtomicReference<>();

        // This handler receives block changes by every entity, so it filters to this falling block
        // and unregisters itself on the first match.
        Bukkit.getPluginManager().registerEvent(EntityChangeBlockEvent.class, new Listener() {
        }, EventPriority.NORMAL, (listener, event) -> {
            EntityChangeBlockEvent e = (EntityChangeBlockEvent) event;
            if (e.getEntity().equals(treasure)) {
                HandlerList.unregisterAll(listener);
                landed.set(true);
                if (onLand != null) onLand.accept(e.getBlock());


                if (onInteract != null) {
                    Listener interactListener = new Listener() {
                        @EventHandler
                        public void interact(PlayerInteractEvent evt) {
                            // Any player's click on the landed block is cancelled, but only the
                            // spawning player's click clears the block and stops listening.
                            if (evt.getClickedBlock() != null && evt.getClickedBlock().equals(e.getBlock())) {
                                evt.setCancelled(true);

                                if (evt.getPlayer().equals(player)) {
                                    interacted.set(true);
                                    e.getBlock().setType(Material.AIR);
                                    HandlerList.unregisterAll(this);
                                }

                                // Runs for every clicking player, including players other than the
                                // one it was spawned for.
                                onInteract.accept(evt.getPlayer(), evt.getClickedBlock());

                            }
                        }
                    };
                    interactListenerRef.set(interactListener);
                    Bukkit.getPluginManager().registerEvents(interactListener, LiteCore.plugin);
                }


                // life_time is in seconds: 30 gives 30 * 20 = 600 ticks before expiry.
                int time = life_time;
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        // Once the block is claimed, expiry does nothing. Otherwise the timer
                        // callback sees the block before it is cleared to air, and the click
                        // listener is removed.
                        if (!interacted.get()) {
                            timer.accept(e.getBlock());
                            e.getBlock().setType(Material.AIR);
                            Listener interactListener = interactListenerRef.get();
                            if (interactListener != null) {
                                HandlerList.unregisterAll(interactListener);
                            }
                        }

                    }
                }.runTaskLater(LiteCore.plugin, time * 20L);


            }
        }, LiteCore.plugin);

        // Checks every 10 ticks. Once the falling entity is gone, it reports a break only if no
        // landing was seen, then cancels itself; after a normal landing it just cancels.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!treasure.isValid() || treasure.isDead()) {
                    if (!landed.get() && onBreak != null) {
                        onBreak.accept(treasure.getLocation());
                        Listener interactListener = interactListenerRef.get();
                        if (interactListener != null) {
                            HandlerList.unregisterAll(interactListener);
                        }
                    }
                    cancel();
                }
            }
        }.runTaskTimer(LiteCore.plugin, 10L, 10L);
    }

}
