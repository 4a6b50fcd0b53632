/*
 * Listens to Bukkit events and routes them into the plugin's fishing, bait, trap and spot systems.
 * A fish event goes first to the player's cached FishingManager session. Without one, it goes to
 * the player's BobberManager list for extra bobbers or auto fishing, and otherwise a bite or catch
 * may start a new FishingManager. Clicking a rod in an inventory with an empty cursor pulls bait
 * out of the rod's "bait" NBT, while clicking with a bait item puts it in. Trap items become Trap
 * records in LiteFish.traps keyed by block location, and a dropped spot item is polled until it
 * settles in water or lava, where a Spot is started.
 */
package dev.gartedex.liteFish.events;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.Spot;
import dev.gartedex.liteFish.data.active.Trap;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.data.configs.TrapConfig;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.gui.active.TrapGUI;
import dev.gartedex.liteFish.managers.BaitManager;
import dev.gartedex.liteFish.managers.BobberManager;
import dev.gartedex.liteFish.managers.FishingManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.LiteLocation;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.plugins.regions.RegionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.BoundingBox;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Events implements Listener {

    private static final Logger log = LoggerFactory.getLogger(Events.class);

    /**
     * Hook UUIDs whose next fish event is skipped; the check in onPlayerCatchFish removes one
     * matching entry and returns, so each entry swallows one event.
     */
    public static List<UUID> ignored = new ArrayList<>();

    /**
     * LOWEST priority makes this handler run before listeners at higher priorities, so they see
     * the cancellations set here.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerCatchFish(@NotNull PlayerFishEvent event) {

        // Every handler in this class returns at once while LiteCore.e is set.
        if(LiteCore.e) return ;

        if (event.isCancelled()) return ;

        // LURED events are never handled; the state is compared by its constant name.
        if (event.getState().name().equals("LURED")) return;

        Player player = event.getPlayer();

        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
        // Players with vanilla_fishing enabled get unchanged vanilla fishing.
        if (profile.vanilla_fishing) return ;

        String world = player.getWorld().getName();
        if(!ServerUtils.is_white_list_world(world))return ;

        // The player's modifier is read once per event; its bobber_amount and auto_fishing fields
        // choose the branches below.
        Modificator mod = FishingManager.get_mod(player);

        FishHook hook = event.getHook();
        UUID hook_uuid = hook.getUniqueId();

        // Ignored hooks are checked before any session or bobber lookup, so a listed hook never
        // reaches FishingManager or BobberManager.
        if(ignored.contains(hook_uuid)){
            ignored.remove(hook_uuid);
            return ;
        }

        if(event.getState() == PlayerFishEvent.State.CAUGHT_FISH){
            Entity entity = event.getCaught();
            if(entity != null && entity instanceof Item item) {

                ItemStack stack = item.getItemStack();
                String name = stack.getType().name();

                ItemMeta meta = stack.getItemMeta();
                if(meta != null && meta.hasDisplayName()) name = meta.getDisplayName();
            }

        }

        UUID uuid = player.getUniqueId();
        // While a FishingManager session is cached for the player, it receives every event and
        // nothing below runs, so no bobbers or second session start during it.
        FishingManager manager = FishingManager.cache.get(uuid);
        if (manager != null){
            manager.on_trigger(event);
            return ;
        }

        List<BobberManager> list = BobberManager.players.get(player.getUniqueId());
        // A missing entry is replaced by an empty local list, so the checks below treat "no
        // bobbers" and "empty list" the same way.
        if (list == null) list = new ArrayList<>();

        // The first cast with no bobbers creates a BobberManager, uses bait from the held rod and
        // spawns mod.bobber_amount extra hooks; with bobber_amount 2 the loop runs twice, with 0
        // it does not run.
        if (event.getState() == PlayerFishEvent.State.FISHING && list.isEmpty()) {

            new BobberManager(event.getPlayer(), event);

            ItemStack rod = FishingManager.get_rod(player);
            BaitManager.use(player, rod);

            for (int i = 0; i < mod.bobber_amount; i++) {
                BobberManager.create_hook(event.getHook(), player);
            }

            return;

        }else if (event.getState() == PlayerFishEvent.State.REEL_IN
                || event.getState() == PlayerFishEvent.State.FISHING
                || (event.getState() == PlayerFishEvent.State.CAUGHT_FISH && (mod.bobber_amount > 0 || mod.auto_fishing))){

            // Once bobbers exist, reeling in or recasting is cancelled, and so is the vanilla
            // catch of extra bobbers or auto fishing. A bobber with a pending bite (bite_tick > 0)
            // takes the event first; otherwise the first bobber in the list does.
            event.setCancelled(true);

            // A bobber with a pending bite takes the event ahead of the others, and only the first
            // such bobber in the list gets it.
            for (BobberManager bobber : list) {
                if(bobber.bite_tick > 0){
                    bobber.on_trigger(event);
                    return ;
                }
            }

            if(!list.isEmpty()) {
                list.get(0).on_trigger(event);
            }

        }

        // A BITE marks the bobber whose hook matches the event with bite_tick 60, which the loop
        // above checks on later events; auto-fishing bobbers are triggered at once.
        if (event.getState() == PlayerFishEvent.State.BITE) {

            // Looping over a copy keeps the loop unaffected if the shared list changes during
            // on_trigger.
            List<BobberManager> copy = new ArrayList<>(list);

            for (BobberManager bobber : copy) {
                if (bobber.bobber.equals(hook)) {
                    bobber.bite_tick = 60;

                    if(bobber.modificator.auto_fishing) bobber.on_trigger(event);
                }

            }

        }


        // Bobbers outside water stop here when auto fishing is on or the mini game is turned off
        // in the config.
        if(!list.isEmpty()) {
            BobberManager first_bobber = list.get(0);
            if (first_bobber.type != TypeArea.WATER && (mod.auto_fishing || !LiteFish.config.mini_game)) {
                return;
            }
        }

        // Any modifier with extra bobbers or auto fishing stops here, so only plain fishing can
        // reach the session creation below.
        if(mod.bobber_amount > 0 || mod.auto_fishing){
            return ;
        }

        // The new session is cached only if is_valid, and later events for the player then go to
        // it through the cache check above.
        if (event.getState() == PlayerFishEvent.State.BITE || event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {

            FishingManager new_manager = new FishingManager(player ,event);
            if(new_manager.is_valid()){
                FishingManager.cache.put(uuid, new_manager);
            }

        }

    }

    //handling inventories

    @EventHandler
    public void onInventoryClick(@NotNull InventoryClickEvent event){
        if(LiteCore.e) return ;

        if(event.isCancelled()) return ;

        if(!(event.getWhoClicked() instanceof Player player)) return ;

        String world = player.getWorld().getName();
        if (!ServerUtils.is_white_list_world(world)) return;

        // The clicked slot must hold a fishing rod; the cursor item decides between taking bait
        // out and putting bait in.
        ItemStack rod = event.getCurrentItem();
        if(rod == null) return;

        if(rod.getType() != Material.FISHING_ROD) return;

        ItemStack item = event.getCursor();

        if(item == null || item.getType().isAir()){

            // The NBT value holds entries separated by "@%@", each written as "bait name:amount".
            String nbt = NBTUtils.readNbtString(rod, "bait");
            if(nbt == null) return ;

            // Extraction happens only on a right click; left clicks on a rod with an empty cursor
            // fall through to the return below.
            if(!event.isRightClick()) return ;

            String[] entries = nbt.split("@%@");
            for (String line : entries) {
                String[] args = line.split(":");

                String ex_name = args[0];
                int ex_amount = Integer.parseInt(args[1]);
                Bait bait = LiteFish.baits.get(ex_name);
                // An unknown bait name only cancels the click, and the loop goes on to the next
                // entry.
                if(bait == null){
                    event.setCancelled(true);
                }else if (bait.durability <= 1){
                    ItemStack bait_item = bait.item.get_item();
                    if(ex_amount < 64) {
                        bait_item.setAmount(ex_amount);
                        ex_amount = 0;
                    } else {
                        bait_item.setAmount(64);
                        ex_amount -= 64;
                    }
                    BaitManager.update_bait_lore(rod, bait, ex_amount);
                    event.setCancelled(true);
                    event.setCursor(bait_item);
                    return ;
                }

            }

            return ;
        }

        // With an item on the cursor, every bait config whose item matches it cancels the click
        // and inserts the cursor item into the rod.
        for (Map.Entry<String, Bait> entry : LiteFish.baits.entrySet()) {
            Bait bait = entry.getValue();
            if(bait.item.compare(item)){
                event.setCancelled(true);
                BaitManager.insert_bait(rod, bait, item, player);
            }
        }

    }

    //traps

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event){
        if(LiteCore.e) return ;

        if(event.isCancelled()) return ;

        Player player = event.getPlayer();

        ItemStack item = event.getItemInHand();
        // Every trap config whose item matches the placed item creates a Trap, stored on disk and
        // in LiteFish.traps under the block's location key, with last_open set to the placement
        // time.
        for (Map.Entry<String, TrapConfig> entry : LiteFish.trap_configs.entrySet()) {

            if(entry.getValue().item.compare(item)){

                LiteLocation location = new LiteLocation(event.getBlockPlaced());
                Trap trap = new Trap();
                trap.file_name = location.getKey();
                trap.config_id = entry.getKey();
                trap.owner = player.getUniqueId();
                trap.last_open = System.currentTimeMillis();
                trap.save();

                LiteFish.traps.put(location.getKey(), trap);
            }
        }

    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event){
        if(LiteCore.e) return ;

        if(event.isCancelled()) return ;

        // Only blocks registered as traps are handled; other blocks break normally.
        LiteLocation location = new LiteLocation(event.getBlock());
        Trap trap = LiteFish.traps.get(location.getKey());
        if(trap == null) return;
        World world = event.getPlayer().getWorld();
        // Stored items and the trap's own item drop at the block, the record leaves the map and is
        // deleted, and setDropItems(false) stops the block's normal drops, so the trap item drops
        // once.
        for (LiteItem item : trap.storage) {
            world.dropItem(location.getLocation(), item.get_item());
        }
        world.dropItem(location.getLocation(), trap.get_config().item.get_item());
        LiteFish.traps.remove(location.getKey());
        trap.delete();
        event.setDropItems(false);
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent event){
        if(LiteCore.e) return ;

        if(event.isCancelled()) return ;

        // Bukkit fires this event once for each hand, so skipping the off hand opens the GUI only
        // once per click.
        if(event.getHand() == EquipmentSlot.OFF_HAND) return ;

        if(event.getAction() != Action.RIGHT_CLICK_BLOCK) return ;

        Player player = event.getPlayer();

        Block block = event.getClickedBlock();
        if(block == null || block.getType().isAir()) return ;

        // The player must have chest access in the region covering the block before a trap can be
        // opened.
        if(!RegionProvider.canChest(player, block)) return ;

        LiteLocation location = new LiteLocation(block);
        Trap trap = LiteFish.traps.get(location.getKey());
        if(trap == null) return;

        // Cancelling stops the block's normal interaction while TrapGUI opens for this trap's
        // location key.
        event.setCancelled(true);
        new TrapGUI(player, location.getKey());

    }

    //spots

    @EventHandler
    public void onDrop(PlayerDropItemEvent event){
        if(LiteCore.e) return ;

        Item item = event.getItemDrop();
        ItemStack stack = item.getItemStack();

        SpotConfig config = null;

        // The loop does not break, so when several spot configs match the stack, the last one in
        // iteration order is used.
        for (Map.Entry<String, SpotConfig> entry : LiteFish.spot_configs.entrySet()) {

            SpotConfig spot_config = entry.getValue();

            if(spot_config.item == null) continue;
            if(!spot_config.item.compare(stack)) continue;

            config = spot_config;


        }

        if(config == null) return ;

        // ticks left for the dropped item to land in water or lava
        final int[] time = {60 * 1};
        int delay = 1;
        // An effectively final copy is needed because config is assigned in the loop and can't be
        // captured by the lambda.
        SpotConfig finalConfig = config;
        Scheduler.runTaskTimer(task -> {
            if (!item.isDead() && item.isValid()) {
                Block block = item.getLocation().getBlock();

                if(block.getType() == Material.WATER || block.getType() == Material.LAVA) {

                    // The fluid block needs air above it, so the item must be at the surface; any
                    // other block above ends polling for good.
                    if(block.getRelative(BlockFace.UP).getType().isAir()){

                        // The box reaches 2 blocks out on each axis: a block at (10, 62, 5) gives
                        // a box from (8, 60, 3) to (12, 64, 7), and any existing spot overlapping
                        // it ends polling without creating a spot.
                        int range = 2;

                        double x = block.getX();
                        double y = block.getY();
                        double z = block.getZ();

                        BoundingBox box = new BoundingBox(x - range, y - range, z - range, x + range, y + range, z + range);

                        for (Map.Entry<BoundingBox, Spot> spot_entry : LiteFish.spots.entrySet()) {
                            if(spot_entry.getKey().overlaps(box)) {
                                task.cancel();
                                return;
                            }
                        }

                        // When the config names a category, its area type must match the fluid: a
                        // WATER category in lava, or a LAVA category in water, ends polling.
                        if(finalConfig.category_id != null) {

                            Category category = Category.get_category(finalConfig.category_id);

                            if(category != null){

                                if(category.type == TypeArea.WATER && block.getType() != Material.WATER){
                                    task.cancel();
                                    return ;
                                }

                                if(category.type == TypeArea.LAVA && block.getType() != Material.LAVA){
                                    task.cancel();
                                    return ;
                                }

                            }

                        }

                        // The spot is started at the fluid block with the dropping player, the
                        // dropped item and the matched config, and polling stops.
                        Spot spot = new Spot();
                        spot.start(block.getLocation(), event.getPlayer(), item, finalConfig);

                        task.cancel();
                        return;
                    }else{
                        task.cancel();
                        return ;
                    }
                }

                // Reached only while the item is not yet in water or lava, so each tick spent
                // above the fluid uses up the budget.
                time[0] -= delay;
                if (time[0] <= 0) {
                    task.cancel();
                }
            } else {
                // A dead or invalid item, such as one picked up or despawned, ends polling.
                task.cancel();
            }
        }, delay);

    }

}
