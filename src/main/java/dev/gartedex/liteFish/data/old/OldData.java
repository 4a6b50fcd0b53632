/*
 * Migrates drop data from the legacy old_data/dropData.json into current categories. The nested
 * classes mirror the legacy JSON layout and are filled by FileManager.loadJsonConfig. update turns
 * each BiomesId entry into a water Category and groups its drops into Rarity objects by rarityId,
 * converting each Drop into a DropConfig. It then saves the category and registers it and its
 * drops in LiteFish.categories and LiteFish.cache_drop. The legacy file is deleted once every
 * entry has been processed.
 */
package dev.gartedex.liteFish.data.old;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.Utils.Base64Utils;
import dev.gartedex.litecore.managers.FileManager;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class OldData {

    public static class DropData {
        public ArrayList<BiomesId> biomesIds;
    }

    public static class BiomesId {
        /**
         * Defaults to a Base64-encoded water bucket. update decodes this string into the new
         * category's icon, and the icon's stripped display name becomes the category file name.
         */
        public String iconBase64 = Base64Utils.itemStackToBase64(new ItemStack(Material.WATER_BUCKET));
        public String name;
        public String chanceMonster = "25";
        public String colorLight = "#FFFFFF";
        public String colorDark = "#999999";
        public List<String> full_research_award = new ArrayList<>();
        public ArrayList<String> biomesList = new ArrayList<>();
        public ArrayList<String> customBiomesList = new ArrayList<>();
        public List<String> regionsList = new ArrayList<>();
        public List<String> worlds = new ArrayList<>();
        public ArrayList<Drop> dropsItem = new ArrayList<>();
    }

    public static class Drop {
        public long id;
        public int rarityId;
        public int level_required = 0;
        public int amount = 1;
        public float chance;
        public int health;
        public int giveExp;
        public String dataBase64;
        public LiteItem item;
        String customTitle;
        public int adder_speed = 0;
        String customSubTitle;
        public int bigDropId = -1;
        public int groupDropId = -1;
        public String weight;
        public Boolean randomDuration = false;
        public Boolean add_description = true;
        public Boolean randomEnchants = false;
        public boolean miniGame = true;
        public String high;
        public String addHighChance;
        public String rain;
        public String addRainChance;
        public String sunTime;
        public String addSunChance;
        public String fullMoon;
        public String addFullMoonChance;
        public String command;
        public String[] permissions;
        public List<String> commands = new ArrayList<>();
        public String[] script;
        public Map<Integer, Double> baits;
        public double price;
    }

    public static void update() {
        String base_path = ConfigManager.folderPath + "old_data/";
        // Nothing is migrated unless the old_data folder exists under the plugin's config folder.
        if(!FileManager.folderExists(base_path)){
            return;
        }
        String path = base_path + "dropData.json";
        DropData data = FileManager.loadJsonConfig(path, new DropData(), false);
        // A null result from the loader also ends the migration without deleting anything.
        if(data == null){
            return;
        }

        for(BiomesId category : data.biomesIds) {
            Category new_category = new Category(TypeArea.WATER);
            ItemStack icon = Base64Utils.itemStackFromBase64(category.iconBase64);
            new_category.set_icon(new LiteItem(icon));
            // The icon name with color codes removed becomes the file name, and that name also
            // yields the key used in LiteFish.categories below.
            new_category.file_name = ChatColor.stripColor(new_category.get_icon().get_name());

            for(String biome : category.biomesList){
                new_category.add_biome(biome);
            }

            // Groups this category's drops by rarityId, so drops with ids 2, 2 and 5 yield two
            // Rarity objects. Being a HashMap, it gives no defined order when the rarities are
            // added to the category later.
            Map<Integer, Rarity> map = new HashMap<>();

            for(Drop drop : category.dropsItem){
                ItemStack item = null;
                if(drop.item != null){
                    item = drop.item.get_item();
                }
                // The Base64 item is checked second, so it wins when both sources are present; a
                // drop with neither is skipped.
                if(drop.dataBase64 != null){
                    item = Base64Utils.itemStackFromBase64(drop.dataBase64);
                }
                if(item == null){
                    continue;
                }
                Rarity rarity = map.get(drop.rarityId);
                if(rarity == null){
                    rarity = new Rarity();
                    // Every migrated rarity starts at a chance of 100 and takes the name that
                    // Rarity.get_custom_name gives for the legacy id.
                    rarity.chance = 100d;
                    rarity.set_name(Rarity.get_custom_name(drop.rarityId));
                    map.put(drop.rarityId, rarity);
                }

                DropConfig config = new DropConfig(item);
                config.id = String.valueOf(drop.id);
                config.exp = drop.giveExp;
                config.health = drop.health;
                config.level = drop.level_required;
                config.random_enchant = drop.randomEnchants;
                config.random_durability = drop.randomDuration;
                config.price = drop.price;
                // The legacy chance is scaled by 100, so a stored 0.25 becomes 25.
                config.setChance(drop.chance * 100);
                config.weight = drop.weight;
                config.commands = drop.commands;

                rarity.add_drop(config);
            }
            for(Map.Entry<Integer, Rarity> entry : map.entrySet()){
                new_category.add_rarity(entry.getValue());
            }
            // The category is saved before its drops are cached, and the cache reads the rarities
            // back from the category.
            new_category.save();
            for(Rarity rarity : new_category.get_rarities()){
                for(DropConfig drop : rarity.get_drop()){
                    LiteFish.cache_drop.put(drop.id, drop);
                }
            }
            LiteFish.categories.put(FileManager.get_name(new_category.file_name), new_category);
        }
        // Deleted only after the loop finishes; if an exception escapes the loop, the file stays
        // in place.
        FileManager.deleteJsonFile(path);
    }
}
