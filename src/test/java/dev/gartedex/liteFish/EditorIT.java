/*
 * Integration tests of the admin editor. Each test opens /fish menu or /fish debug and navigates
 * by clicking slots found through the text of the inv listing. It edits values by plain, shift,
 * right or drop clicks, by chat replies and by items carried on the cursor. It then reads the
 * saved YAML under the configs folder and reloads to see the pages rebuilt from disk. click,
 * answer and pick wrap the common steps, and yml, at and num read the files. File reads come after
 * at least one tick, either a "tick 1" or the one inside reload.
 */
package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** The admin editor (/fish menu, /fish debug): pages opened, edits by click, chat and cursor, files, reload. */
class EditorIT extends ServerRun {

    /**
     * Root of the plugin's editable files. The paths given to file, exists and yml are relative to
     * it.
     */
    static final String CONFIGS = "plugins/LiteFish/configs/";
    /**
     * Captures the slot number after the "[name inv]" prefix of a listing line. click matches its
     * text against the rest of that line, e.g. "(top): GOLD_BLOCK" or "(inv 0): DIAMOND".
     */
    static final Pattern SLOT = Pattern.compile("\\[\\w+ inv\\]\\s+(\\d+) \\(");

    /** Clicks the first slot of the open view (or the inventory) whose `inv` line shows text. */
    String click(String text, String... how) {
        String inv = run("inv");
        for (String line : inv.split("\n")) {
            Matcher m = SLOT.matcher(line);
            // The first matching line wins, so callers pass text narrow enough to be unique. For
            // example, "\"Add\"" with quotes does not match "Add world". Only the first how value
            // (shift, right or drop) is appended to the click command; any further values are
            // ignored.
            if (m.find() && line.contains(text)) return run("click " + m.group(1) + (how.length > 0 ? " " + how[0] : ""));
        }
        // Failing with the whole listing shows which slots were present when the expected text was
        // missing.
        throw new AssertionError("no slot shows \"" + text + "\" in:\n" + inv);
    }

    /** Clicks, answers the chat prompt and waits for the page to come back; returns the page. */
    String answer(String text, String how, String reply) {
        // A null how means a plain click.
        if (how == null) click(text);
        else click(text, how);
        // The reply goes out as chat, then 11 ticks pass before the page is listed, so a page
        // reopened after a short scheduled delay is back in time.
        return run("chat " + reply, "tick 11", "inv");
    }

    /** Picks an entry in a selection page; returns the page that comes back. */
    String pick(String entry) {
        click(entry);
        // One tick passes after the pick before the returned page is listed.
        return run("tick 1", "inv");
    }

    static String file(String path) throws Exception {
        return Files.readString(Path.of(CONFIGS + path));
    }

    static boolean exists(String path) {
        return Files.exists(Path.of(CONFIGS + path));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> yml(String path) throws Exception {
        // The whole file is loaded as one map, so a file whose top level is not a mapping fails
        // when it is cast or used.
        return (Map<String, Object>) new Yaml().load(file(path));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> at(Object map, Object... keys) {
        Object o = map;
        // Integer keys index lists and other keys look up maps. For example, at(cat, "rarities",
        // 3) is the fourth rarity. The final cast assumes the last step reaches a map.
        for (Object k : keys) o = k instanceof Integer i ? ((List<Object>) o).get(i) : ((Map<String, Object>) o).get(k);
        return (Map<String, Object>) o;
    }

    static double num(Map<String, Object> map, String key) {
        // Whole numbers load as Integer and decimals as Double, so both are read through Number.
        return ((Number) map.get(key)).doubleValue();
    }

    void menu(String... pages) {
        run("/fish menu");
        // Each page name is clicked on the view the previous click opened, so the order of the
        // names is the navigation path.
        for (String page : pages) click(page);
    }

    void reload() {
        // Runs a tick, then requires the reload reply, so a failed reload stops the test at this
        // point.
        contains(run("tick 1", "/fish reload"), "Configuration reloaded");
    }

    // ---- E1 ----

    @Test
    void settings_are_switched_and_saved_to_the_config() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Settings");
        // This page is clicked by slot number, not by text, so these checks depend on the settings
        // page's layout.
        String out = run("click 10", "click 12", "click 14", "click 14", "inv");
        contains(out, "Mini-game: Off");
        contains(out, "Catch info: Off");
        contains(out, "Rarity info: On");
        run("tick 1");
        String config = Files.readString(Path.of("plugins/LiteFish/config.yml"));
        contains(config, "mini_game: false");
        contains(config, "catch_info: false");
        contains(config, "rarity_info: true");
        reload();
        menu("Settings");
        out = run("inv");
        contains(out, "Mini-game: Off");
        // After the reload the page is rebuilt from config.yml. Vanilla fishing, which was never
        // clicked, still shows On.
        contains(out, "Vanilla fishing: On");
    }

    // ---- E2 ----

    @Test
    void a_water_category_is_added_and_its_icon_game_time_biomes_and_worlds_edited() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "give GOLD_BLOCK");
        menu("Water categories");
        click("\"Add\"");
        contains(run("inv"), "\"Water_1\"");
        click("\"Water_1\"");
        // The first click picks the inventory item up onto the cursor, and the click on the icon
        // slot then sets it as the icon.
        click("(inv 0): GOLD_BLOCK");
        contains(click("Click with an item to set the icon"), "Category: Water_1");
        contains(answer("Bite time", null, "2-6"), "Bite time: 2-6 sec");
        // A text that is no range is not taken.
        contains(answer("Bite time", null, "soon"), "Bite time: 2-6 sec");
        click("Mini-game");
        contains(pick("\"fill\""), "Mini-game: fill");
        click("Click to edit worlds");
        click("\"Add\"");
        // A chosen biome is shown with a remove hint. Clicking that entry later takes it out of
        // the list again.
        contains(pick("\"BADLANDS\""), "\"BADLANDS\" [Click to remove]");
        click("Add world");
        contains(pick("\"world\""), "\"world\" [Click to remove]");
        click("\"Add\"");
        click("Next page");
        // "Add all" on the second page adds every biome offered there. PLAINS is not offered
        // because another water category holds it, as the assertion below checks.
        String out = pick("Add all");
        contains(out, "\"BAMBOO_JUNGLE\"");
        click("\"BADLANDS\"");
        run("tick 1");
        Map<String, Object> cat = yml("categories/water/Water_1.yml");
        assertEquals("2-6", cat.get("time"));
        assertEquals("fill", cat.get("mini_game"));
        assertEquals("GOLD_BLOCK", at(cat, "icon").get("material"));
        // Only the world added by name is saved. The biomes keep the added entries minus BADLANDS,
        // which was clicked off above.
        assertEquals(List.of("world"), cat.get("worlds"));
        List<?> biomes = (List<?>) cat.get("biomes");
        assertTrue(biomes.contains("WOODED_BADLANDS") && biomes.contains("BAMBOO_JUNGLE"), biomes.toString());
        assertFalse(biomes.contains("BADLANDS"));
        assertFalse(biomes.contains("PLAINS"), "a biome of another water category is not offered");
        reload();
        // After the reload the category is opened by its GOLD_BLOCK icon instead of by its name.
        menu("Water categories", "GOLD_BLOCK x1 [");
        out = run("inv");
        contains(out, " 4 (top): GOLD_BLOCK");
        contains(out, "Mini-game: fill");
        contains(out, "> WOODED_BADLANDS");
    }

    @Test
    void lava_and_void_categories_are_added_and_deleted() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Lava categories");
        click("\"Add\"");
        contains(run("inv"), "\"Lava_1\"");
        run("tick 1");
        assertEquals("LAVA", yml("categories/lava/Lava_1.yml").get("type"));
        run("/fish menu");
        menu("Void categories", "\"Void Fishing\"");
        click("Delete category");
        contains(run("inv"), "Click again to confirm");
        click("Click again to confirm");
        lacks(run("inv"), "\"Void Fishing\"");
        reload();
        assertFalse(exists("categories/void/Void Fishing.yml"));
        menu("Void categories");
        lacks(run("inv"), "\"Void Fishing\"");
        run("/fish menu");
        menu("Lava categories");
        contains(run("inv"), "\"Lava_1\"");
    }

    // ---- E3 ----

    @Test
    void a_rarity_gets_item_entity_treasure_and_group_drops_a_name_and_a_chance() throws Exception {
        // The treasure file is written between wipe and start, so Chest.yml is already on disk
        // when the plugin loads.
        wipe();
        write("configs/treasures/Chest.yml", "material: BARREL\nlife_time: 30\ndrop: []\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give SALMON");
        menu("Water categories", "\"Lake\"", "\"Add\"");
        click("\"Legendary\"");
        click("(inv 0): SALMON");
        click("\"Add\"");
        contains(run("inv"), "SALMON x1 [Chance: 0");
        click("Add entity drop");
        click("\"Vanilla\"");
        contains(pick("\"COD\""), "COD_SPAWN_EGG");
        click("Add treasure drop");
        // The treasure written as Chest.yml is listed as "Chest.json", yet the saved drop refers
        // to it as Chest.
        contains(pick("\"Chest.json\""), "BARREL x1 \"Chest\"");
        click("Add group drop");
        contains(pick("\"Junk\""), "BOWL x1 \"Junk\" [Chance: 0");
        contains(answer("Name: Legendary", null, "<red>Mythic"), "Name: Mythic");
        contains(answer("Rarity chance", null, "12.5"), "Rarity chance: 12.5");
        run("tick 1");
        // Index 3 is the new rarity, placed after the three already in Lake. The size check at the
        // end confirms that three remain after the deletion.
        Map<String, Object> rarity = at(yml("categories/water/Lake.yml"), "rarities", 3);
        assertEquals("<red>Mythic", rarity.get("name"));
        assertEquals(12.5, num(rarity, "chance"));
        // Drops are saved in the order they were added: item, entity, treasure, group.
        assertEquals("SALMON", at(rarity, "drop", 0, "item").get("material"));
        assertEquals("Vanilla:COD", at(rarity, "drop", 1).get("entity_id"));
        assertEquals("Chest", at(rarity, "drop", 2).get("treasure_id"));
        assertEquals("Junk", at(rarity, "drop", 3).get("group_id"));
        reload();
        menu("Water categories", "\"Lake\"");
        contains(run("inv"), "\"Mythic\" [Chance: 12.5");
        click("\"Mythic\"");
        click("Delete rarity");
        click("Click again to confirm");
        lacks(run("inv"), "Mythic");
        reload();
        assertEquals(3, ((List<?>) yml("categories/water/Lake.yml").get("rarities")).size());
    }

    @Test
    void the_drop_editor_changes_every_field_and_deletes_the_drop() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "give TROPICAL_FISH");
        menu("Water categories", "\"Lake\"", "\"Common\"", "\"Cod\"");
        click("(inv 0): TROPICAL_FISH");
        contains(click("Click with an item to replace it"), "Drop: Tropical fish");
        // From here each click changes one field, as the values below show: a plain click on
        // Chance goes from 50 to 51, a right click on Experience from 1 to 0, and a right click on
        // Price from 3 to 2.
        click("Chance: 50");
        click("Fish health", "shift");
        click("Experience: 1", "right");
        click("Vanilla experience");
        click("Amount: 1");
        click("Price: 3", "right");
        click("Random durability");
        click("Random enchant");
        click("Catch info");
        click("Rarity info");
        String out = run("inv");
        contains(out, "Chance: 51");
        contains(out, "Fish health: 11");
        contains(out, "Experience: 0");
        contains(out, "Vanilla experience: 1");
        contains(out, "Amount: 2");
        contains(out, "Price: 2.00$");
        contains(out, "Random durability: On");
        contains(out, "Random enchant: On");
        contains(out, "Catch info: Off");
        contains(out, "Rarity info: Off");
        contains(answer("Experience", "drop", "7"), "Experience: 7");
        contains(answer("Weight", null, "2-9"), "Weight: 2-9");
        contains(answer("Amount", "drop", "1-3"), "Amount: 1-3");
        contains(answer("Price", "drop", "9.5"), "Price: 9.50$");
        // The typed chance is added, up to what the other drops leave free (100 - 95).
        contains(answer("Chance", "drop", "20"), "Chance: 55");
        click("Level");
        contains(pick("\"Rank B\""), "Level: Rank B");
        run("tick 1");
        Map<String, Object> drop = at(yml("categories/water/Lake.yml"), "rarities", 0, "drop", 0);
        assertEquals(55, num(drop, "chance"));
        assertEquals(11, num(drop, "health"));
        assertEquals(7, num(drop, "exp"));
        assertEquals(1, num(drop, "vanilla_experience"));
        assertEquals("2-9", drop.get("weight"));
        assertEquals(9.5, num(drop, "price"));
        // Level is picked by its name but saved as a number, with Rank B stored as 2.
        assertEquals(2, num(drop, "level"));
        assertEquals(true, drop.get("random_durability"));
        assertEquals(false, drop.get("rarity_info"));
        assertEquals("TROPICAL_FISH", at(drop, "item").get("material"));
        assertEquals("1-3", at(drop, "item").get("amount"));
        reload();
        menu("Water categories", "\"Lake\"", "\"Common\"");
        // After the reload the summary line shows "Amount: 1" while the saved item amount is the
        // range "1-3".
        contains(run("inv"), "TROPICAL_FISH x1 [Chance: 55 | Amount: 1 | Health: 11 | Exp: 7 | Price: 9.50$ | Weight: 2-9");
        click("TROPICAL_FISH");
        click("Delete drop");
        click("Click again to confirm");
        lacks(run("inv"), "(top): TROPICAL_FISH");
        reload();
        lacks(file("categories/water/Lake.yml"), "TROPICAL_FISH");
    }

    @Test
    void conditions_are_set_and_cleared_for_a_category_drop_and_a_group_drop() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Water categories", "\"Lake\"", "\"Common\"", "\"Cod\"", "Conditions");
        // Height bounds that are not set are shown as NULL.
        contains(run("inv"), "Height: NULL - NULL");
        click("Time:");
        pick("\"NIGHT\"");
        click("Moon:");
        pick("\"FULL_MOON\"");
        click("Weather:");
        contains(pick("\"RAIN\""), "Weather: RAIN");
        contains(answer("Height", null, "30-50"), "Height: 30 - 50");
        // A right click clears a condition. The cleared weather is left out of the file instead of
        // being saved empty.
        click("Weather:", "right");
        String out = run("inv");
        contains(out, "Time: NIGHT");
        contains(out, "Moon: FULL_MOON");
        contains(out, "Weather: NULL");
        run("tick 1");
        Map<String, Object> cond = at(yml("categories/water/Lake.yml"), "rarities", 0, "drop", 0, "conditions");
        assertEquals("NIGHT", cond.get("time"));
        assertEquals("FULL_MOON", cond.get("moon"));
        assertFalse(cond.containsKey("weather"));
        // The typed range "30-50" is split into min_y and max_y.
        assertEquals(30, num(at(cond, "height"), "min_y"));
        assertEquals(50, num(at(cond, "height"), "max_y"));
        // A drop inside a group drop has its own conditions page, saved to the group's file.
        run("/fish menu");
        menu("Group drops", "\"Junk\"", "STICK", "Conditions");
        click("Moon:");
        contains(pick("\"HALF_MOON\""), "Moon: HALF_MOON");
        run("tick 1");
        assertEquals("HALF_MOON", at(yml("group_drop/Junk.yml"), "drop", 0, "conditions").get("moon"));
        reload();
        menu("Group drops", "\"Junk\"", "STICK");
        contains(run("inv"), "Conditions\" [HALF_MOON");
    }

    @Test
    void a_linked_drop_is_edited_in_the_file_that_holds_it() throws Exception {
        wipe();
        // The category's drop only points to COD_3 through link_id, so edits made through it have
        // to land in group_drop/Fish.yml.
        write("configs/categories/water/Linked.yml", String.join("\n", "type: WATER", "icon: {material: COD}", "biomes: [PLAINS]",
                "regions: []", "worlds: []", "custom_biomes: []", "rarities:", "- name: Common", "  chance: 100",
                "  drop:", "  - {id: LINK_1, link_id: COD_3, health: 1, catch_info: true, rarity_info: true, commands: []}", ""));
        start("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Water categories", "COD x1", "\"Common\"", "\"Cod\"");
        click("Fish health: 1");
        contains(run("inv"), "Fish health: 2");
        click("Conditions");
        click("Time:");
        pick("\"DAWN\"");
        run("tick 1");
        Map<String, Object> cod = at(yml("group_drop/Fish.yml"), "drop", 0);
        assertEquals("COD_3", cod.get("id"));
        assertEquals(2, num(cod, "health"));
        assertEquals("DAWN", at(cod, "conditions").get("time"));
        // The linking file keeps only the link. Health and conditions are saved in the group file
        // instead.
        assertEquals("COD_3", at(yml("categories/water/Linked.yml"), "rarities", 0, "drop", 0).get("link_id"));
    }

    // ---- E4 ----

    @Test
    void a_treasure_gets_a_block_an_icon_and_drops_and_is_deleted() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "give DIAMOND", "give GOLD_BLOCK", "give EMERALD", "give COAL");
        menu("Treasures", "\"Add\"", "\"Treasure 1.json\"");
        // Each item is first picked onto the cursor, and the next click places it: GOLD_BLOCK as
        // the block, EMERALD as the icon, and DIAMOND and COAL as drops.
        click("(inv 1): GOLD_BLOCK");
        click("Click with a block to set it");
        click("(inv 2): EMERALD");
        click("Icon: NULL");
        click("(inv 0): DIAMOND");
        click("\"Add\"");
        click("(inv 3): COAL");
        click("\"Add\"");
        String out = run("inv");
        contains(out, " 3 (top): GOLD_BLOCK");
        contains(out, " 5 (top): EMERALD");
        contains(out, "DIAMOND x1 [Chance: 50");
        // A typed chance of 150 is shown as 100.
        contains(answer("(top): DIAMOND", "drop", "150"), "DIAMOND x1 [Chance: 100");
        click("(top): COAL", "right");
        click("(top): DIAMOND");
        out = run("inv");
        lacks(out, "(top): COAL");
        contains(out, "(inv 0): DIAMOND x2");
        run("tick 1");
        Map<String, Object> treasure = yml("treasures/Treasure 1.yml");
        assertEquals("GOLD_BLOCK", treasure.get("material"));
        assertEquals("EMERALD", at(treasure, "icon").get("material"));
        // A single drop remains because COAL was removed with the right click above, and DIAMOND
        // keeps the chance of 100.
        assertEquals(100, num(at(treasure, "drop", 0), "chance"));
        assertEquals(1, ((List<?>) treasure.get("drop")).size());
        reload();
        menu("Treasures");
        click("(top): EMERALD");
        contains(run("inv"), "DIAMOND x1 [Chance: 100");
        // Right-clicking the icon slot clears it back to NULL.
        click(" 5 (top)", "right");
        contains(run("inv", "tick 1"), "Icon: NULL");
        click("Delete treasure");
        click("Click again to confirm");
        lacks(run("inv"), "Treasure 1");
        reload();
        assertFalse(exists("treasures/Treasure 1.yml"));
    }

    @Test
    void a_group_drop_gets_an_icon_drops_and_a_limit_and_is_deleted() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "give DIAMOND", "give EMERALD", "give COAL");
        menu("Group drops", "\"Add\"", "\"Group 1.json\"");
        click("(inv 1): EMERALD");
        click("Icon: NULL");
        click("(inv 0): DIAMOND");
        click("\"Add\"");
        click("(inv 2): COAL");
        click("\"Add\"");
        // A shift click raises the limit to 2 and a right click lowers it to 1, which is the value
        // saved.
        click("Limit", "shift");
        String out = run("inv");
        contains(out, "EMERALD x1");
        contains(out, "DIAMOND x1 [Chance: 100");
        contains(out, "Limit: 2");
        click("Limit", "right");
        contains(run("inv"), "Limit: 1");
        click("(top): COAL");
        click("Fish health");
        contains(run("inv"), "Fish health: 2");
        click("Back");
        run("tick 1");
        Map<String, Object> group = yml("group_drop/Group 1.yml");
        assertEquals(1, num(group, "limit"));
        assertEquals("EMERALD", at(group, "icon").get("material"));
        // Index 1 is COAL, the second drop added, edited through its own page before Back.
        assertEquals(2, num(at(group, "drop", 1), "health"));
        reload();
        menu("Group drops", "(top): EMERALD", "Delete group");
        click("Click again to confirm");
        lacks(run("inv"), "(top): EMERALD");
        reload();
        assertFalse(exists("group_drop/Group 1.yml"));
    }

    // ---- E5 ----

    @Test
    void a_modificator_is_added_and_every_stat_edited_then_deleted() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "give PRISMARINE_SHARD");
        menu("Modificators", "\"Add\"", "\"Modificator_1\"");
        // Shift on game size gives 10 and right on game speed gives -1. Each plain click below
        // makes its stat 1, as the loop over four stats checks.
        click("Game size", "shift");
        click("Game speed", "right");
        click("Player health");
        click("Extra items");
        click("Drop health");
        click("Extra bobbers");
        click("Auto fishing");
        click("(inv 0): PRISMARINE_SHARD");
        click("Click with an item to replace it");
        contains(answer("Bite time", "drop", "2.5"), "Bite time: 2.5");
        contains(answer("Luck", "drop", "7.5"), "Luck: 7.5");
        String out = run("inv");
        contains(out, " 3 (top): PRISMARINE_SHARD");
        contains(out, "Game size: 10");
        contains(out, "Game speed: -1");
        contains(out, "Auto fishing: On");
        // The link hint is not shown on a modificator's own page.
        lacks(out, "link a shared modificator");
        run("tick 1");
        Map<String, Object> mod = yml("modificators/Modificator_1.yml");
        assertEquals(10, num(mod, "size_inc"));
        assertEquals(-1, num(mod, "speed_inc"));
        assertEquals(2.5, num(mod, "time"));
        assertEquals(7.5, num(mod, "luck_inc"));
        for (String stat : List.of("player_health", "drop_inc", "drop_health", "bobber_amount")) assertEquals(1, num(mod, stat), stat);
        assertEquals(true, mod.get("auto_fishing"));
        assertEquals("PRISMARINE_SHARD", at(mod, "icon").get("material"));
        reload();
        menu("Modificators");
        contains(run("inv"), "\"Modificator_1\" [Click to edit | Game size: +10 | Game speed: -1");
        click("\"Modificator_1\"");
        click("Delete entry");
        click("Click again to confirm");
        lacks(run("inv"), "Modificator_1");
        reload();
        assertFalse(exists("modificators/Modificator_1.yml"));
    }

    @Test
    void a_bait_from_the_cursor_links_edits_and_unlinks_a_shared_modificator() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "give SPIDER_EYE");
        menu("Baits");
        click("(inv 0): SPIDER_EYE");
        click("\"Add\"");
        click("(top): SPIDER_EYE");
        click("Durability");
        contains(answer("Durability", "drop", "5"), "Durability: 5");
        click("LINK MODIFICATION");
        // Once Twin_Bobber is linked, the page edits the shared file, so the Game speed click is
        // saved in modificators/Twin_Bobber.yml.
        contains(pick("\"Twin_Bobber\""), "Modificator: Twin_Bobber");
        click("Game speed");
        run("tick 1");
        assertEquals(1, num(yml("modificators/Twin_Bobber.yml"), "speed_inc"));
        Map<String, Object> bait = yml("baits/Spider eye.yml");
        assertEquals("Twin_Bobber", bait.get("mod_id"));
        assertEquals(5, num(bait, "durability"));
        // A right click unlinks Twin_Bobber. The bait then gets its own modificator section, and
        // the Game size click is saved there.
        click("Modificator: Twin_Bobber", "right");
        contains(run("inv"), "Game speed: 0");
        click("Game size");
        run("tick 1");
        bait = yml("baits/Spider eye.yml");
        assertFalse(bait.containsKey("mod_id"));
        assertEquals(1, num(at(bait, "modificator"), "size_inc"));
        // Deleting a bait that links a shared modificator leaves the modificator.
        run("/fish menu");
        menu("Baits", "\"Golden Worm\"", "Delete entry");
        click("Click again to confirm");
        reload();
        assertFalse(exists("baits/Golden_Worm.yml"));
        assertTrue(exists("modificators/Lucky_Charm.yml"));
        menu("Baits");
        String out = run("inv");
        lacks(out, "Golden Worm");
        contains(out, "(top): SPIDER_EYE x1 [Game size: +1]");
    }

    @Test
    void a_rod_gets_slots_and_an_enchantment_comes_from_a_book_and_is_deleted() throws Exception {
        wipe();
        // The file name carries name=level, and the enchantment list shows it by that key.
        write("configs/enchantments/luck_of_the_sea=3.yml", "name: luck_of_the_sea\nlevel: 3\nmodificator: {luck_inc: 5}\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "/fish test");
        menu("Fishing rods", "\"Add\"", "\"Rod_1\"");
        click("Slots");
        contains(answer("Slots", "drop", "3"), "Slots: 3");
        click("Click with an item to replace it");
        // Three slots appear as three empty-slot entries on the rod.
        contains(run("inv"), "FISHING_ROD x1 \"Rod_1\" [[Empty slot] | [Empty slot] | [Empty slot]]");
        run("/fish menu");
        menu("Enchantments");
        click("ENCHANTED_BOOK x1 \"Lure 100\"");
        click("\"Add\"");
        click("\"lure=100\"");
        click("Extra items");
        run("tick 1");
        assertEquals(3, num(yml("fishing_rods/Rod_1.yml"), "slots"));
        Map<String, Object> ench = yml("enchantments/lure=100.yml");
        assertEquals("lure", ench.get("name"));
        assertEquals(1, num(at(ench, "modificator"), "drop_inc"));
        reload();
        menu("Enchantments", "\"lure=100\"", "Delete entry");
        click("Click again to confirm");
        reload();
        assertFalse(exists("enchantments/lure=100.yml"));
        menu("Enchantments");
        lacks(run("inv"), "lure=100");
        contains(run("inv"), "luck_of_the_sea=3");
        // A book copied from an enchantment (stored whole, no name) adds a rod named after the item.
        menu("Enchantments", "\"luck_of_the_sea=3\"", "Empty hand: get a copy");
        menu("Fishing rods", "(inv 3): ENCHANTED_BOOK x1", "\"Add\"");
        contains(run("inv"), "ENCHANTED_BOOK x1 \"Enchanted book\"");
        // An enchantment whose file the admin removed is gone after a reload too.
        Files.delete(Path.of(CONFIGS + "enchantments/luck_of_the_sea=3.yml"));
        reload();
        menu("Enchantments");
        lacks(run("inv"), "luck_of_the_sea");
        run("/fish menu");
        menu("Fishing rods");
        // Removing an enchantment leaves the rod that was made earlier in place.
        contains(run("inv"), "\"Rod_1\"");
    }

    // ---- E6 ----

    @Test
    void a_spot_gets_a_modificator_animation_category_time_and_storage_and_one_is_deleted() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Spots", "\"Fish Shoal\"");
        click("Modificator:");
        contains(pick("\"Twin_Bobber\""), "Modificator: Twin_Bobber");
        click("Animation:");
        contains(pick("\"catch\""), "Animation: catch");
        click("Category:");
        contains(pick("\"Lake\""), "LILY_PAD x1 \"Category: Lake\"");
        click("Duration", "shift");
        contains(run("inv"), "Duration: 5min 10sec");
        // The duration is typed in seconds and shown in minutes and seconds: 90 shows as 1min
        // 30sec and is saved as 90.
        contains(answer("Duration", "drop", "90"), "Duration: 1min 30sec");
        contains(answer("Fish in storage", "drop", "64"), "Fish in storage: 64");
        click("Click with an item to replace it");
        contains(run("inv"), "(inv 0): PRISMARINE_CRYSTALS x1 \"Fish Shoal\"");
        run("tick 1");
        Map<String, Object> spot = yml("spots/Shoal.yml");
        assertEquals("Twin_Bobber", spot.get("modificator_id"));
        assertEquals("Lake", spot.get("category_id"));
        assertEquals("catch", at(spot, "animation").get("id"));
        assertEquals(90, num(spot, "time"));
        assertEquals(64, num(spot, "storage"));
        // A right click clears the modificator. It is shown as null, and after the reload the key
        // is gone from Shoal.yml.
        click("Modificator:", "right");
        contains(run("inv"), "Modificator: null");
        click("Back");
        click("\"Add\"");
        run("tick 1");
        click("\"Spot_1\"");
        click("Delete spot");
        click("Click again to confirm");
        reload();
        assertFalse(exists("spots/Spot_1.yml"));
        assertFalse(yml("spots/Shoal.yml").containsKey("modificator_id"));
    }

    @Test
    void a_trap_is_edited_its_item_places_a_trap_and_it_is_deleted() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Traps", "\"Add\"", "\"Trap_1\"");
        click("Category:");
        contains(pick("\"Ocean\""), "Category: Ocean");
        contains(answer("Catch time", "drop", "45"), "Catch time: 45sec");
        contains(answer("Storage size", "drop", "5"), "Storage size: 5");
        click("Level", "shift");
        click("Level", "right");
        // A shift click followed by a right click on Level leaves it at 9, the value saved.
        contains(run("inv"), "Level: 9");
        click("Empty hand: get a placeable trap");
        run("tick 1");
        Map<String, Object> trap = yml("traps/Trap_1.yml");
        assertEquals("Ocean", trap.get("category_id"));
        assertEquals(45, num(trap, "catch_time"));
        assertEquals(5, num(trap, "storage_size"));
        assertEquals(9, num(trap, "level"));
        run("close", "hold 0");
        // The trap taken with an empty hand is held and placed as a barrel. Using it reports 0 of
        // the storage size 5.
        contains(run("place 1 64 2"), "placed BARREL");
        contains(run("tick 1", "use 1 64 2"), "Trap 0/5");
        run("close");
        reload();
        menu("Traps", "\"Trap_1\"", "Delete trap");
        click("Click again to confirm");
        lacks(run("inv"), "Trap_1");
        reload();
        assertFalse(exists("traps/Trap_1.yml"));
    }

    // ---- E7, C10 ----

    /** Each share rolled in the view is its chance's share of all the chances shown (to a point). */
    static void rolls_match_chances(String view) {
        // Each match pairs a configured chance with the rolled percentage in parentheses. The
        // rolled count between them is skipped.
        Matcher m = Pattern.compile("Chance: ([\\d.]+) \\| Rolled: \\d+ \\(([\\d.]+)%\\)").matcher(view);
        List<double[]> rows = new java.util.ArrayList<>();
        double sum = 0;
        while (m.find()) {
            rows.add(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
            sum += rows.get(rows.size() - 1)[0];
        }
        assertTrue(rows.size() >= 3, "expected simulated rolls in:\n" + view);
        // The expected share is the chance divided by the sum of all rows. For example, chances
        // 50, 30 and 20 expect 50%, 30% and 20%, and each row may be off by less than 1.5 points.
        for (double[] r : rows) assertTrue(Math.abs(100 * r[0] / sum - r[1]) < 1.5, r[0] + " of " + sum + " rolled " + r[1] + "%");
    }

    @Test
    void debug_views_compare_simulated_rolls_with_the_chances() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        String out = run("/fish debug WATER", "inv");
        contains(out, "Debug: rarities");
        contains(out, "LILY_PAD x1 \"Lake\" [Bite time: 2.0sec - 6.0sec");
        rolls_match_chances(out);
        click("\"Common\"");
        out = run("inv");
        contains(out, "Debug: drops");
        contains(out, "COD x1 \"Cod\" [Chance: 50 | Rolled:");
        rolls_match_chances(out);
        click("Back");
        click("\"Lava\"");
        out = run("inv");
        contains(out, "\"Lava Fishing\"");
        rolls_match_chances(out);
        click("\"Void\"");
        contains(run("inv"), "\"Void Fishing\"");
        run("close", "biome MUSHROOM_FIELDS");
        // In a mushroom fields biome no water category is active, so the command replies with a
        // message instead of opening a view.
        contains(run("/fish debug WATER"), "Couldn't find an active category in your location.");
    }

    // ---- InputChatManager ----

    @Test
    void chat_input_refuses_invalid_values_and_a_move_cancels_it() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        menu("Modificators", "\"Twin_Bobber\"");
        // A drop click on a field opens its chat prompt. Non-numeric text is refused and the field
        // stays 0.
        String out = answer("Game size", "drop", "abc");
        contains(out, "Invalid value: abc");
        contains(out, "Game size: 0");
        // A number this large is refused just as non-numeric text is.
        contains(answer("Game size", "drop", "99999999999"), "Invalid value: 99999999999");
        out = answer("Game size", "drop", "4");
        contains(out, "Value accepted");
        contains(out, "Game size: 4");
        // A prompt opened right after an answer counts down on server ticks, on its own 30 s.
        click("Luck", "drop");
        // 595 ticks pass without a timeout and 10 more cross 600 ticks, which is 30 seconds at 20
        // ticks per second. The timeout is reported as "Invalid value: null".
        lacks(run("tick 595"), "Invalid value");
        contains(run("tick 10"), "Invalid value: null");
        run("tick 11");
        // A comma as the decimal mark is refused, while a dot with a minus sign is accepted.
        contains(answer("Luck", "drop", "1,5"), "Invalid value: 1,5");
        contains(answer("Luck", "drop", "-2.5"), "Luck: -2.5");
        click("Bite time", "drop");
        // Moving cancels the prompt, so the next chat line is posted as an ordinary message and
        // Bite time stays 0.
        out = run("tp 5 64 5");
        contains(out, "Input cancelled");
        contains(run("chat 6"), "<Steve> 6");
        run("tick 11");
        contains(run("inv"), "Bite time: 0");
        run("tick 1");
        Map<String, Object> mod = yml("modificators/Twin_Bobber.yml");
        // Only the accepted answers, 4 and -2.5, reach the file.
        assertEquals(4, num(mod, "size_inc"));
        assertEquals(-2.5, num(mod, "luck_inc"));
    }
}
