/*
 * Loads or reloads every plugin registry from JSON files on disk in one fixed pass. load() first
 * replaces the main config and plugin prefix, creates the folder tree, empties the shared static
 * maps on LiteFish, Treasure and GroupDrop, and unloads live spots. It then moves folders from the
 * plugin root into configs/ or data/ and reads each kind of file. For several kinds it writes
 * defaults from LiteCore.customization when nothing loads. Each loaded object gets its folder path
 * and file name before it goes into its map, drop configs are also gathered into
 * LiteFish.cache_drop, and level definitions load last before OldData.update().
 */
package dev.gartedex.liteFish.managers;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.Config;
import dev.gartedex.liteFish.data.active.Spot;
import dev.gartedex.liteFish.data.active.Trap;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Enchantment;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.data.configs.TrapConfig;
import dev.gartedex.liteFish.data.configs.Treasure;
import dev.gartedex.liteFish.data.configs.weight.WeightConfig;
import dev.gartedex.liteFish.data.configs.weight.aquarium.Aquarium;
import dev.gartedex.liteFish.data.configs.weight.aquarium.AquariumConfig;
import dev.gartedex.liteFish.data.leaderboard.Leaderboard;
import dev.gartedex.liteFish.data.old.OldData;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.data.TrialData;
import dev.gartedex.litecore.data.level.Level;
import dev.gartedex.litecore.data.level.LevelConfig;
import dev.gartedex.litecore.data.level.LevelSystem;
import dev.gartedex.litecore.managers.FileManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static path pieces and load(); paths are built by joining folderPath with one or two
 * of these pieces, e.g. folderPath + configs_path + bait_path gives plugins/<plugin
 * name>/configs/baits/.
 */
public class ConfigManager {

    /**
     * Evaluated once when the class is first used, so LiteCore.plugin must already be set by then;
     * the trailing slash lets the other pieces be appended directly.
     */
    public static final String folderPath = "plugins/" + LiteCore.plugin.getName() + "/";
    public static final String configs_path = "configs/";
    public static final String group_drop_path = "group_drop/";
    public static final String categories_path = "categories/";
    public static final String water_loot_path = "water/";
    public static final String lava_loot_path = "lava/";
    public static final String void_loot_path = "void/";
    public static final String treasure_path = "treasures/";
    public static final String data_path = "data/";
    public static final String bait_path = "baits/";
    public static final String trap_path = "traps/";
    public static final String spot_path = "spots/";
    public static final String modificators_path = "modificators/";
    public static final String enchantments_path = "enchantments/";
    public static final String rods_path = "fishing_rods/";
    public static final String players_path = "players/";
    /**
     * leaderboard_path and levels_path are file names rather than folders; the leaderboard is read
     * from data/players/ and the levels file from configs/.
     */
    public static final String leaderboard_path = "leaderboard.json";
    public static final String levels_path = "levels.json";


    /**
     * Can run more than once: every registry is cleared and rebuilt, so entries whose files were
     * removed are gone after the call.
     */
    public static void load() {

        // A new TrialData replaces the previous one on every call, with its three link fields
        // filled in.
        LiteCore.trial = new TrialData();
        LiteCore.trial.spigot = "https://spigot.example/resources/fish-plugin/";
        LiteCore.trial.voxel = "https://voxel.example/product/fish-plugin";
        LiteCore.trial.bbb = "https://bbb.example/resources/fish-plugin/";

        // The main config loads first so the plugin prefix copied from it is in place before any
        // later step runs.
        LiteFish.config = LiteFish.core.load_config(new Config());
        LiteCore.plugin_prefix = LiteFish.config.plugin_prefix;

        // Creates destination folders ahead of the moves and loads below; the bait, modificator,
        // spot and category subfolders under configs/ are not in this list and are handled in
        // their own sections.
        FileManager.folderExists(List.of(folderPath, folderPath + configs_path, folderPath + configs_path + group_drop_path, folderPath + configs_path + treasure_path, folderPath + configs_path + enchantments_path, folderPath + configs_path + rods_path, folderPath + configs_path + trap_path, folderPath + configs_path + categories_path, folderPath + data_path, folderPath + data_path + "traps/", folderPath + data_path + "spots/", folderPath + data_path + "players/"));

        // Each registry is emptied before reading so a reload keeps no entries whose files are
        // gone; live spots need unloading, not just clearing, and are handled just below.
        Treasure.treasures.clear();
        GroupDrop.groups.clear();
        LiteFish.cache_drop.clear();
        LiteFish.categories.clear();
        LiteFish.lava_categories.clear();
        LiteFish.void_categories.clear();
        LiteFish.baits.clear();
        LiteFish.modificators.clear();
        LiteFish.rods.clear();
        LiteFish.players.clear();
        LiteFish.enchantments.clear();
        LiteFish.trap_configs.clear();
        LiteFish.spot_configs.clear();
        LiteFish.traps.clear();
        // Live spots are rebuilt from data/spots/ below, so their displays and timers go first;
        // their files stay.
        for (Spot spot : new ArrayList<>(LiteFish.spots.values())) spot.unload();
        LiteFish.spots.clear();

        //Weight config
        LiteFish.weight_config = new WeightConfig().init();
        LiteFish.aquariums_config = new AquariumConfig().init_folder();
        LiteFish.aquariums = new Aquarium().init_folder();


        // Folders still sitting directly under the plugin folder are moved into configs/ (or data/
        // for players) before any loading, so the readers below find files in their current
        // places; the three categories_* folders become categories/water, lava and void.
        FileManager.move_folder(folderPath + "baits/", folderPath + configs_path + "baits/");
        FileManager.move_folder(folderPath + "enchantments/", folderPath + configs_path + "enchantments/");
        FileManager.move_folder(folderPath + "fishing_rods/", folderPath + configs_path + "fishing_rods/");
        FileManager.move_folder(folderPath + "group_drop/", folderPath + configs_path + "group_drop/");
        FileManager.move_folder(folderPath + "modificators/", folderPath + configs_path + "modificators/");
        FileManager.move_folder(folderPath + "spots/", folderPath + configs_path + "spots/");
        FileManager.move_folder(folderPath + "traps/", folderPath + configs_path + "traps/");
        FileManager.move_folder(folderPath + "treasures/", folderPath + configs_path + "treasures/");
        FileManager.move_folder(folderPath + "players/", folderPath + data_path + "players/");
        FileManager.move_folder(folderPath + "categories_water", folderPath + configs_path + categories_path + "water/");
        FileManager.move_folder(folderPath + "categories_lava", folderPath + configs_path + categories_path + "lava/");
        FileManager.move_folder(folderPath + "categories_void", folderPath + configs_path + categories_path + "void/");

        // levels.json is moved into configs/ here, before the level config is read near the end of
        // load().
        FileManager.move_file(folderPath + "levels.json", folderPath + configs_path + levels_path);


        // Gson here only turns the untyped default data in LiteCore.customization into typed
        // objects by a JSON round trip, toJson then fromJson; files are written by each object's
        // own save().
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Map<String, Category> category_map;
        Object raw;
        String json;

        // loadFilesData returns a map from file name to an already deserialized Category; seeded
        // defaults are put into this same map so the loop below registers them exactly like loaded
        // files.
        Map<String, Object> configs = FileManager.loadFilesData(folderPath + configs_path + categories_path + water_loot_path, null, Category.class, null);
        if (configs.isEmpty()) {

            // Defaults are written only when no category file loaded and folderExists_or_create
            // returns false; the water entry holds a map of several named categories, each saved
            // to its own file named by its key.
            if (!FileManager.folderExists_or_create(folderPath + configs_path + categories_path + water_loot_path)) {
                raw = LiteCore.customization.data.map.get("water");
                json = gson.toJson(raw);
                Type type = new TypeToken<Map<String, Category>>() {}.getType();
                category_map = gson.fromJson(json, type);

                for (Map.Entry<String, Category> entry : category_map.entrySet()) {
                    Category category = entry.getValue();
                    category.file_name = entry.getKey();
                    category.path = folderPath + configs_path + categories_path + water_loot_path;
                    category.save();
                    configs.put(category.file_name, category);
                }
            }
        }
        // Each water category is keyed by FileManager.get_name of its file name, gets that as its
        // id and the water folder as its path, and adds all its drops to cache_drop by drop id; a
        // drop id seen again replaces the earlier cached drop.
        for (String config_name : configs.keySet()) {
            Category config = (Category) configs.get(config_name);
            config.set_id(FileManager.get_name(config_name));
            config.path = folderPath + configs_path + categories_path + water_loot_path;
            LiteFish.categories.put(FileManager.get_name(config_name), config);
            for (Rarity rarity : config.get_rarities()) {
                for (DropConfig drop : rarity.get_drop()) {
                    LiteFish.cache_drop.put(drop.id, drop);
                }
            }
        }
        // Lava follows the water pattern, but its default is a single category saved under the
        // fixed name that becomes its lookup key.
        configs = FileManager.loadFilesData(folderPath + configs_path + categories_path + lava_loot_path, null, Category.class, null);
        if (configs.isEmpty()) {

            if (!FileManager.folderExists_or_create(folderPath + configs_path + categories_path + lava_loot_path)) {
                raw = LiteCore.customization.data.map.get("Lava Fishing");
                json = gson.toJson(raw);
                Category category = gson.fromJson(json, Category.class);

                category.file_name = "Lava Fishing";
                category.path = folderPath + configs_path + categories_path + lava_loot_path;
                category.save();
                configs.put(category.file_name, category);
            }
        }
        // Lava drops go into the same cache_drop as water drops, so a lava drop sharing an id with
        // a water drop replaces it.
        for (String config_name : configs.keySet()) {
            Category config = (Category) configs.get(config_name);
            config.set_id(FileManager.get_name(config_name));
            config.path = folderPath + configs_path + categories_path + lava_loot_path;
            LiteFish.lava_categories.put(FileManager.get_name(config_name), config);
            for (Rarity rarity : config.get_rarities()) {
                for (DropConfig drop : rarity.get_drop()) {
                    LiteFish.cache_drop.put(drop.id, drop);
                }
            }
        }
        // Void categories are seeded like lava, with their own fixed default name.
        configs = FileManager.loadFilesData(folderPath + configs_path + categories_path + void_loot_path, null, Category.class, null);
        if (configs.isEmpty()) {

            if (!FileManager.folderExists_or_create(folderPath + configs_path + categories_path + void_loot_path)) {
                raw = LiteCore.customization.data.map.get("Void Fishing");
                json = gson.toJson(raw);
                Category category = gson.fromJson(json, Category.class);

                category.file_name = "Void Fishing";
                category.path = folderPath + configs_path + categories_path + void_loot_path;
                category.save();
                configs.put(category.file_name, category);
            }
        }
        // Void categories are registered last of the three, so on a shared drop id the void drop
        // is the one left in cache_drop until group drops are read.
        for (String config_name : configs.keySet()) {
            Category config = (Category) configs.get(config_name);
            config.set_id(FileManager.get_name(config_name));
            config.path = folderPath + configs_path + categories_path + void_loot_path;
            LiteFish.void_categories.put(FileManager.get_name(config_name), config);
            for (Rarity rarity : config.get_rarities()) {
                for (DropConfig drop : rarity.get_drop()) {
                    LiteFish.cache_drop.put(drop.id, drop);
                }
            }
        }
        // Treasures get no defaults: with no files, Treasure.treasures stays empty after the clear
        // above.
        configs = FileManager.loadFilesData(folderPath + configs_path + treasure_path, null, Treasure.class, null);
        if (configs.isEmpty()) {

        }
        for (String config_name : configs.keySet()) {
            Treasure config = (Treasure) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + treasure_path;
            config.file_name = name;
            Treasure.treasures.put(name, config);
        }
        // Group drops have no folder check: whenever no file loads, the Fish, Junk and Treasure
        // groups are copied from customization and saved, so an emptied folder is refilled on the
        // next load.
        configs = FileManager.loadFilesData(folderPath + configs_path + group_drop_path, null, GroupDrop.class, null);
        if (configs.isEmpty()) {

            raw = LiteCore.customization.data.map.get("Fish");
            json = gson.toJson(raw);
            GroupDrop group = gson.fromJson(json, GroupDrop.class);
            group.file_name = "Fish";
            group.path = folderPath + configs_path + group_drop_path;
            group.save();
            configs.put(group.file_name, group);

            raw = LiteCore.customization.data.map.get("Junk");
            json = gson.toJson(raw);
            group = gson.fromJson(json, GroupDrop.class);
            group.file_name = "Junk";
            group.path = folderPath + configs_path + group_drop_path;
            group.save();
            configs.put(group.file_name, group);

            raw = LiteCore.customization.data.map.get("Treasure");
            json = gson.toJson(raw);
            group = gson.fromJson(json, GroupDrop.class);
            group.file_name = "Treasure";
            group.path = folderPath + configs_path + group_drop_path;
            group.save();
            configs.put(group.file_name, group);
        }
        // Group drops are read after all categories, so their drops replace category drops with
        // the same id in cache_drop.
        for (String config_name : configs.keySet()) {
            GroupDrop config = (GroupDrop) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + group_drop_path;
            config.file_name = name;
            for (DropConfig drop : config.drop) {
                // A drop without an id gets one from regen_id() before caching, so it can be found
                // in cache_drop by id.
                if(drop.id == null) drop.regen_id();
                LiteFish.cache_drop.put(drop.id, drop);
            }
            GroupDrop.groups.put(name, config);
        }
        // Baits follow the water category pattern: the baits entry is a map of several named
        // baits, written out only when nothing loaded and the folder check returns false.
        configs = FileManager.loadFilesData(folderPath + configs_path + bait_path, null, Bait.class, null);
        if (configs.isEmpty()) {

            if (!FileManager.folderExists_or_create(folderPath + configs_path + bait_path)) {
                raw = LiteCore.customization.data.map.get("baits");
                json = gson.toJson(raw);
                Type type = new TypeToken<Map<String, Bait>>() {}.getType();
                Map<String, Bait> baits = gson.fromJson(json, type);

                for (Map.Entry<String, Bait> entry : baits.entrySet()) {
                    Bait bait = entry.getValue();
                    bait.file_name = entry.getKey();
                    bait.path = folderPath + configs_path + bait_path;
                    bait.save();
                    configs.put(bait.file_name, bait);
                }
            }
        }
        for (String config_name : configs.keySet()) {
            Bait config = (Bait) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + bait_path;
            config.file_name = name;
            LiteFish.baits.put(name, config);
        }
        // Modificators are seeded the same way from the modificators entry.
        configs = FileManager.loadFilesData(folderPath + configs_path + modificators_path, null, Modificator.class, null);
        if (configs.isEmpty()) {

            if (!FileManager.folderExists_or_create(folderPath + configs_path + modificators_path)) {
                raw = LiteCore.customization.data.map.get("modificators");
                json = gson.toJson(raw);
                Type type = new TypeToken<Map<String, Modificator>>() {}.getType();
                Map<String, Modificator> data = gson.fromJson(json, type);

                for (Map.Entry<String, Modificator> entry : data.entrySet()) {
                    Modificator element = entry.getValue();
                    element.file_name = entry.getKey();
                    element.path = folderPath + configs_path + modificators_path;
                    element.save();
                    configs.put(element.file_name, element);
                }
            }
        }
        for (String config_name : configs.keySet()) {
            Modificator config = (Modificator) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + modificators_path;
            config.file_name = name;
            LiteFish.modificators.put(name, config);
        }
        // Enchantments, rods and trap configs load only from files and get no defaults;
        // enchantment registry keys come from file names, which EnchantmentManager.get_enchants
        // looks up as enchantment key, an equals sign and level, e.g. lure=2.
        configs = FileManager.loadFilesData(folderPath + configs_path + enchantments_path, null, Enchantment.class, null);
        if (configs.isEmpty()) {

        }
        for (String config_name : configs.keySet()) {
            Enchantment config = (Enchantment) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + enchantments_path;
            config.file_name = name;
            LiteFish.enchantments.put(name, config);
        }
        configs = FileManager.loadFilesData(folderPath + configs_path + rods_path, null, CustomRod.class, null);
        if (configs.isEmpty()) {

        }
        for (String config_name : configs.keySet()) {
            CustomRod config = (CustomRod) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + rods_path;
            config.file_name = name;
            LiteFish.rods.put(name, config);
        }
        configs = FileManager.loadFilesData(folderPath + configs_path + trap_path, null, TrapConfig.class, null);
        if (configs.isEmpty()) {

        }
        for (String config_name : configs.keySet()) {
            TrapConfig config = (TrapConfig) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + trap_path;
            config.file_name = name;
            LiteFish.trap_configs.put(name, config);
        }
        // Placed traps are read from data/traps/ rather than configs/, after trap_configs are
        // filled.
        configs = FileManager.loadFilesData(folderPath + data_path + "traps/", null, Trap.class, null);
        if (configs.isEmpty()) {

        }
        for (String config_name : configs.keySet()) {
            Trap config = (Trap) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + data_path + "traps/";
            config.file_name = name;
            LiteFish.traps.put(name, config);
        }
        // Spot configs use the same seeding pattern from the spots entry and are loaded before the
        // live spots below.
        configs = FileManager.loadFilesData(folderPath + configs_path + spot_path, null, SpotConfig.class, null);
        if (configs.isEmpty()) {

            if (!FileManager.folderExists_or_create(folderPath + configs_path + spot_path)) {
                raw = LiteCore.customization.data.map.get("spots");
                json = gson.toJson(raw);
                Type type = new TypeToken<Map<String, SpotConfig>>() {}.getType();
                Map<String, SpotConfig> data = gson.fromJson(json, type);

                for (Map.Entry<String, SpotConfig> entry : data.entrySet()) {
                    SpotConfig element = entry.getValue();
                    element.file_name = entry.getKey();
                    element.path = folderPath + configs_path + spot_path;
                    element.save();
                    configs.put(element.file_name, element);
                }
            }
        }
        for (String config_name : configs.keySet()) {
            SpotConfig config = (SpotConfig) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + configs_path + spot_path;
            config.file_name = name;
            LiteFish.spot_configs.put(name, config);
        }
        // Live spots come from data/spots/; this loop does not put them into LiteFish.spots
        // itself, it sets path and file name and then calls load() on each.
        configs = FileManager.loadFilesData(folderPath + data_path + "spots/", null, Spot.class, null);
        if (configs.isEmpty()) {

        }
        for (String config_name : configs.keySet()) {
            Spot config = (Spot) configs.get(config_name);
            String name = FileManager.get_name(config_name);
            config.path = folderPath + data_path + "spots/";
            config.file_name = name;
            config.load();
        }

        // The leaderboard lives under data/players/. A file that loads as nothing (an empty one)
        // starts an empty leaderboard.
        LiteFish.leaderboard = FileManager.loadJsonConfig(folderPath + data_path + "players/" + leaderboard_path, new Leaderboard(), true);
        if(LiteFish.leaderboard == null) LiteFish.leaderboard = new Leaderboard();
        if(LiteFish.leaderboard != null) LiteFish.leaderboard.file_name = FileManager.get_name(leaderboard_path);

        // Levels are read from configs/, where the earlier move_file placed any root-level
        // levels.json.
        LiteCore.level_config = FileManager.loadJsonConfig(folderPath + configs_path + levels_path, new LevelConfig(), true);
        // A levels file that loads as nothing (an empty one) counts as an empty level list.
        if (LiteCore.level_config == null) LiteCore.level_config = new LevelConfig();
        // An empty level list is filled with six default ranks at 0, 200, 500, 1000, 2000 and
        // 5000, e.g. Rank D at 0 and Rank SS at 5000, and the defaults are saved so the next load
        // reads them from the file.
        if (LiteCore.level_config != null && LiteCore.level_config.levels.isEmpty()) {
            List<Level> levels = new ArrayList<>();
            levels.add(new Level("{#707173}Rank D", 0));
            levels.add(new Level("{#97ADA5}Rank C", 200));
            levels.add(new Level("{#C5DB6D}Rank B", 500));
            levels.add(new Level("{#EFA216}Rank A", 1000));
            levels.add(new Level("{#44BCC9}Rank S", 2000));
            levels.add(new Level("{#8F5ACB}Rank SS", 5000));
            LiteCore.level_config.levels = levels;
            FileManager.saveJsonConfig(folderPath + configs_path + levels_path, LiteCore.level_config);
        }
        // Colour tags are parsed after the defaults are added so that default ranks are covered
        // too.
        LiteCore.level_config.parse_colors();
        // LevelSystem.levels is given the same list object as level_config.levels, not a copy.
        LevelSystem.levels = LiteCore.level_config.levels;

        // OldData.update() runs last, after every registry above has been filled.
        OldData.update();

    }
}
