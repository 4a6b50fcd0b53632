package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.NaturalCondition;
import dev.gartedex.liteFish.gui.debug.ExpressionEvaluator;
import dev.gartedex.litecore.data.level.Level;
import dev.gartedex.litecore.data.level.LevelSystem;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.plugins.PlaceholderAPI;
import dev.gartedex.litecore.plugins.mobs.MobsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One entry of a rarity's drop list: an item, a treasure, a group or an entity. Every constructor
 * registers the new id in cache_drop.
 */
public class DropConfig {

    /**
     * Unique identifier of this drop, used for drop statistics.
     * Generated when the drop is created.
     */
    public String id;
    public String link_id; //Used to copy the item from another one to store the statistics of Level and count
    public String treasure_id;
    public String group_id;
    public String entity_id; //ID entity with type

    private double chance;
    private String expression; //Chance expression. Falls back to chance when missing or unresolved.

    /**
     * Number of clicks to receive the catch.
     */
    public int health = 1;

    public int exp;

    public int vanilla_experience;

    public String weight;

    public boolean random_durability;
    public boolean random_enchant;
    public boolean catch_info = true;
    public boolean rarity_info = true;

    public double price;
    public int level;

    public LiteItem item; //Item. Can be anything

    public List<String> commands = new ArrayList<>();

    public NaturalCondition conditions;
    public List<String> not_discovered_tips;


    /**
     * With no expression or no player the fixed chance is used; otherwise placeholders are filled
     * in and the result is evaluated, e.g. "%x% * 2" with x resolving to 3 gives 6.0.
     */
    public double getChance(Player player){
        if(expression == null) return chance;
        if(player == null) return chance;
        String result  = PlaceholderAPI.parse(player, expression);
        // Any % left after parsing means a placeholder did not resolve, so the fixed chance is
        // used instead.
        if(result.contains("%")) return chance;
        return ExpressionEvaluator.eval(result);
    }

    public void setChance(double chance) {
        this.chance = chance;
    }

    public List<String> get_conditions(){
        List<String> list = new ArrayList<>();
        if(this.conditions == null) return list;
        if(conditions.height != null) list.add("<gray>" + this.conditions.height.min_y + "-" + this.conditions.height.max_y);
        if(conditions.weather != null) list.add("<gray>" + this.conditions.weather);
        if(conditions.time != null) list.add("<gray>" + this.conditions.time);
        if(conditions.moon != null) list.add("<gray>" + this.conditions.moon);
        return list;
    }

    /**
     * Prefix checks run in order and later ones overwrite earlier ones, so group_id beats
     * treasure_id, which beats the item type; with none set the prefix is "ID".
     */
    public void regen_id(){
        String id = "ID";
        if(this.item != null) id = this.item.get_item().getType().name() + "_";
        if(this.treasure_id != null) id = "Treasure_";
        if(this.group_id != null) id = "Group_";
        int pos = 1;
        // Takes the first free number from 1, e.g. with COD_1 and COD_2 taken the new id is COD_3.
        // The old id stays in cache_drop.
        while (LiteFish.cache_drop.containsKey(id + pos)){
            pos++;
        }
        id += pos;
        this.id = id;
        LiteFish.cache_drop.put(id, this);
    }

    /**
     * Id is the item's material name plus the first free number, e.g. SALMON_1.
     */
    public DropConfig(ItemStack item){
        set_item(item);
        String id = item.getType().name() + "_";
        int pos = 1;
        while (LiteFish.cache_drop.containsKey(id + pos)){
            pos++;
        }
        id += pos;
        this.id = id;
        LiteFish.cache_drop.put(id, this);
    }

    public DropConfig(Treasure treasure){
        String id = "Treasure_";
        int pos = 1;
        while (LiteFish.cache_drop.containsKey(id + pos)){
            pos++;
        }
        id += pos;
        this.id = id;
        this.treasure_id = treasure.file_name;
        LiteFish.cache_drop.put(id, this);
    }

    public DropConfig(GroupDrop group){
        String id = "Group_";
        int pos = 1;
        while (LiteFish.cache_drop.containsKey(id + pos)){
            pos++;
        }
        id += pos;
        this.id = id;
        this.group_id = group.file_name;
        LiteFish.cache_drop.put(id, this);
    }

    public DropConfig(String entity_id){
        String id = "Entity_";
        int pos = 1;
        while (LiteFish.cache_drop.containsKey(id + pos)){
            pos++;
        }
        id += pos;
        this.id = id;
        this.entity_id = entity_id;
        LiteFish.cache_drop.put(id, this);
    }

    /**
     * Saves the category or group file whose list holds this very drop, e.g. after a linked drop
     * was edited through the cache.
     */
    public void save_owner(){
        for(Category category : Category.get_all()){
            for(Rarity rarity : category.get_rarities()){
                if(rarity.get_drop().contains(this)){
                    category.save();
                    return;
                }
            }
        }
        for(GroupDrop group : GroupDrop.groups.values()){
            if(group.drop.contains(this)){
                group.save();
                return;
            }
        }
    }

    /**
     * Creates a {@link SimpleDrop} from this configuration entry for the
     * given player.
     *
     * @param player The fisher who triggered the snapshot.
     * @return A new {@link SimpleDrop} built from this config.
     */
    public SimpleDrop to_simple(Player player){
        return new SimpleDrop(this, player);
    }

    /**
     * Gets the number of clicks required to fully catch this drop.
     *
     * @return The clamped number of clicks; values below 2 revert to 1.
     */
    public int get_health() {
        // Zero, negative and one all mean a single click.
        if(this.health < 2) return 1;
        return this.health;
    }

    /**
     * Returns the rarity whose drop list holds this drop, searching water, then lava, then void
     * categories; null when none does.
     */
    public Rarity get_rarity(){
        for(Map.Entry<String, Category> entry : LiteFish.categories.entrySet()){
            for(Rarity rarity : entry.getValue().get_rarities()){
                for(DropConfig drop : rarity.get_drop()){
                    // Only in water categories is a linked entry swapped for the drop it links to
                    // before the ids are compared.
                    if(drop.link_id != null) drop = LiteFish.cache_drop.get(drop.link_id);
                    if(drop.id.equals(this.id)) return rarity;
                }
            }
        }
        for(Map.Entry<String, Category> entry : LiteFish.lava_categories.entrySet()){
            for(Rarity rarity : entry.getValue().get_rarities()){
                for(DropConfig drop : rarity.get_drop()){
                    if(drop.id.equals(this.id)) return rarity;
                }
            }
        }
        for(Map.Entry<String, Category> entry : LiteFish.void_categories.entrySet()){
            for(Rarity rarity : entry.getValue().get_rarities()){
                for(DropConfig drop : rarity.get_drop()){
                    if(drop.id.equals(this.id)) return rarity;
                }
            }
        }
        return null;
    }

    public String get_level_name(){
        Level l = LevelSystem.getLevel(this.level);
        if(l == null) return "Not found level: " + this.level;
        return l.get_display_name();
    }

    /**
     * Gets the effective display name for this drop by resolving the backing
     * {@link #get_item()} instance.
     *
     * @return The drop's display name.
     */
    public String get_name(){
        return this.get_item().get_name();
    }

    /**
     * Resolves the visual representation of this drop.
     *
     * <p>Treasure, group, and entity drops build a dedicated
     * {@link LiteItem} from the referenced configuration or the mob's spawn
     * egg; otherwise the configured item is returned.</p>
     *
     * @return The {@link LiteItem} to display.
     */
    public LiteItem get_item(){
        // Resolution order is treasure, group, entity, then the plain item; a missing treasure or
        // group gives a red "Not found" paper.
        if(this.treasure_id != null){
            Treasure treasure = Treasure.treasures.get(this.treasure_id);
            if(treasure == null) {
                LiteItem i = new LiteItem(Material.PAPER);
                i.display_name = "<red>Not found: " + this.treasure_id + ".json";
                return i;
            }
            if(treasure.icon != null) return treasure.icon;
            else {
                LiteItem i = new LiteItem(Material.BARREL);
                i.display_name = "<primary>" + treasure.file_name;
                return i;
            }
        }
        if(this.group_id != null){
            GroupDrop group = GroupDrop.groups.get(this.group_id);
            if(group == null) {
                LiteItem i = new LiteItem(Material.PAPER);
                i.display_name = "<red>Not found: " + this.group_id + ".json";
                return i;
            }
            if(group.icon != null) return group.icon;
            else {
                LiteItem i = new LiteItem(Material.CHEST);
                i.display_name = "<primary>" + group.file_name;
                return i;
            }
        }
        if(this.entity_id != null){
            // entity_id must have the form key:id; without a colon the second index throws, and
            // text after a second colon is ignored.
            String key = this.entity_id.split(":")[0];
            String id = this.entity_id.split(":")[1];
            ItemStack egg = MobsProvider.get_egg(key, id);
            // Falls back to a pig spawn egg when the provider has no egg for this mob.
            if(egg == null) egg = new ItemStack(Material.PIG_SPAWN_EGG);
            LiteItem e = new LiteItem(egg);
            e.display_name = MobsProvider.get_name(key, id);
            if(e.display_name == null) e.display_name = "<primary>" + key + ": <accent>" + id;
            return new LiteItem(e);
        }
        return this.item;
    }

    public ItemStack gen_item(){
        return this.item.get_item();
    }

    public String get_amount(){
        // A missing item or amount counts as one.
        if(this.item == null) return "1";
        if(this.item.amount == null) return "1";
        return item.amount;
    }

    public void set_item(ItemStack item){
        this.item = new LiteItem(item);
    }

}
