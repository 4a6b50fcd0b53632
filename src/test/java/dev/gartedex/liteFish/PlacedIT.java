/*
 * Each test wipes the plugin folder, writes the YAML an admin would make through reef, trap and
 * spot, then starts the server with the named plugins and plays it through run commands. Results
 * are read from the text that run returns and from data files under plugins/LiteFish/data, one per
 * placed block, named world;x;y;z.yml. Where a trap, aquarium or spot works in real seconds, sleep
 * waits past that time before the next check, and count tells how many times a line occurs.
 */
package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Traps, spots and aquariums as players place and use them (issue 7), the display sweep, the
 * legacy import, and what a restart keeps. The catch comes from an admin-made water category
 * "Reef" with one fish, so what a trap, a spot or a rod gives is known in advance. Traps and
 * aquariums count real seconds, so a few tests wait a second or two.
 */
class PlacedIT extends ServerRun {

    // ---- admin-made files ----

    /** The only water category: one fish, "Reef Fish", caught with one reel in a fill game. */
    private static void reef(String biomes, String weight) throws IOException {
        // The biomes text is spliced into the YAML as it stands, so callers pass a list such as
        // "[]" or "[PLAINS]". The weight is quoted so that a range like "1-2" or "0.5-2.5" stays a
        // string.
        write("configs/categories/water/Reef.yml", "type: WATER\ntime: 1-1\nmini_game: fill\nbiomes: " + biomes
                + "\nregions: []\nworlds: []\ncustom_biomes: []\nrarities:\n- name: Common\n  chance: 100\n  drop:\n"
                + "  - {id: REEF_1, chance: 100, health: 1, catch_info: true, rarity_info: true, commands: [],"
                + " item: {material: TROPICAL_FISH, display_name: Reef Fish}, weight: '" + weight + "', price: 10}\n");
    }

    /**
     * With catch_time 1, one catch round is due every second, up to the storage size.
     */
    private static void trap(String id, String category, int storage) throws IOException {
        // The trap id is both the file name and the item's display name, so the placed barrel can
        // be told apart in output.
        write("configs/traps/" + id + ".yml", "category_id: " + category + "\nitem: {material: BARREL, display_name: "
                + id + "}\ncatch_time: 1\nstorage_size: " + storage + "\n");
    }

    /** A spot config as the editor makes it: no animation and no text of its own. */
    private static void spot(String id, int storage, int seconds) throws IOException {
        // storage is how many fish the spot holds and time is how many seconds it lasts.
        write("configs/spots/" + id + ".yml", "category_id: Reef\nstorage: " + storage + "\ntime: " + seconds
                + "\nitem: {material: PRISMARINE_SHARD, display_name: " + id + "}\nrange: 3\n");
    }

    // ---- playing ----

    /** The trap item, taken from its page in the admin editor (the traps list shows ids in order). */
    private String trapItem(int listSlot) {
        // Menu slot 23 opens the traps list, listSlot picks a trap, and slot 4 of its page hands
        // out the item. With traps Gone and Pot, slot 10 is Gone and slot 11 is Pot.
        return run("/fish menu", "click 23", "click " + listSlot, "click 4", "close");
    }

    /** Casts a little ahead into the water pool (the hook settles near x 4 from x 0.5, near 6 from 2.5). */
    private String catchFish() {
        // Ticks are spaced so the hook lands before the bite, and the reeled item has time to fly
        // to the player.
        return run("look -90 30", "fish cast", "tick 30", "fish bite", "fish reel", "tick 60");
    }

    private static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    /**
     * Splitting on the quoted text makes brackets and parentheses literal. The limit of -1 keeps
     * trailing empty pieces, so "aXbX" on "X" gives three pieces, which is two matches; without it
     * the count would be one.
     */
    private static int count(String out, String part) {
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    // ---- P7 traps, G6 ----

    @Test
    void a_trap_placed_by_water_catches_as_time_passes_gives_its_catch_out_and_drops_all_when_broken() throws Exception {
        wipe();
        reef("[]", "1-2");
        trap("Pot", "Reef", 5);
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick");
        trapItem(10);
        String out = run("place 3 64 0", "tick");
        contains(out, "placed BARREL at 3 64 0");
        // The trap's data file is written as soon as it is placed.
        assertTrue(Files.exists(Path.of("plugins/LiteFish/data/traps/world;3;64;0.yml")));

        // At one round per second, 2.1 seconds give two catches. A random 1-2 weight gives each
        // catch its own stack, so two top lines are expected.
        sleep(2100);
        out = run("use 3 64 0", "inv");
        contains(out, "[Steve opened] Trap 2/5");
        assertEquals(2, count(out, "(top): TROPICAL_FISH x1 \"Reef Fish\" [Weight: "));

        // Taking slot 0 moves one catch to the player, leaving 1/5.
        out = run("click 0", "tick", "inv");
        contains(out, "[Steve opened] Trap 1/5");
        contains(out, "(inv 0): TROPICAL_FISH x1 \"Reef Fish\"");

        // Breaking drops the barrel and its stored catch as items. Using the same spot afterwards
        // hits air, and the data file is gone.
        out = run("close", "break 3 64 0", "tick", "entities 8", "use 3 64 0");
        contains(out, "broke BARREL");
        contains(out, "ITEM Item at 3.00");
        contains(out, "BARREL x1 \"Pot\"");
        contains(out, "TROPICAL_FISH x1 \"Reef Fish\"");
        contains(out, "used AIR");
        assertFalse(Files.exists(Path.of("plugins/LiteFish/data/traps/world;3;64;0.yml")));
    }

    @Test
    void trap_rounds_follow_the_seconds_passed_up_to_its_storage_and_need_its_category_to_fit_the_place() throws Exception {
        wipe();
        reef("[]", "1-1");
        // The category named by this trap does not exist, so it must never catch and must not
        // throw.
        trap("Gone", "Deleted", 3);
        trap("Pot", "Reef", 3);
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick");
        trapItem(10);
        trapItem(11);
        // Slot 0 holds Gone and slot 1 holds Pot. The Pot given next lands in the emptied slot 0
        // and is placed at 0 64 -8.
        run("hold 0", "place 3 64 -2", "hold 1", "place 3 64 0");
        trapItem(11);
        run("hold 0", "place 0 64 -8", "tick");

        // After two seconds, only the Pot at 3 64 0 has caught anything. The Pot at 0 64 -8 and
        // Gone stay at 0/3.
        sleep(2100);
        String out = run("use 3 64 0");
        contains(out, "[Steve opened] Trap 2/3");
        out = run("close", "use 0 64 -8");
        contains(out, "[Steve opened] Trap 0/3");
        out = run("close", "use 3 64 -2");
        contains(out, "[Steve opened] Trap 0/3");
        lacks(out, "Exception");

        // Four seconds in all would give four rounds, but storage 3 caps the count at 3/3.
        sleep(2100);
        out = run("close", "use 3 64 0", "inv");
        // With a fixed weight every catch is the same item, kept as one stack.
        contains(out, "[Steve opened] Trap 3/3");
        contains(out, "(top): TROPICAL_FISH x3");
    }

    // ---- P8 spots, C12 ----

    @Test
    void a_spot_item_dropped_on_water_starts_a_spot_whose_catches_use_its_category_until_its_fish_run_out() throws Exception {
        wipe();
        reef("[]", "1-2");
        // Two fish over 300 seconds, so here the spot ends by running out of fish, not by time.
        spot("Shoal", 2, 300);
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick", "/fish give spot Steve Shoal 1", "give fishing_rod", "tp 2.5 64 0.5");
        // Dropping the item onto the water turns it into a spot, and the item entity disappears.
        run("drop", "tick 40");
        String out = run("entities 8");
        contains(out, "TEXT_DISPLAY Text Display at 5.50 65.00 0.50 \"Fishing Spot |   | Fish left: 2 | Bite time: ");
        lacks(out, "PRISMARINE_SHARD");

        out = run("hold 1") + catchFish() + run("entities 8");
        contains(out, "New catch for your catalog: Reef Fish");
        contains(out, "Fish left: 1 |");

        // The second catch uses up the spot, so its display and data file go.
        out = catchFish() + run("entities 8", "inv");
        lacks(out, "TEXT_DISPLAY");
        assertEquals(2, count(out, "TROPICAL_FISH x1 \"Reef Fish\""));
        assertFalse(Files.exists(Path.of("plugins/LiteFish/data/spots/world;5;63;0.yml")));

        // Once the spot is gone, the rod catches plain COD and the Reef Fish count stays at two.
        out = catchFish() + run("inv");
        contains(out, "caught COD x1");
        assertEquals(2, count(out, "TROPICAL_FISH x1 \"Reef Fish\""));
    }

    @Test
    void a_player_keeps_at_most_three_spots_and_a_refused_spot_item_stays_on_the_water() throws Exception {
        wipe();
        reef("[]", "1-2");
        spot("Shoal", 5, 300);
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick", "/fish give spot Steve Shoal 4", "look 0 90");
        // Three spots are dropped at points far enough apart. The fourth is then refused and its
        // item stays as a dropped entity.
        for (String at : new String[] {"4.5 64 -3.5", "10.5 64 -3.5", "4.5 64 3.5"}) run("tp " + at, "drop", "tick 20");
        String out = run("tp 10.5 64 3.5", "drop", "tick 20", "entities 30");
        contains(out, "You already have 3 fishing spots.");
        assertEquals(3, count(out, "TEXT_DISPLAY"));
        contains(out, "PRISMARINE_SHARD x1 \"Shoal\"");
    }

    @Test
    void fish_spot_starts_a_spot_on_the_water_below_which_a_reload_rebuilds_and_its_time_ends() throws Exception {
        wipe();
        reef("[]", "1-2");
        spot("Brief", 5, 4);
        start("Vault", "PlaceholderAPI");
        // At spawn there is no water below, so no spot is made.
        String out = run("join Steve op", "tick", "/fish spot Brief", "entities 20");
        lacks(out, "TEXT_DISPLAY");

        out = run("tp 8.5 64 0.5", "/fish spot Brief", "tick 20", "entities 8");
        contains(out, "TEXT_DISPLAY Text Display at 8.50 65.00 0.50 \"Fishing Spot");
        assertTrue(Files.exists(Path.of("plugins/LiteFish/data/spots/world;8;63;0.yml")));

        // The reload rebuilds the display without duplicating it, so exactly one is expected, and
        // the fish count is unchanged.
        out = run("/fish reload", "tick 21", "entities 8");
        contains(out, "Configuration reloaded");
        lacks(out, "Exception");
        assertEquals(1, count(out, "TEXT_DISPLAY"));
        contains(out, "Fish left: 5 | Bite time: ");

        // A hundred ticks at the game's 20 per second are five seconds, which is past the spot's
        // time of 4, so both the display and the file go.
        out = run("tick 100", "entities 8");
        lacks(out, "TEXT_DISPLAY");
        assertFalse(Files.exists(Path.of("plugins/LiteFish/data/spots/world;8;63;0.yml")));
    }

    // ---- P9 aquariums, G7 ----

    @Test
    void an_aquarium_takes_a_fish_that_comes_out_heavier_and_breaks_once_empty() throws Exception {
        wipe();
        reef("[PLAINS]", "1-5");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick", "give fishing_rod");
        String caught = catchFish() + run("inv");
        // (?s) lets .* span lines, so the capture is the weight in the kg line of inventory slot
        // 1. If nothing matches, the whole output stays and parseDouble fails.
        String weight = caught.replaceAll("(?s).*\\(inv 1\\): TROPICAL_FISH x1 \"Reef Fish\" \\[Weight: ([0-9.]+) kg.*", "$1");

        String out = run("/fish give aquarium Steve aquarium", "hold 2", "place 0 64 3", "hold 0", "tick");
        contains(out, "Aquarium placed.");
        assertTrue(Files.exists(Path.of("plugins/LiteFish/data/aquariums/world;0;64;3.yml")));
        // The fish moves into aquarium slot 13, and a PUFFERFISH entity shows it inside.
        out = run("use 0 64 3", "click 55", "click 13", "entities 4");
        contains(out, "[Steve opened] Aquarium");
        contains(out, "PUFFERFISH Pufferfish");

        sleep(2100);
        out = run("close", "use 0 64 3", "click 13", "inv");
        String grown = out.replaceAll("(?s).*\\(inv 1\\): TROPICAL_FISH x1 \"Reef Fish\" \\[Weight: ([0-9.]+) kg.*", "$1");
        // The fish must have grown by at least 0.1 kg, and its lore must still have one Weight
        // line and one Price line, not added copies.
        assertTrue(Double.parseDouble(grown) >= Double.parseDouble(weight) + 0.1, weight + " -> " + grown);
        assertEquals(1, count(out, "Weight:"));
        assertEquals(1, count(out, "Price:"));

        // A fish whose drop is no longer loaded stays in the aquarium as time passes.
        run("click 55", "click 13", "close", "tick");
        Path reef = Path.of("plugins/LiteFish/configs/categories/water/Reef.yml");
        // Renaming the drop id leaves the stored fish pointing at a drop that no longer loads.
        Files.writeString(reef, Files.readString(reef).replace("REEF_1", "REEF_2"));
        run("/fish reload");
        sleep(1100);
        contains(run("use 0 64 3", "inv"), "13 (top): TROPICAL_FISH x1 \"Reef Fish\"");
        run("click 13");

        // With the fish taken out, the break goes through and the pufferfish entity goes with it.
        out = run("close", "tick", "entities 4", "break 0 64 3", "tick", "use 0 64 3");
        lacks(out, "PUFFERFISH");
        contains(out, "Aquarium removed.");
        contains(out, "used AIR");
        assertFalse(Files.exists(Path.of("plugins/LiteFish/data/aquariums/world;0;64;3.yml")));
    }

    @Test
    void an_aquarium_with_a_fish_refuses_to_break_and_growth_stops_at_the_drops_decimal_maximum() throws Exception {
        wipe();
        // The largest weight, 2.5, is where growth must stop.
        reef("[PLAINS]", "0.5-2.5");
        // The map row's fifth entry, at index 4, is '2', whose pattern is fish_slot. That is why
        // the fish is clicked into slot 4 and read back as "4 (top)". With base_growth 10, a
        // second is enough to reach the cap.
        write("configs/aquariums/tank.yml", String.join("\n", "max_fish: 1", "base_growth: 10",
                "notification: {messages: {BAD: 'Take the fish out first.'}}",
                "aquarium_item: {material: GLASS, display_name: Tank}",
                "gui: {title: Tank, icons: [{id: '2', pattern: fish_slot, icon: {material: LIGHT_BLUE_STAINED_GLASS_PANE}}],",
                "  map: ['0 0 0 0 2 0 0 0 0']}", ""));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick", "give fishing_rod");
        catchFish();
        run("/fish give aquarium Steve tank", "hold 2", "place 0 64 3", "hold 0", "use 0 64 3", "click 37", "click 4",
                "close");

        // The BAD message is shown, the break is cancelled, and the fish entity stays.
        String out = run("break 0 64 3", "entities 4");
        contains(out, "Take the fish out first.");
        contains(out, "break cancelled");
        contains(out, "PUFFERFISH");

        sleep(1100);
        out = run("use 0 64 3", "inv");
        lacks(out, "Exception");
        contains(out, "4 (top): TROPICAL_FISH x1 \"Reef Fish\" [Weight: 2.5 kg (huge)");
        // The asserted price 25 equals the drop's price of 10 times the capped 2.5 kg.
        contains(out, "| Price: 25");
    }

    // ---- P11 display sweep, legacy import ----

    @Test
    void the_sweep_removes_a_spot_display_left_from_before_a_restart_and_keeps_the_live_one() throws Exception {
        wipe();
        reef("[]", "1-2");
        spot("Shoal", 5, 300);
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tp 8.5 64 0.5", "/fish spot Shoal", "tick");
        // The live spot's display entity is saved with the world.
        server.stop();

        start("Vault", "PlaceholderAPI");
        String out = run("join Steve op", "tp 8.5 64 0.5", "entities 8");
        // After restart, the old display and the rebuilt one both exist until the sweep runs.
        // Sixty ticks later only the live one is left.
        assertEquals(2, count(out, "TEXT_DISPLAY"));
        out = run("tick 60", "entities 8");
        assertEquals(1, count(out, "TEXT_DISPLAY"));
        contains(out, "Fish left: 5 | Bite time: ");
    }

    @Test
    void old_drop_data_becomes_a_water_category_with_its_drops_and_the_old_file_goes() throws Exception {
        wipe();
        // Two old drops make up one category. The second drop's chance of 0.25 must come out as
        // 25.0, and its rarityId 1 as the Rare rarity.
        write("old_data/dropData.json", "{\"biomesIds\":[{\"name\":\"Old Pond\",\"biomesList\":[\"PLAINS\"],\"dropsItem\":["
                + "{\"id\":101,\"rarityId\":0,\"chance\":0.5,\"health\":1,\"giveExp\":3,\"weight\":\"1-2\",\"price\":5,"
                + "\"item\":{\"material\":\"COD\",\"display_name\":\"Old Cod\"}},"
                + "{\"id\":102,\"rarityId\":1,\"chance\":0.25,\"health\":2,\"giveExp\":6,\"weight\":\"2-4\",\"price\":7,"
                + "\"item\":{\"material\":\"SALMON\",\"display_name\":\"Old Salmon\"}}]}]}");
        start("Vault", "PlaceholderAPI");
        String out = run("tick");
        // Starting the server alone runs the import and deletes the old file.
        assertFalse(Files.exists(Path.of("plugins/LiteFish/old_data/dropData.json")));
        String saved = Files.readString(Path.of("plugins/LiteFish/configs/categories/water/Water bucket.yml"));
        contains(saved, "biomes: [PLAINS]");
        contains(saved, "id: '101'");
        contains(saved, "chance: 25.0");
        contains(saved, "name: <#0070FF>Rare");

        // The catalog's slot 12 first shows the imported category with a WATER_BUCKET icon.
        // Clicking it again lists its two drops.
        out = run("join Steve op", "/fish research", "/fish catalog", "click 12", "inv");
        contains(out, "WATER_BUCKET x1");
        out = run("click 12", "inv");
        contains(out, "COD x1 \"Old Cod\"");
        contains(out, "SALMON x1 \"Old Salmon\"");
    }

    // ---- a restart ----

    @Test
    void a_restart_keeps_traps_aquariums_with_their_fish_and_spots_with_the_fish_left() throws Exception {
        wipe();
        reef("[PLAINS]", "1-2");
        trap("Pot", "Reef", 5);
        spot("Shoal", 3, 300);
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "tick", "give fishing_rod");
        catchFish();
        run("/fish give aquarium Steve aquarium", "hold 2", "place 0 64 3", "hold 0", "use 0 64 3", "click 55",
                "click 13", "close");
        trapItem(10);
        run("hold 1", "place 3 64 0", "hold 0", "tp 5.5 64 0.5", "/fish spot Shoal", "tp 2.5 64 0.5");
        // One catch from the spot at 5.5, made while standing at 2.5, leaves the spot with 2 of
        // its 3 fish.
        catchFish();
        run("tick");
        server.stop();

        // The trap is checked after more than a second has passed across the restart, so it should
        // hold a catch rather than 0/5.
        sleep(1100);
        start("Vault", "PlaceholderAPI");
        String out = run("join Steve op", "tick 60", "entities 8");
        assertEquals(1, count(out, "TEXT_DISPLAY"));
        contains(out, "Fish left: 2 | Bite time: ");
        contains(out, "PUFFERFISH");
        out = run("use 0 64 3", "inv");
        contains(out, "13 (top): TROPICAL_FISH x1 \"Reef Fish\"");
        out = run("close", "use 3 64 0", "inv");
        lacks(out, "Trap 0/5");
        contains(out, "(top): TROPICAL_FISH x1 \"Reef Fish\"");
    }
}
