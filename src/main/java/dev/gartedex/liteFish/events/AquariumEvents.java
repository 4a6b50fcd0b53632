/*
 * Routes block and entity events to aquarium handling. Placing an item with an "aquarium" NBT
 * string creates an Aquarium at that block. Breaking or main-hand right-clicking a block whose
 * location key is in LiteFish.aquariums calls remove or use and cancels the vanilla action.
 * Entities tagged with the plugin's "aquarium" byte set to 1 are removed instead of taking damage.
 */
package dev.gartedex.liteFish.events;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.weight.aquarium.Aquarium;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.managers.LiteLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AquariumEvents implements Listener {
    private static final Logger log = LoggerFactory.getLogger(AquariumEvents.class);

    public static List<UUID> ignored = new ArrayList<>();
    /**
     * ignoreCancelled keeps this handler and the next two from acting on events another listener
     * already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event){
        ItemStack item = event.getItemInHand();
        // The NBT value is the aquarium id passed to Aquarium.create; items without it are placed
        // as ordinary blocks.
        String id = NBTUtils.readNbtString(item, "aquarium");
        if(id == null){
            return;
        }
        Block block = event.getBlockPlaced();
        Aquarium.create(event.getPlayer(), block, id);
    }
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event){
        Block block = event.getBlock();
        String key = new LiteLocation(block).getKey();
        Aquarium aquarium = LiteFish.aquariums.get(key);
        if(aquarium == null){
            return;
        }
        aquarium.remove(event.getPlayer());
        // Cancelling stops the break from going ahead; the aquarium's removal goes through
        // Aquarium.remove instead.
        event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event){
        if(event.getAction() != Action.RIGHT_CLICK_BLOCK){
            return;
        }
        // Right-clicks fire once per hand, so skipping the off hand stops use from running twice
        // for one click.
        if(event.getHand() == EquipmentSlot.OFF_HAND){
            return;
        }
        Block block = event.getClickedBlock();
        // Null covers clicks that hit no block.
        if(block == null || block.getType().isAir()){
            return;
        }
        String key = new LiteLocation(block).getKey();
        Aquarium aquarium = LiteFish.aquariums.get(key);
        if(aquarium == null){
            return;
        }
        aquarium.use(event.getPlayer());
        event.setCancelled(true);
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        Entity entity = e.getEntity();
        NamespacedKey key = new NamespacedKey(LiteCore.plugin, "aquarium");
        // This handler lacks ignoreCancelled, so tagged entities are removed even if the damage
        // was already cancelled; a byte other than 1 leaves the event alone.
        if (entity.getPersistentDataContainer().has(key, PersistentDataType.BYTE)) {
            byte value = entity.getPersistentDataContainer().get(key, PersistentDataType.BYTE);
            if (value == 1) {
                e.setCancelled(true);
                entity.remove();
            }
        }
    }
}
