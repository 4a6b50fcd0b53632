/*
 * Defines one fishing category for a single area type (water, lava or void), each type with its
 * own config folder and its own registry map in LiteFish. A category carries location filters
 * (worlds, regions, biomes, custom biomes), an ordered list of rarities holding drops, a
 * catch-time range and a mini-game style. Static helpers search or gather across the three maps,
 * and remove() unregisters the category before deleting its file. Several accessors replace a null
 * set with an empty one so callers get an empty set instead of a NullPointerException.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.SplashConfig;
import dev.gartedex.liteFish.data.players.DropResult;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.minigames.MiniGameConfig;
import dev.gartedex.litecore.plugins.regions.RegionProvider;
import dev.gartedex.litecore.plugins.regions.WorldGuardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Category extends FileConfig {

    public TypeArea type;
    /**
     * Parsed by get_range; anything it cannot read as a range becomes 1-5.
     */
    public String time = "1-5";
    public SplashConfig splash_config;
    public String mini_game;
    public LiteAnim animation;

    private LiteItem icon;
    /**
     * Sorted sets list names alphabetically in the lore, and adding the same name twice keeps one
     * entry.
     */
    private TreeSet<String> biomes = new TreeSet<>(); //Biome names where this category applies
    private TreeSet<String> regions = new TreeSet<>();
    private TreeSet<String> worlds = new TreeSet<>();
    private TreeSet<String> custom_biomes = new TreeSet<>();
    private final List<Rarity> rarities = new ArrayList<>();

    public Category(TypeArea type){
        this.type = type;
        switch (type){
            case WATER -> this.path = ConfigManager.folderPath + "configs/categories/water/";
            case LAVA -> this.path = ConfigManager.folderPath + "configs/categories/lava/";
            case VOID -> this.path = ConfigManager.folderPath + "configs/categories/void/";
        }
    }

    /**
     * Converts the configured time string into an integer {@link Range}.
     *
     * @return The parsed range, or {@code 1-5} when the configured value is
     *         missing or invalid.
     */
    public Range get_range(){
        // A null time, or a Range whose is_range flag is false, yields the default 1-5.
        if(this.time == null) return new Range("1-5");
        Range range = new Range(this.time);
        if(range.is_range) return range;
        else return new Range("1-5");
    }

    public List<String> get_biome_lore(Location location){
        List<String> list = new ArrayList<>();
        World world = location.getWorld();
        // A location without a world gets an empty lore before any block is read.
        if(world == null) return list;
        // The biome name is compared as-is with the configured biome entries to pick the highlight
        // colour.
        String player_biome = location.getBlock().getBiome().name();

        // Sections appear in the order worlds, regions, biomes, each only when its set is
        // non-empty; custom biomes are not listed.
        Set<String> set = get_worlds();
        if(!set.isEmpty()) {
            list.add("<primary>" + LanguagesManager.lang("lang.world") + ":");
            for (String b : set) list.add(" <accent>> " + b);
        }

        set = get_regions();
        if(!set.isEmpty()) {
            list.add("<primary>Regions:");
            // The WorldGuard regions at the location; none without WorldGuard.
            List<String> here = RegionProvider.WorldGuard ? WorldGuardManager.get_regions(location) : List.of();
            for (String b : set) {
                // A region entry is shown in green when the location lies inside it.
                if(here.contains(b)) list.add(" <green>> " + b);
                else list.add(" <accent>> " + b);
            }
        }

        set = get_biomes();
        if(!set.isEmpty()) {
            list.add("<primary>" + LanguagesManager.lang("lang.biome") + ":");
            for (String b : set) {
                if(b.equals(player_biome)) list.add("<green> > " + b);
                else list.add("<accent> > " + b);
            }
        }

        return list;
    }

    /**
     * Maps are searched water, then lava, then void, so a name present in several returns the
     * water entry.
     */
    public static Category get_category(String name){
        Category category = LiteFish.categories.get(name);
        if(category == null) category = LiteFish.lava_categories.get(name);
        if(category == null) category = LiteFish.void_categories.get(name);
        return category;
    }

    public TreeSet<String> get_worlds() {
        if(this.worlds == null) this.worlds = new TreeSet<>();
        return this.worlds;
    }

    /**
     * Feeds the profile one synthetic catch per drop in every rarity, skipping linked drops, so
     * each call records another catch for every direct drop.
     */
    public void research(Player player){
        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
        for(Rarity rarity : get_rarities()){
            for(DropConfig drop : rarity.get_drop()){
                if(drop.link_id != null) continue;
                DropResult result = new DropResult();
                result.owner = player.getUniqueId();
                result.id = drop.id;
                profile.on_fish(result);
            }
        }
    }

    /**
     * Returns the live registry map, so changes made through it alter global state; a type outside
     * the three gets a new empty map whose changes are lost.
     */
    public static @NotNull Map<String, Category> get_map(TypeArea type){
        if(type == TypeArea.WATER) return LiteFish.categories;
        else if(type == TypeArea.LAVA) return LiteFish.lava_categories;
        else if(type == TypeArea.VOID) return LiteFish.void_categories;
        else return new HashMap<>();
    }

    /**
     * Builds a new list in the order water, lava, void categories.
     */
    public static @NotNull List<Category> get_all(){
        List<Category> categories = new ArrayList<>();
        for(String key : LiteFish.categories.keySet()) categories.add(LiteFish.categories.get(key));
        for(String key : LiteFish.lava_categories.keySet()) categories.add(LiteFish.lava_categories.get(key));
        for(String key : LiteFish.void_categories.keySet()) categories.add(LiteFish.void_categories.get(key));
        return categories;
    }

    /**
     * A named mini-game wins when it resolves; otherwise water uses "dot_style" and lava and void
     * get a default MiniGameConfig.
     */
    public MiniGameConfig get_style(){
        MiniGameConfig config = null;
        if(mini_game != null) {
            config = LiteCore.customization.get_mini_game(mini_game);
            if(config != null) return config;
        }
        switch (this.type){
            case WATER -> {
                return LiteCore.customization.get_mini_game("dot_style");
            }
        }
        return new MiniGameConfig();
    }
    
    public void add_biome(String name){
        this.biomes.add(name);
    }

    /**
     * Adds a region identifier to this category configuration.
     *
     * @param name Region name exactly as stored in the saved category data.
     */
    public void add_region(String name){
        this.regions.add(name);
    }

    public void add_world(String name){
        this.worlds.add(name);
    }

    public boolean contains_biome(String biome){
        // Contains checks lazily create the set when it is null.
        if(this.biomes == null) this.biomes = new TreeSet<>();
        return this.biomes.contains(biome);
    }

    public boolean contains_region(String region){
        if(this.regions == null) this.regions = new TreeSet<>();
        return this.regions.contains(region);
    }

    public boolean contains_world(String world){
        if(this.worlds == null) this.worlds = new TreeSet<>();
        return this.worlds.contains(world);
    }

    /**
     * The name is removed from all four sets, so a world or region with the same name is dropped
     * too.
     */
    public void remove_biome(String biome){
        this.biomes.remove(biome);
        this.regions.remove(biome);
        this.custom_biomes.remove(biome);
        this.worlds.remove(biome);
    }

    /**
     * Returns the live set, so changes made by callers affect this category.
     */
    public Set<String> get_biomes() {
        return this.biomes;
    }

    public Set<String> get_regions() {
        if(this.regions == null) this.regions = new TreeSet<>();
        return this.regions;
    }

    public Set<String> get_custom_biomes() {
        return this.custom_biomes;
    }

    public void add_rarity(Rarity r){
        this.rarities.add(r);
    }

    public LiteItem get_icon() {
        return this.icon;
    }
    public void set_icon(LiteItem icon) {
        this.icon = icon;
    }

    /**
     * Rarity positions index this live list; delete_rarity shifts later rarities down by one, and
     * an out-of-range position throws IndexOutOfBoundsException.
     */
    public List<Rarity> get_rarities(){
        return this.rarities;
    }

    public void delete_rarity(int pos){
        this.rarities.remove(pos);
    }

    public Rarity get_rarity(int pos){
        return this.rarities.get(pos);
    }

    public void set_id(String id){
        // The id is stored in the inherited file_name field.
        this.file_name = id;
    }

    /**
     * Removes this category from its in-memory registry and deletes its backing
     * file.
     */
    public void remove() {
        // Scans all three maps for an entry holding this exact object; if several match, the last
        // key found is used.
        String delete = null;
        for(Map.Entry<String, Category> entry : LiteFish.categories.entrySet()){
            if(entry.getValue().equals(this)) delete = entry.getKey();
        }
        for(Map.Entry<String, Category> entry : LiteFish.lava_categories.entrySet()){
            if(entry.getValue().equals(this)) delete = entry.getKey();
        }
        for(Map.Entry<String, Category> entry : LiteFish.void_categories.entrySet()){
            if(entry.getValue().equals(this)) delete = entry.getKey();
        }
        // An unregistered category returns here without deleting its file.
        if(delete == null) return;
        // The key is removed from the map that matches this.type.
        switch (this.type){
            case WATER ->  LiteFish.categories.remove(delete);
            case LAVA -> LiteFish.lava_categories.remove(delete);
            case VOID -> LiteFish.void_categories.remove(delete);
        }
        // The file is deleted only after the category has left its registry.
        this.delete();
    }

}
