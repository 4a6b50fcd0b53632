/*
 * Runs one player's custom catch, from the moment the hook lands until the items fly back. The
 * constructor calls start_fishing, which finds the rod, any spot and the category under the
 * bobber, merges modifiers and rolls the drops. It then completes at once, waits for a bite, or
 * opens a mini-game whose end callback calls complete. on_trigger sends later fish events to stop,
 * complete or a game click. complete turns each rolled drop into items, XP, mobs or treasures,
 * records it in the profile and fires CatchEvent plus one PlayerFishEvent per dropped item. Static
 * helpers roll rarities and drops under time, moon, weather and height conditions and write
 * weight, price, rarity and catch lore.
 */
package dev.gartedex.liteFish.managers;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.api.CatchEvent;
import dev.gartedex.liteFish.api.CatchReason;
import dev.gartedex.liteFish.api.StartFishingEvent;
import dev.gartedex.liteFish.data.active.NaturalCondition;
import dev.gartedex.liteFish.data.active.Spot;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.SimpleDrop;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.data.configs.Tags;
import dev.gartedex.liteFish.data.configs.Treasure;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.players.DropResult;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.events.Events;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.managers.RandomManager;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.minigames.MiniGame;
import dev.gartedex.litecore.minigames.MiniGameConfig;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;
import dev.gartedex.litecore.plugins.mobs.MobsProvider;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class FishingManager {

    /**
     * Maps a player's UUID to the session running for them. Within this class, entries are only
     * removed: by stop, and by the vanilla fallback in start_fishing.
     */
    public static Map<UUID, FishingManager> cache = new HashMap<>();

    /**
     * One generator is shared by weight rolls, rarity rolls and treasure loot rolls.
     */
    private static final Random random = new Random();

    /**
     * Cleared only by the vanilla fallback, so is_valid reports false there even though the hook
     * is left in the world.
     */
    boolean valid = true;

    /**
     * Copied from the chosen category in start_fishing. complete reads it to keep items dropped
     * from lava from burning.
     */
    TypeArea type = TypeArea.WATER;

    Player player;

    /**
     * The hook this session follows. stop removes it, and the mini-game tick ends the session once
     * the hook is dead.
     */
    FishHook bobber;

    /**
     * apply is called several times on this object, so spot, bobber or rod, bait, enchant and
     * rarity modifiers all stack into it.
     */
    Modificator modificator = new Modificator();

    /**
     * The rolled drops. complete appends the entries expanded from groups, so after a catch it
     * holds more than was rolled.
     */
    List<SimpleDrop> drop;

    /**
     * Reused as scratch. start_game sets it to the first drop's config, and complete reassigns it
     * for every drop it handles.
     */
    DropConfig drop_config;

    /**
     * Stays null unless start_game ran. stop only stops a game that exists, and on_trigger ends
     * the session when a reel arrives with no game.
     */
    MiniGame game;

    ItemStack rod;

    /**
     * Captured in start_fishing and passed to the PlayerFishEvent fired for each caught item.
     */
    EquipmentSlot slot = EquipmentSlot.HAND;

    /**
     * Loaded when fishing starts. The fail path bumps its failed counter, and complete feeds every
     * drop result into it.
     */
    PlayerProfile profile;

    /**
     * Null until start_fishing resolves it. start_game and complete read the mini-game id and the
     * animation from it.
     */
    Category table;

    /**
     * Set to the last box in LiteFish.spots that contains the hook and has a config. complete
     * calls on_catch on it.
     */
    Spot spot;

    /**
     * All setup happens during construction, so building an instance can already remove the hook
     * or finish the catch.
     */
    public FishingManager(Player player, PlayerFishEvent event){
        start_fishing(player, event);
    }

    /**
     * Returns false after the vanilla fallback, and otherwise follows whether Bukkit still reports
     * the hook entity as valid.
     */
    public boolean is_valid(){

        if (!this.valid) return false;

        return this.bobber.isValid();
    }

    public MiniGameConfig get_minigame() {
        MiniGameConfig mini_game = null;
        // Takes the mini-game named by the category, or "dot_style" when the category names none.
        if (this.table.mini_game != null){
            mini_game = LiteCore.customization.get_mini_game(this.table.mini_game);
        }else{
            mini_game = LiteCore.customization.get_mini_game("dot_style");
        }
        // start_game edits the fields of the returned object, so it works on the result of copy()
        // and not on the stored lookup.
        return mini_game.copy();
    }


    /**
     * The main hand wins when it holds a fishing rod. Otherwise the off-hand item is returned
     * without a type check, so it may be any item.
     */
    public static ItemStack get_rod(Player player) {
        ItemStack rod = player.getInventory().getItemInMainHand();
        if (rod.getType() != Material.FISHING_ROD) {
            rod = player.getInventory().getItemInOffHand();
        }
        return rod;
    }

    /**
     * Uses the same test as get_rod, so the slot always matches the hand that get_rod picked.
     */
    public static EquipmentSlot get_slot(Player player) {
        ItemStack rod = player.getInventory().getItemInMainHand();
        if (rod.getType() != Material.FISHING_ROD) {
            return EquipmentSlot.OFF_HAND;
        }
        return EquipmentSlot.HAND;
    }


    /**
     * Looks up a WATER category at the player's feet even when lava is nearby.
     */
    public static Category get_category(Player player) {
        return LiteFish.get_category(player.getLocation(), TypeArea.WATER);
    }

    /**
     * Looks at the block and its six face neighbours, checking water, then lava, then air. A hook
     * in air next to lava gives LAVA, because the lava loop runs before the air loop.
     */
    public static TypeArea get_type(Location location) {
        Block b = location.getBlock();
        Block[] neighbors = {
                b,
                b.getRelative(BlockFace.UP),
                b.getRelative(BlockFace.DOWN),
                b.getRelative(BlockFace.NORTH),
                b.getRelative(BlockFace.SOUTH),
                b.getRelative(BlockFace.WEST),
                b.getRelative(BlockFace.EAST)
        };

        for (Block neighbor : neighbors) {
            if (neighbor.getType() == Material.WATER) {
                return TypeArea.WATER;
            }
        }

        for (Block neighbor : neighbors) {
            if (neighbor.getType() == Material.LAVA) {
                return TypeArea.LAVA;
            }
        }

        for (Block neighbor : neighbors) {
            if (neighbor.getType() == Material.AIR) {
                return TypeArea.VOID;
            }
        }

        // Returned when none of the seven blocks is water, lava or plain AIR, for example a hook
        // stuck in solid blocks.
        return null;
    }

    /**
     * Uses the same priority as get_type, but maps it straight to a category. Once water is found,
     * whatever the WATER lookup returns is final, null included, and lava is never tried.
     */
    public static Category get_category(Location location) {

        Block b = location.getBlock();
        Block[] neighbors = {
                b,
                b.getRelative(BlockFace.UP),
                b.getRelative(BlockFace.DOWN),
                b.getRelative(BlockFace.NORTH),
                b.getRelative(BlockFace.SOUTH),
                b.getRelative(BlockFace.WEST),
                b.getRelative(BlockFace.EAST)
        };

        for (Block neighbor : neighbors) {
            if (neighbor.getType() == Material.WATER) {
                return LiteFish.get_category(location, TypeArea.WATER);
            }
        }

        for (Block neighbor : neighbors) {
            if (neighbor.getType() == Material.LAVA) {
                return LiteFish.get_category(location, TypeArea.LAVA);
            }
        }

        // Air only wins when a VOID category exists for this location. Otherwise the loop goes on
        // and the method falls through to the WATER lookup below.
        for (Block neighbor : neighbors) {
            if (neighbor.getType() == Material.AIR){
                World world = location.getWorld();
                if (world != null){
                    Category table = LiteFish.get_category(location, TypeArea.VOID);
                    if (table != null){
                        return table;
                    }
                }
            }
        }

        // Default when no neighbour matched or no VOID category exists, so a category is still
        // looked up for odd terrain.
        return LiteFish.get_category(location, TypeArea.WATER);
    }


    public void start_fishing(Player player, PlayerFishEvent event){
        this.player = player;

        // Loaded first so the fail and success paths have a profile to update.
        this.profile = PlayerProfile.load(player.getUniqueId());

        // With a null event the bobber keeps its current value, which is still null on a fresh
        // instance, so the next check ends the session.
        if (event != null) this.bobber = event.getHook();

        if (bobber == null){
            stop();
            return;
        }

        this.rod = get_rod(player);

        this.slot = get_slot(player);

        Location location = bobber.getLocation();

        // Every spot box that contains the hook is visited. spot and table end up from the last
        // match, but the modifiers of all matches stack.
        for (Map.Entry<BoundingBox, Spot> entry : LiteFish.spots.entrySet()) {
            BoundingBox box = entry.getKey();
            if (box.contains(location.getX(), location.getY(), location.getZ())) {
                Spot s = entry.getValue();
                SpotConfig config = LiteFish.spot_configs.get(s.id);
                if (config == null) continue;

                spot = s;

                if (config.category_id != null){
                    // The spot's category id is looked up in the category map for the medium the
                    // hook is in, so the same id can resolve differently in water and lava.
                    this.table = Category.get_map(FishingManager.get_type(location)).get(config.category_id);
                }
                if (config.modificator_id != null){
                    Modificator mod = LiteFish.modificators.get(config.modificator_id);
                    // An unknown modificator id skips only this spot's modifier. spot and table
                    // were already set above.
                    if (mod == null) continue;
                    this.modificator.apply(mod);
                }
            }
        }

        // Location-based fallback, used when no spot named a category or its id was not in the
        // map.
        if (this.table == null) this.table = get_category(bobber.getLocation());

        if (this.table == null) {

            // With vanilla fishing enabled, the session and the bobber tracking are dropped but
            // the hook is left in the world. stop, used in the other branch, would remove it.
            if (LiteFish.config.vanilla_fishing){
                FishingManager.cache.remove(player.getUniqueId());
                BobberManager.remove(player, this.bobber);
                this.valid = false;
                return;
            }

            stop();
            return;
        }

        // The category decides the medium, which may differ from what get_type reported for the
        // hook.
        this.type = this.table.type;

        // If the hook belongs to a tracked BobberManager entry, that entry's modifier is used.
        // Otherwise the rod, bait and enchant modifier from get_mod is used. The two sources are
        // never combined.
        List<BobberManager> bobbers = BobberManager.players.get(player.getUniqueId());
        boolean set_mod = false;
        if (bobbers != null && !bobbers.isEmpty()) {
            for (BobberManager b : bobbers) {
                if (b.bobber.equals(bobber)) {
                    this.modificator.apply(b.modificator);
                    set_mod = true;
                }
            }
        }

        if (!set_mod) {
            this.modificator.apply(FishingManager.get_mod(player));
        }

        // Rolls 1 + drop_inc drops, each with its own rarity. With drop_inc 2 the list holds up to
        // three drops.
        this.drop = get_random_drop(player, this.table, 1 + this.modificator.drop_inc);

        // An empty roll, for example a category with no eligible rarity, ends the session and
        // removes the hook.
        if (this.drop == null || this.drop.isEmpty()){
            stop();
            return;
        }

        // Listeners see the rolled drops and the merged modifier and can cancel, which stops the
        // session before any game or catch.
        StartFishingEvent e = new StartFishingEvent(player, this.drop, this.modificator);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancel()){
            stop();
            return;
        }


        // Auto-fishing, or an event that is already a bite, skips the game and pays out at once.
        if (this.modificator.auto_fishing || event.getState() == PlayerFishEvent.State.CAUGHT_FISH){
            complete();
            return;
        }

        // With mini-games off, the session just waits. on_trigger completes it on the next bite.
        if (!LiteFish.config.mini_game) {
            return;
        }

        // Sessions with extra bobbers never start a game. on_trigger completes them on a bite when
        // the amount is positive.
        if (this.modificator.bobber_amount != 0) {
            return;
        }

        start_game();

    }

    public void start_game(){

        // Only the first rolled drop sets the difficulty. Extra drops from drop_inc never change
        // the game.
        this.drop_config = LiteFish.cache_drop.get(this.drop.get(0).id);
        Rarity rarity = this.drop_config.get_rarity();
        // The rarity's modifier is merged here, after start_fishing, so it changes the health,
        // speed and size adjustments below.
        if (rarity.modificator != null){
            modificator.apply(rarity.modificator);
        }

        MiniGameConfig config = get_minigame();
        // The target score is the drop's health plus the modifier's bonus. Health 20 with a bonus
        // of 5 means 25 points to win.
        config.config.target_score = this.drop_config.health + modificator.get_drop_health(player);
        config.config.health += modificator.get_player_health(player);
        config.config.speed += modificator.get_speed_inc(player);
        // Speed is clamped to at least 1, so negative modifiers cannot stall or reverse the game.
        if (config.config.speed < 1) config.config.speed = 1;
        config.config.size += modificator.get_size_inc(player);

        // The game is anchored at the hook's location at the time the game starts.
        this.game = new MiniGame(player.getUniqueId(), config, bobber.getLocation());
        this.game.start(
                click_reason -> {
                    if (click_reason == MiniGame.Reason.GOOD_CLICK){

                    }
                    if (click_reason == MiniGame.Reason.BAD_CLICK){

                    }
                },
                end_reason -> {
                    // stop runs before either outcome, so the game and the hook are already gone
                    // when complete or the fail handling runs.
                    stop();
                    if (end_reason == MiniGame.Reason.SUCCESS){
                        complete();
                    }
                    if (end_reason == MiniGame.Reason.FAIL){
                        // On failure the profile's failed counter is incremented and saved. A
                        // CatchEvent with no items is fired, and the fail sound and particles play
                        // at the player and one block above the hook.
                        profile.failed_caught++;
                        profile.save();
                        CatchEvent event = new CatchEvent(player, null, CatchReason.FAIL);
                        Bukkit.getPluginManager().callEvent(event);
                        LiteAnim animation = LiteCore.get_animation(this.table.animation);
                        animation.action_play_sound(player.getLocation(), null, LiteAnim.Action.FAIL);
                        animation.action_play_particle(bobber.getLocation().add(0,1,0), null, LiteAnim.Action.FAIL);
                    }
                },
                tick -> {
                    // Checked every tick, so a hook that dies during the game ends the session.
                    if (bobber.isDead()) stop();
                }
        );

    }

    public void complete(){

        // Spot bookkeeping happens before anything is dropped, so it runs even if a listener later
        // fails the catch.
        if (spot != null) spot.on_catch();

        // The rod takes its wear here, once per catch, whatever the number of drops.
        ItemEdit.hit_damage(player, rod);

        LiteAnim animation = LiteCore.get_animation(this.table.animation);
        animation.action_play_sound(bobber.getLocation(), null, LiteAnim.Action.SUCCESS);
        // The success particle is placed at the hook's block Y plus one, on a clone so the hook's
        // location is untouched.
        Location l = bobber.getLocation().clone();
        int y = l.getBlockY();
        l.setY(y + 1);
        animation.action_play_particle(l, null, LiteAnim.Action.SUCCESS);

        // stop runs before the loot loop, so the hook is removed and the cache entry is gone
        // before items, XP or entities appear.
        stop();

        List<ItemStack> items = new ArrayList<>();

        // First pass, over group entries. Each drop whose config names a group is expanded into
        // get_limit() configs rolled from that group. The results are gathered in add and appended
        // after the loop, because adding to this.drop while iterating it would throw
        // ConcurrentModificationException.
        List<SimpleDrop> add = new ArrayList<>();
        for (SimpleDrop simple : this.drop){
            if (simple == null) continue;
            this.drop_config = LiteFish.cache_drop.get(simple.id);
            if (this.drop_config == null) continue;

            if (this.drop_config.group_id != null){
                GroupDrop group = GroupDrop.groups.get(this.drop_config.group_id);
                if (group == null) continue;
                List<DropConfig> drops = FishingManager.get_random_drop_config(player, null, group, group.get_limit());
                for (DropConfig d : drops){
                    SimpleDrop s = new SimpleDrop(d);
                    // Expanded entries take the parent drop's rarity, so their rarity lore shows
                    // the rarity that was rolled.
                    s.rarity = this.drop_config.get_rarity();
                    s.config = d;
                    // The parent's rarity_info and catch_info flags are written onto the chosen
                    // config object itself. The second pass reads them from there.
                    s.config.rarity_info = drop_config.rarity_info;
                    s.config.catch_info = drop_config.catch_info;
                    if (player != null)
                        s.chance = d.getChance(player);
                    add.add(s);
                }
            }
        }
        this.drop.addAll(add);

        // Second pass, over every entry, including the group parents that are still in the list.
        // Each is turned into world output plus a DropResult.
        for (SimpleDrop simple : this.drop){

            if (simple == null) continue;
            drop_config = LiteFish.cache_drop.get(simple.id);
            // Group expansions carry their config directly. Plain drops are resolved by id from
            // the cache.
            if (simple.config != null){
                drop_config = simple.config;
            }
            if (drop_config == null) continue;
            DropResult result = new DropResult();
            result.owner = player.getUniqueId();
            result.id = drop_config.id;
            result.exp = drop_config.exp;

            // Vanilla XP spawns as a single orb at the player, not at the hook.
            if (drop_config.vanilla_experience > 0){
                ExperienceOrb orb;
                orb = (ExperienceOrb) player.getWorld().spawnEntity(player.getLocation(), EntityType.EXPERIENCE_ORB);
                orb.setExperience(drop_config.vanilla_experience);
            }

            if (drop_config.item != null){
                ItemStack item_stack = drop_config.gen_item();
                double weight = 0;
                double price = 0;
                int amount = 1;

                if (drop_config.random_durability){
                    set_random_durability(item_stack);
                }

                if (drop_config.random_enchant){
                    set_random_enchantments(item_stack);
                }

                // Weight is rolled from the "min-max" text. The id is written to NBT so that
                // update_price_lore can find the config again.
                if (drop_config.weight != null && !drop_config.weight.isEmpty()){
                    weight = FishingManager.generate_weight(drop_config.weight);
                    update_weight_lore(item_stack, weight, drop_config.weight);
                    NBTUtils.setNbtString(item_stack, simple.id, "id");
                }
                // Runs after the weight step on purpose: update_price_lore reads the weight from
                // NBT and multiplies the base price by it.
                if (drop_config.price != 0){
                    NBTUtils.setNbtString(item_stack, simple.id, "id");
                    price = update_price_lore(item_stack, false);
                }

                // Both the global switch and the per-drop flag must be on. The group parent's
                // rarity is preferred over the config's own rarity.
                if (LiteFish.config.rarity_info && drop_config.rarity_info){
                    if (simple.rarity != null){
                        FishingManager.set_rarity_lore(item_stack, simple.rarity);
                    }else{
                        FishingManager.set_rarity_lore(item_stack, drop_config.get_rarity());
                    }
                }
                if (LiteFish.config.catch_info && drop_config.catch_info){
                    FishingManager.set_catch_lore(item_stack, player);
                }

                // Placeholders are filled before the commands run. The weight is rounded to 2
                // places, the price goes through the economy formatter and the name through hex
                // colouring.
                if (drop_config.commands != null && !drop_config.commands.isEmpty()){
                    Map<String, String> data_map = new HashMap<>();
                    data_map.put("%player_name%", player.getName());
                    data_map.put("%drop_weight%", String.valueOf(NumbersManager.roundDouble(weight, 2)));
                    data_map.put("%drop_price%", EconomyProvider.get_format(price));
                    data_map.put("%drop_name%", ColorManager.setMultiplyHexColor(drop_config.get_name()));
                    ServerUtils.runCommand(drop_config.commands, data_map, player);
                }

                result.weight = weight;
                result.price = price;
                result.amount = amount;

                items.add(item_stack);
            }

            // entity_id must contain a colon. The part before it picks the mob provider key and
            // the part after it the mob id.
            if (drop_config.entity_id != null){
                String key =  drop_config.entity_id.split(":")[0];
                String id =  drop_config.entity_id.split(":")[1];
                Entity entity = MobsProvider.spawn(key, id, bobber.getLocation());
                if (entity != null) {
                    double dist = player.getLocation().distance(entity.getLocation());
                    // The mob is launched toward a point two blocks above the player, scaled with
                    // distance. At 15 blocks the speed factor is 15/10 + 0.2 = 1.7.
                    Vector direction = player.getLocation().add(0,2,0).subtract(entity.getLocation()).toVector().normalize();

                    entity.setVelocity(direction.multiply(dist/10 + 0.2));
                    result.amount = 1;
                }
            }

            if (drop_config.treasure_id != null){
                // Captured in a local because the drop_config field is reassigned on later
                // iterations, before the treasure callbacks fire.
                DropConfig treasure_config = drop_config;
                Treasure treasure = Treasure.treasures.get(drop_config.treasure_id);
                if (treasure == null) continue;

                result.amount = 1;

                // Four callbacks. The first only plays a level-up sound at the block. The second
                // and fourth drop the loot half a block above the given spot. The third drops loot
                // only when the acting player is the catcher and sends anyone else a message.
                treasure.spawn(
                        player,
                        bobber.getLocation(),
                        (block)->{
                            block.getWorld().playSound(block.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                        },
                        (loc)->{
                            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
                            drop_treasure_loot(loc.add(0,0.5,0), treasure_config);
                        },
                        (p, block)->{
                            if (p.equals(player)){
                                drop_treasure_loot(block.getLocation().add(0.5,0.5,0.5), treasure_config);
                                p.swingMainHand();
                            }else{
                                MessageManager.sendMessage(p, LanguagesManager.lang("message.not_your_treasure"));
                            }
                            block.getWorld().playSound(block.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1);
                        },
                        block->{
                            block.getWorld().playSound(block.getLocation().add(0.5,0.5,0.5), Sound.ENTITY_ITEM_BREAK, 1, 1);
                            drop_treasure_loot(block.getLocation().add(0,0.5,0), treasure_config);
                        }

                );
            }

            // Every handled drop is reported, including ones that produced only a mob, a treasure
            // or exp.
            profile.on_fish(result);
        }

        // The items are fired before they drop. A listener that sets the reason to FAIL keeps them
        // from appearing, but the profile updates, commands, mobs and treasures above have already
        // happened.
        CatchEvent event = new CatchEvent(player, items, CatchReason.SUCCESS);
        Bukkit.getPluginManager().callEvent(event);
        if (event.getReason() == CatchReason.FAIL) return;

        PluginManager pluginManager = Bukkit.getServer().getPluginManager();

        // Dropped items go out through the category's animation. The callback runs for each
        // dropped item entity.
        animation.drop_items(
                player,
                bobber.getLocation().add(0,1,0),
                items,
                drop_item->{
                    ItemStack stack = drop_item.getItemStack();
                    String name = stack.getType().name();
                    ItemMeta meta = stack.getItemMeta();
                    if (meta != null && meta.hasDisplayName()){
                        name = meta.getDisplayName();
                    }
                    // Items caught in lava are made invulnerable and put out, so they reach the
                    // player.
                    if (this.type == TypeArea.LAVA) {
                        drop_item.setInvulnerable(true);
                        drop_item.setFireTicks(0);
                    }
                    // One PlayerFishEvent per dropped item is fired, with the hook's UUID first
                    // put in Events.ignored. Throwable is caught, not Exception, so that a missing
                    // constructor with a hand argument (NoSuchMethodError) falls back to the
                    // constructor without one.
                    PlayerFishEvent event_catch = null;
                    try {
                        event_catch = new PlayerFishEvent(player, drop_item, this.bobber, this.slot, PlayerFishEvent.State.CAUGHT_FISH);
                    }catch (Throwable ignore){
                        event_catch = new PlayerFishEvent(player, drop_item, this.bobber, PlayerFishEvent.State.CAUGHT_FISH);
                    }
                    Events.ignored.add(this.bobber.getUniqueId());
                    pluginManager.callEvent(event_catch);
                }
        );


    }

    /**
     * Expects "min-max" text split at the first '-', so negative bounds cannot be written.
     */
    public static double generate_weight(String range) {

        String[] parts = range.split("-");
        double min = Double.parseDouble(parts[0]);
        double max = Double.parseDouble(parts[1]);

        double randomNumber = random.nextDouble();
        // The curve 1-(1-u)^0.4 skews rolls toward the minimum. For "1-5", u = 0.5 gives about
        // 0.242, so 1 + 0.242 * 4 rounds to 1.97. Only u near 1 reaches the maximum.
        double weightedNumber = 1 - Math.pow(1 - randomNumber, 0.4);

        double result = min + weightedNumber * (max - min);
        return NumbersManager.roundDouble(result, 2);
    }

    public static void update_weight_lore(ItemStack item, double weight, String range){

        // The weight stored in NBT decides the path. An equal weight returns at once, 0.0 means no
        // line was written yet, and anything else means the existing line is replaced.
        double w = NBTUtils.readNbtDouble(item, "weight");
        if (w == weight) return;

        String msg = LanguagesManager.lang("game.weight_lore");
        if (msg == null || msg.isEmpty()) return;

        // Configured weight tiers take priority. The language template is then only used as a
        // non-empty switch.
        if (!LiteFish.weight_config.tiers.isEmpty()){
            msg = LiteFish.weight_config.get_format(range, weight);
        }else{
            msg = msg.replace("%weight%", String.valueOf(weight));
        }

        // The tag marks the line so that later calls can find it by text.
        msg += Tags.WEIGHT_TAG;

        if (w == 0.0) {
            NBTUtils.setNbtDouble(item, weight, "weight");
            ItemEdit.addLore(item, ColorManager.setMultiplyHexColor(msg));
        }else {
            // Counts lines up to the first one holding the weight tag. That index is where the new
            // text goes.
            int index = 0;
            ItemMeta meta = item.getItemMeta();
            if (meta != null){
                if (meta.getLore() != null){
                    for (String line : meta.getLore()) {
                        if (line.contains(Tags.WEIGHT_TAG)) break;
                        index++;
                    }
                }else{
                    return;
                }
            }else {
                return;
            }

            NBTUtils.setNbtDouble(item, weight, "weight");
            ItemEdit.setLore(item, ColorManager.setMultiplyHexColor(msg), index);
            // The price depends on the weight, so its tagged line is rewritten with the new value
            // right after.
            FishingManager.update_price_lore(item, true);
            return;
        }

    }

    /**
     * Returns the price the line shows, or 0 for an item without a priced drop.
     */
    public static double update_price_lore(ItemStack item, boolean update){
        // The drop is found through the "id" NBT string, so an item without that tag returns 0 and
        // is left untouched.
        DropConfig config = LiteFish.cache_drop.get(NBTUtils.readNbtString(item, "id"));
        if (config == null) return 0;

        double price = config.price;
        if (price == 0) return 0;

        double weight = NBTUtils.readNbtDouble(item, "weight");

        // A stored weight multiplies the base price. Base 3 with weight 1.5 gives 4.5. Without a
        // weight the base price is used as is.
        if (weight > 0) price *= weight;

        price = NumbersManager.roundDouble(price, 2);

        // Without a template the price is still returned, so callers get a value even when no lore
        // is written.
        String msg = LanguagesManager.lang("game.price_lore");
        if (msg == null || msg.isEmpty()) return price;
        msg = msg.replace("%price%", EconomyProvider.get_format(price));
        msg += Tags.PRICE_TAG;

        // false appends a new line. true rewrites the existing tagged line and does nothing if no
        // tagged line exists.
        if (!update) {
            ItemEdit.addLore(item, ColorManager.setMultiplyHexColor(msg));
        }else{
            int index = 0;
            boolean find = false;

            ItemMeta meta = item.getItemMeta();
            if (meta != null){
                if (meta.getLore() != null){
                    for (String line : meta.getLore()) {
                        if (line.contains(Tags.PRICE_TAG)){
                            find = true;
                            break;
                        }
                        index++;
                    }
                }else{
                    return price;
                }
            }else {
                return price;
            }

            if (find){
                ItemEdit.setLore(item, ColorManager.setMultiplyHexColor(msg), index);
            }

        }
        return price;
    }


    public static List<ItemStack> gen_drop(List<SimpleDrop> drops, int limit){

        List<ItemStack> items = new ArrayList<>();

        // Rolls up to limit entries by chance and converts each rolled entry's item. When nothing
        // is rolled, the result is an empty list.
        List<SimpleDrop> group = RandomManager.roll_chance(drops, limit);
        SimpleDrop max = null;
        if (group.isEmpty()){
            for (SimpleDrop simpleDrop : drops){
                if (max == null){
                    max = simpleDrop;
                    continue;
                }
                if (max.chance < simpleDrop.chance){
                    max = simpleDrop;
                }
            }
        }
        for (SimpleDrop simple : group){
            items.add(simple.item.get_item());
        }

        return items;
    }


    public void drop_treasure_loot(Location location, DropConfig drop_config){
        // The drop config is the one that rolled this treasure, handed over when the treasure
        // spawned. The enchant and durability flags also come from it, not from the treasure.
        Treasure treasure = Treasure.treasures.get(drop_config.treasure_id);
        if (treasure == null) return;

        // Each treasure entry is rolled on its own against a percent chance. A chance of 25 passes
        // when the roll in [0, 100) is at most 25, so several items or none can come out.
        List<ItemStack> items = new ArrayList<>();
        for (SimpleDrop drop : treasure.drop){
            double roll = random.nextDouble() * 100;
            if (roll <= drop.chance) {
                ItemStack item = drop.item.get_item();
                if (drop_config.random_enchant) {
                    set_random_enchantments(item);
                }
                if (drop_config.random_durability) {
                    set_random_durability(item);
                }
                items.add(item);
            }
        }

        // The drop callback is null, so treasure loot skips the lava protection and the
        // PlayerFishEvent that complete gives to fish.
        LiteAnim animation = LiteCore.get_animation(treasure.animation);
        animation.drop_items(player, location, items, null);
    }

    /**
     * Can run twice in one catch: on_trigger calls it before complete, and complete calls it
     * again. So it repeats the removals on an already removed hook.
     */
    public void stop(){

        if (game != null) this.game.stop();

        // Removing the hook entity is what the mini-game tick later sees as a dead bobber.
        bobber.remove();
        FishingManager.cache.remove(player.getUniqueId());
        BobberManager.remove(player, bobber);
    }

    public static void set_catch_lore(ItemStack item_stack, Player player) {
        String f_info = LanguagesManager.lang("game.catch_lore");
        // Skipped when the language entry is empty or is the literal placeholder text.
        if (!f_info.isEmpty() && !f_info.equals("%game.catch_lore%")) {
            f_info = f_info.replace("%player_name%", player.getName());

            // The date comes from the server's default time zone. Month and day are not
            // zero-padded, so March 5 gives "3" and "5".
            LocalDate currentDate = LocalDate.now();

            int currentYear = currentDate.getYear();
            int currentMonth = currentDate.getMonthValue();
            int currentDay = currentDate.getDayOfMonth();

            f_info = f_info.replace("%year%", String.valueOf(currentYear));
            f_info = f_info.replace("%month%", String.valueOf(currentMonth));
            f_info = f_info.replace("%day%", String.valueOf(currentDay));

            ItemMeta im = item_stack.getItemMeta();
            List<String> lore = im.getLore();

            if (lore == null) {
                lore = new ArrayList<>();
            }

            // A template with newline characters becomes several lore lines, added after any
            // existing lore.
            lore.addAll(Arrays.asList(f_info.split("\n")));
            im.setLore(lore);
            item_stack.setItemMeta(im);
        }
    }

    public static void set_rarity_lore(ItemStack item_stack, Rarity rarity) {
        String msg = LanguagesManager.lang("game.rarity_lore");
        // Fills only %rarity%. The rest of the template is kept and colour codes are applied.
        msg = msg.replace("%rarity%", rarity.get_name());

        ItemEdit.addLore(item_stack, ColorManager.setMultiplyHexColor(msg));
    }

    public static void set_random_enchantments(ItemStack item_stack) {
        ItemMeta meta = item_stack.getItemMeta();
        if (meta == null) return;

        List<Enchantment> applicable = new ArrayList<>();
        // Enchantments whose getName() is on the blacklist are left out. A null blacklist allows
        // every enchantment.
        for (Enchantment ench : Enchantment.values()) {
            if (LiteFish.config.caught_enchantment_black_list == null || !LiteFish.config.caught_enchantment_black_list.contains(ench.getName())) {
                // Enchanted books accept every enchantment. Other items need canEnchantItem to
                // pass.
                if (item_stack.getType() == Material.ENCHANTED_BOOK) {
                    applicable.add(ench);
                }
                if (ench.canEnchantItem(item_stack)) {
                    applicable.add(ench);
                }
            }
        }

        if (applicable.isEmpty()) return;

        // The count comes from getRandomInt(0, 3), and fewer may be applied because conflicts are
        // skipped and the list may be shorter.
        int enchantCount = RandomManager.getRandomInt(0, 3);
        // Shuffled so that the first enchantments taken are a random pick.
        Collections.shuffle(applicable);
        List<Enchantment> added = new ArrayList<>();

        if (item_stack.getType() == Material.ENCHANTED_BOOK) {
            for (int i = 0; i < enchantCount && i < applicable.size(); i++) {
                Enchantment ench = applicable.get(i);

                boolean conflict = false;
                // An enchantment that conflicts with one already added is skipped, not replaced,
                // so it uses up one of the count.
                for (Enchantment e : added) {
                    if (e.conflictsWith(ench)) {
                        conflict = true;
                        break;
                    }
                }
                if (conflict) continue;

                added.add(ench);

                // The level ranges from 1 to the enchantment's maximum, for example 1 to 3 for a
                // maximum of 3.
                int level = RandomManager.getRandomInt(1, ench.getMaxLevel());
                // Book enchantments are stored enchantments when the meta supports them. The true
                // flag lets addEnchant ignore level restrictions.
                if (meta instanceof EnchantmentStorageMeta) {
                    EnchantmentStorageMeta storageMeta = (EnchantmentStorageMeta) meta;
                    storageMeta.addStoredEnchant(ench, level, true);
                } else {
                    meta.addEnchant(ench, level, true);
                }
            }
        } else {
            for (int i = 0; i < enchantCount && i < applicable.size(); i++) {
                Enchantment ench = applicable.get(i);
                boolean conflict = false;
                for (Enchantment e : added) {
                    if (e.conflictsWith(ench)) {
                        conflict = true;
                        break;
                    }
                }
                if (conflict) continue;

                added.add(ench);

                int level = RandomManager.getRandomInt(1, ench.getMaxLevel());
                meta.addEnchant(ench, level, true);
            }
        }
        // The meta is written back even when nothing was added, for example with a count of 0.
        item_stack.setItemMeta(meta);
    }

    public static void set_random_durability(ItemStack item_stack) {
        ItemMeta meta = item_stack.getItemMeta();
        if (meta == null) return;

        // Only items with a Damageable meta and a positive maximum durability are changed.
        if (meta instanceof Damageable damageable) {
            int max = item_stack.getType().getMaxDurability();
            if (max <= 0) return;
            // The damage is drawn from getRandomInt(1, max). A fishing rod with 64 durability can
            // come out anywhere from barely scratched to fully used.
            int rand = RandomManager.getRandomInt(1, max);
            damageable.setDamage(rand);
            item_stack.setItemMeta(meta);
        }
    }

    public static List<Rarity> get_random_rarity(Player player, Category table, int count) {

        // Without a player the level stays 0, so only rarities that have a level-0 drop qualify.
        int level = 0;
        if (player != null){
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            level = profile.level_system.get_level(player);
        }

        List<Rarity> rarities = new ArrayList<>();
        // A rarity qualifies when any of its drops has a level requirement at or below the
        // player's level.
        for (Rarity rarity : table.get_rarities()){
            for (DropConfig drop : rarity.get_drop()){
                if (level >= drop.level){
                    rarities.add(rarity);
                    break;
                }
            }
        }

        // Chances are read once, before the draws, and stay the same across every draw.
        List<Double> chances = new ArrayList<>();
        for (Rarity rarity : rarities){
            chances.add(rarity.get_chance(player));
        }
        List<Rarity> list = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            double total = 0;
            for (double c : chances) total += c;
            // Roulette over the cumulative chances. With chances 70, 25 and 5, r = 80 passes 70,
            // stops at 95 and picks the second rarity. If every chance is 0, r is 0 and the first
            // rarity is picked.
            double r = random.nextDouble() * total;
            double sum = 0;

            // Each draw is made with replacement, so the same rarity can appear several times in
            // the list.
            for (int j = 0; j < rarities.size(); j++) {
                sum += chances.get(j);
                if (r <= sum) {
                    list.add(rarities.get(j));
                    break;
                }
            }
        }
        return list;
    }

    public static List<SimpleDrop> get_random_drop(Player player, Rarity rarity, GroupDrop group, int count) {
        List<SimpleDrop> list = new ArrayList<>();

        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());

        Modificator mod = FishingManager.get_mod(player);

        List<DropConfig> drops = null;

        if (rarity != null) drops = rarity.get_drop_by_level(profile.level_system.get_level(player));
        // When both a rarity and a group are given, the group's list wins.
        if (group != null) drops = group.get_drop_by_level(profile.level_system.get_level(player));

        // Without a rarity or group the list comes back empty.
        if (drops == null) return list;

        // Luck becomes a multiplier: luck_inc 50 gives 1.5. The multiplier only stays positive
        // while luck_inc is above -100.
        double bonus = mod.luck_inc / 100.0;
        bonus = bonus + 1;

        List<SimpleDrop> simple = new ArrayList<>();

        // Each config must pass every condition it sets. A config without conditions is always a
        // candidate.
        for (DropConfig d : drops){

            if (d.conditions != null){

                NaturalCondition condition = d.conditions;

                if (condition.time != null){
                    long time = player.getWorld().getTime();
                    // Day-time ticks map to states as follows: below 12000 is DAY, 12000-13999 is
                    // SUNSET (dusk), 14000-21999 is NIGHT, and 22000 and above stays DAWN. The
                    // three overloads that filter conditions must keep these bounds identical.
                    NaturalCondition.State state = NaturalCondition.State.DAWN;
                    if (time < 12000L) {
                        state = NaturalCondition.State.DAY;
                    } else if (time < 14000L) {
                        state = NaturalCondition.State.SUNSET;
                    } else if (time < 22000L) {
                        state = NaturalCondition.State.NIGHT;
                    }
                    if (condition.time != state) continue;
                }
                // Moon conditions only match at night, with the time between 14000 and 22000
                // inclusive. The phase is whole days mod 8: phase 0 is FULL_MOON, phases 2 and 6
                // are HALF_MOON, and other phases never match. A full time of 50000 gives day 2,
                // which is HALF_MOON.
                if (condition.moon != null){
                    long time = player.getWorld().getTime();
                    if (time < 14000L || time > 22000L) continue;
                    long fullTime = player.getWorld().getFullTime();
                    long days = fullTime / 24000L;
                    int moonPhase = (int) (days % 8);
                    NaturalCondition.State state = null;
                    if (moonPhase == 0) {
                        state = NaturalCondition.State.FULL_MOON;
                    } else if (moonPhase == 2 || moonPhase == 6) {
                        state = NaturalCondition.State.HALF_MOON;
                    }
                    if (state == null || condition.moon != state) continue;
                }
                // Thunder counts as STORM and plain rain as RAIN. In clear weather the state stays
                // null, so any weather condition fails then.
                if (condition.weather != null){
                    NaturalCondition.State state = null;
                    World world = player.getWorld();
                    if (world.isThundering()) {
                        state = NaturalCondition.State.STORM;
                    } else if (world.hasStorm()) {
                        state = NaturalCondition.State.RAIN;
                    }
                    if (condition.weather != state) continue;
                }
                // Bounds are inclusive and use the player's block Y, not the hook's.
                if (condition.height != null){
                    int y = player.getLocation().getBlockY();
                    if (y > condition.height.max_y || y < condition.height.min_y) continue;
                }

            }

            simple.add(d.to_simple(player));
        }

        // Sorting by chance ascending and boosting the lower half, size / 2 entries, lifts the
        // rarer drops. With 5 candidates the 2 rarest are multiplied and the middle one is not.
        // toList keeps the same objects, so the boost lands on the entries in simple.
        if (bonus > 0.0) {
            List<SimpleDrop> sorted = simple.stream()
                    .sorted(Comparator.comparingDouble(SimpleDrop::get_chance))
                    .toList();

            int half = sorted.size() / 2;
            List<SimpleDrop> firstHalf = sorted.subList(0, half);

            for (SimpleDrop drop : firstHalf) {
                drop.chance *= bonus;
            }
        }

        // Each draw is made with replacement from the boosted list.
        for (int i = 0; i < count; i++) {
            list.add(RandomManager.get_random_element_by_chance(simple));
        }

        return list;
    }

    /**
     * Applies the same condition filters as the overload above but no luck boost, and returns
     * configs instead of SimpleDrops.
     */
    public static List<DropConfig> get_random_drop_config(Player player, Rarity rarity, GroupDrop group, int count) {
        List<DropConfig> list = new ArrayList<>();

        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());

        FishingManager.get_mod(player);

        List<DropConfig> drops = null;

        // The group list wins over the rarity list when both are given. complete passes only a
        // group.
        if (rarity != null) drops = rarity.get_drop_by_level(profile.level_system.get_level(player));
        if (group != null) drops = group.get_drop_by_level(profile.level_system.get_level(player));

        if (drops == null) return list;

        List<SimpleDrop> simple = new ArrayList<>();

        for (DropConfig d : drops){

            if (d.conditions != null){

                NaturalCondition condition = d.conditions;

                if (condition.time != null){
                    long time = player.getWorld().getTime();
                    NaturalCondition.State state = NaturalCondition.State.DAWN;
                    if (time < 12000L) {
                        state = NaturalCondition.State.DAY;
                    } else if (time < 14000L) {
                        state = NaturalCondition.State.SUNSET;
                    } else if (time < 22000L) {
                        state = NaturalCondition.State.NIGHT;
                    }
                    if (condition.time != state) continue;
                }
                if (condition.moon != null){
                    long time = player.getWorld().getTime();
                    if (time < 14000L || time > 22000L) continue;
                    long fullTime = player.getWorld().getFullTime();
                    long days = fullTime / 24000L;
                    int moonPhase = (int) (days % 8);
                    NaturalCondition.State state = null;
                    if (moonPhase == 0) {
                        state = NaturalCondition.State.FULL_MOON;
                    } else if (moonPhase == 2 || moonPhase == 6) {
                        state = NaturalCondition.State.HALF_MOON;
                    }
                    if (state == null || condition.moon != state) continue;
                }
                if (condition.weather != null){
                    NaturalCondition.State state = null;
                    World world = player.getWorld();
                    if (world.isThundering()) {
                        state = NaturalCondition.State.STORM;
                    } else if (world.hasStorm()) {
                        state = NaturalCondition.State.RAIN;
                    }
                    if (condition.weather != state) continue;
                }
                if (condition.height != null){
                    int y = player.getLocation().getBlockY();
                    if (y > condition.height.max_y || y < condition.height.min_y) continue;
                }

            }

            // The config is attached so that each pick can be turned back into its config below.
            SimpleDrop s = d.to_simple(player);
            s.config = d;
            simple.add(s);
        }

        for (int i = 0; i < count; i++) {
            // The pick is drawn from simple, so only configs that meet their natural conditions
            // are returned.
            SimpleDrop s = RandomManager.get_random_element_by_chance(simple);
            if (s != null) list.add(s.config);
        }

        return list;
    }

    /**
     * Each of the count iterations rolls its own rarity and then one drop from it, so drop_inc can
     * mix rarities.
     */
    public static List<SimpleDrop> get_random_drop(Player player, Category category, int count) {
        List<SimpleDrop> list = new ArrayList<>();

        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());

        Modificator mod = FishingManager.get_mod(player);

        double bonus = mod.luck_inc / 100.0;
        bonus = bonus + 1;

        for (int i = 0; i < count; i++) {

            List<Rarity> rarities = FishingManager.get_random_rarity(player, category, 1);
            Rarity rarity = rarities.isEmpty() ? null : rarities.get(0);
            // A failed rarity roll ends the loop early and returns what was collected so far.
            if (rarity == null) return list;

            List<SimpleDrop> simple = new ArrayList<>();

            // Candidates come from the rolled rarity, filtered by the player's level and then by
            // the same natural conditions as the overloads above.
            for (DropConfig d : rarity.get_drop_by_level(profile.level_system.get_level(player))){

                if (d.conditions != null){

                    NaturalCondition condition = d.conditions;

                    if (condition.time != null){
                        long time = player.getWorld().getTime();
                        NaturalCondition.State state = NaturalCondition.State.DAWN;
                        if (time < 12000L) {
                            state = NaturalCondition.State.DAY;
                        } else if (time < 14000L) {
                            state = NaturalCondition.State.SUNSET;
                        } else if (time < 22000L) {
                            state = NaturalCondition.State.NIGHT;
                        }
                        if (condition.time != state) continue;
                    }
                    if (condition.moon != null){
                        long time = player.getWorld().getTime();
                        if (time < 14000L || time > 22000L) continue;
                        long fullTime = player.getWorld().getFullTime();
                        long days = fullTime / 24000L;
                        int moonPhase = (int) (days % 8);
                        NaturalCondition.State state = null;
                        if (moonPhase == 0) {
                            state = NaturalCondition.State.FULL_MOON;
                        } else if (moonPhase == 2 || moonPhase == 6) {
                            state = NaturalCondition.State.HALF_MOON;
                        }
                        if (state == null || condition.moon != state) continue;
                    }
                    if (condition.weather != null){
                        NaturalCondition.State state = null;
                        World world = player.getWorld();
                        if (world.isThundering()) {
                            state = NaturalCondition.State.STORM;
                        } else if (world.hasStorm()) {
                            state = NaturalCondition.State.RAIN;
                        }
                        if (condition.weather != state) continue;
                    }
                    if (condition.height != null){
                        int y = player.getLocation().getBlockY();
                        if (y > condition.height.max_y || y < condition.height.min_y) continue;
                    }

                }

                simple.add(d.to_simple(player));
            }

            // The luck boost is applied within each iteration's candidate list, using the rule
            // described for the rarity/group overload.
            if (bonus > 0.0) {
                List<SimpleDrop> sorted = simple.stream()
                        .sorted(Comparator.comparingDouble(SimpleDrop::get_chance))
                        .toList();

                int half = sorted.size() / 2;
                List<SimpleDrop> firstHalf = sorted.subList(0, half);

                for (SimpleDrop drop : firstHalf) {
                    drop.chance *= bonus;
                }
            }

            // A null pick, for example when no candidate passed the conditions, is skipped, so the
            // list may be shorter than count.
            SimpleDrop s = RandomManager.get_random_element_by_chance(simple);
            if (s != null) list.add(s);
        }
        return list;
    }
    /**
     * Rolls without a player: no conditions, no luck bonus, and no profile lookup.
     */
    public static List<SimpleDrop> get_random_drop(int level, Category category, int count) {
        List<SimpleDrop> list = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            // With no player, rarity eligibility uses level 0, while the drops below are filtered
            // by the given level.
            List<Rarity> rarities = FishingManager.get_random_rarity(null, category, 1);
            Rarity rarity = rarities.isEmpty() ? null : rarities.get(0);
            if (rarity == null) return list;

            List<SimpleDrop> simple = new ArrayList<>();

            // Every drop allowed by the level is a candidate, whatever the world's time or
            // weather.
            for (DropConfig d : rarity.get_drop_by_level(level)){

                simple.add(d.to_simple(null));
            }

            SimpleDrop s = RandomManager.get_random_element_by_chance(simple);
            if (s != null) list.add(s);
        }
        return list;
    }

    public void on_trigger(PlayerFishEvent event){
        // Every event in this session is cancelled first, so vanilla fishing never handles it.
        event.setCancelled(true);

        // A new cast while a session is active ends that session.
        if (event.getState() == PlayerFishEvent.State.FISHING){
            event.setCancelled(true);
            stop();
        }

        // A bite pays out directly when mini-games are off or extra bobbers are in use. The return
        // keeps the game click below from running afterwards.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH && (!LiteFish.config.mini_game || this.modificator.bobber_amount > 0)){
            event.setCancelled(true);
            stop();
            complete();
            return;
        }

        // During a game, reeling in or a bite counts as a click. With no game running, the session
        // ends instead.
        if (event.getState() == PlayerFishEvent.State.REEL_IN || event.getState() ==  PlayerFishEvent.State.CAUGHT_FISH){

            if (game == null){
                stop();
                return;
            }

            event.setCancelled(true);

            game.click();
        }

    }

    /**
     * Builds a fresh modifier from the rod in hand, chosen with the same hand rule as get_rod. The
     * custom rod's modifier is applied first, then each bait's, then each plugin enchantment's.
     */
    public static Modificator get_mod(Player player) {
        Modificator modificator = new Modificator();
        ItemStack rod = player.getInventory().getItemInMainHand();
        if (rod.getType() != Material.FISHING_ROD) {
            rod = player.getInventory().getItemInOffHand();
        }

        // Items that are not custom rods add nothing from this step, but bait and enchantments are
        // still read from them.
        CustomRod custom_rod = RodManager.get_rod(rod);
        if (custom_rod != null){
            Modificator mod = custom_rod.get_mod();
            if (mod != null){
                modificator.apply(mod);
            }
        }

        for (Bait bait : BaitManager.get_bait(rod)){
            Modificator mod = bait.get_mod();
            if (mod != null){
                modificator.apply(mod);
            }
        }

        List<dev.gartedex.liteFish.data.configs.Enchantment> enchantments = EnchantmentManager.get_enchants(rod);
        for (dev.gartedex.liteFish.data.configs.Enchantment e : enchantments){
            Modificator mod = e.get_mod();
            if (mod != null){
                modificator.apply(mod);
            }
        }

        return modificator;
    }

    /**
     * Turns rolled drops into items, like the item part of complete, but without XP, commands,
     * mobs, treasures, animations or profile updates. Group entries yield nothing here.
     */
    public static List<ItemStack> simple_to_normal(List<SimpleDrop> list, Player player){
        List<ItemStack> items = new ArrayList<>();

        for (SimpleDrop simple : list){
            if (simple == null) continue;
            DropConfig drop_config = LiteFish.cache_drop.get(simple.id);

            if (drop_config == null) continue;

            // Only drops that define an item produce an entry. The others are skipped.
            if (drop_config.item != null){
                ItemStack item_stack = drop_config.gen_item();
                double weight = 0;
                double price = 0;
                int amount = 1;
                String msg;

                if (drop_config.random_durability){
                    set_random_durability(item_stack);
                }

                if (drop_config.random_enchant){
                    set_random_enchantments(item_stack);
                }


                // The weight line always uses the language template, even when weight tiers are
                // configured.
                if (drop_config.weight != null && !drop_config.weight.isEmpty()){
                    weight = FishingManager.generate_weight(drop_config.weight);
                    msg =  LanguagesManager.lang("game.weight_lore");
                    msg = msg.replace("%weight%", String.valueOf(weight));
                    // Tagged like update_weight_lore's line, so growth updates it in place.
                    msg += Tags.WEIGHT_TAG;
                    ItemEdit.addLore(item_stack, ColorManager.setMultiplyHexColor(msg));
                    NBTUtils.setNbtDouble(item_stack, weight, "weight");
                    NBTUtils.setNbtString(item_stack, simple.id, "id");
                }
                // The price is computed inline the same way update_price_lore does it: base 3 with
                // weight 1.5 becomes 4.5, rounded to 2 places.
                if (drop_config.price != 0){
                    price = drop_config.price;
                    if (weight > 0){
                        price = price * weight;
                    }
                    price = NumbersManager.roundDouble(price, 2);
                    msg =  LanguagesManager.lang("game.price_lore");
                    msg = msg.replace("%price%", EconomyProvider.get_format(price));
                    msg += Tags.PRICE_TAG;
                    ItemEdit.addLore(item_stack, ColorManager.setMultiplyHexColor(msg));
                    NBTUtils.setNbtString(item_stack, simple.id, "id");
                }

                // Drops taken from a group carry no rarity of their own.
                Rarity rarity = simple.rarity != null ? simple.rarity : drop_config.get_rarity();
                // The rarity line needs the global switch, the drop's flag and a resolved rarity.
                if (LiteFish.config.rarity_info && drop_config.rarity_info && rarity != null){
                    FishingManager.set_rarity_lore(item_stack, rarity);
                }
                if (LiteFish.config.catch_info && drop_config.catch_info){
                    FishingManager.set_catch_lore(item_stack, player);
                }

                items.add(item_stack);
            }

            if (drop_config.group_id != null){

            }

        }
        return items;
    }


}
