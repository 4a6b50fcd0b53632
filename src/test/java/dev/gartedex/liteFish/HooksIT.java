package dev.gartedex.liteFish;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Hooks H3-H7: each runs with its stand-in plugin named on the server's start line, set up through
 * the terminal's set-up verbs, and is played as players and admins do.
 */
class HooksIT extends ServerRun {

    /** Admin-made files under plugins/LiteFish/, written before start. */
    /** A fresh folder with the mini-game off, so a bite reeled in is caught at once. */
    private static void no_mini_game() throws IOException {
        wipe();
        write("config.yml", "mini_game: false\n");
    }

    /** A water category for the regions and worlds given, with one rarity holding one drop (its YAML lines). */
    private static void category(String name, String regions, String worlds, String drop) throws IOException {
        write("configs/categories/water/" + name + ".yml", "type: WATER\n"
                + "icon: {material: LILY_PAD, display_name: " + name + "}\n"
                + "biomes: []\nregions: [" + regions + "]\nworlds: [" + worlds + "]\ncustom_biomes: []\n"
                + "rarities:\n- name: Common\n  chance: 100.0\n  drop:\n"
                + "  - id: " + name.toUpperCase() + "_1\n    chance: 100.0\n    health: 1\n    exp: 1\n"
                + "    catch_info: true\n    rarity_info: true\n    commands: []\n" + drop);
    }

    /** A trap that is any barrel. */
    private static void barrel_trap() throws IOException {
        write("configs/traps/pot.yml", "item: {material: BARREL}\ncatch_time: 60\nstorage_size: 5\n");
    }

    /** The current player casts into the pool east of spawn, a fish bites, it is reeled in and flies over. */
    private String catch_one() {
        return run("fish cast", "tick 100", "fish bite", "fish reel", "tick 40");
    }

    /**
     * Ticks until the inventory view shows the text and returns the view: the editor takes a chat
     * reply on another thread, which then schedules the reopening.
     */
    private String tick_until(String expected) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            String inv = run("tick", "inv");
            if (inv.contains(expected)) return inv;
            Thread.sleep(10);
        }
        return run("inv");
    }

    // ---- H3 regions ----

    @Test
    void region_category_is_fished_only_inside_its_worldguard_region() throws Exception {
        no_mini_game();
        category("Pond", "pond", "", "    weight: 1-2\n    item: {material: TROPICAL_FISH, display_name: Pond Carp}\n");
        start("Vault", "WorldGuard");
        run("join Steve", "give FISHING_ROD");
        // Before the region exists the pool is plain PLAINS water (the Lake category).
        catch_one();
        lacks(run("inv"), "Pond Carp");
        run("region pond 3 50 -5 12 70 4");
        catch_one();
        contains(run("inv"), "TROPICAL_FISH x1 \"Pond Carp\"");
    }

    @Test
    void category_editor_adds_only_a_region_worldguard_knows() throws Exception {
        fresh("Vault", "WorldGuard");
        run("join Steve op", "region pond 3 50 -5 12 70 4");
        // menu > water categories > Lake > worlds, regions and biomes > region button
        String[] to_region = {"/fish menu", "click 10", "click 10", "click 23", "click 32"};
        contains(run(to_region), "Type the value in chat");
        run("chat nope");
        run(to_region);
        run("chat pond");
        contains(tick_until("WOODEN_AXE x1 \"pond\""), "Biomes: Lake");
        String lake = Files.readString(Path.of("plugins/LiteFish/configs/categories/water/Lake.yml"));
        contains(lake, "regions: [pond]");
        lacks(lake, "nope");
    }

    @Test
    void without_worldguard_the_biomes_page_has_no_region_button() throws Exception {
        fresh("Vault");
        run("join Steve op", "/fish menu", "click 10", "click 10", "click 23");
        String inv = run("inv");
        contains(inv, "\"Add world\"");
        lacks(inv, "WorldGuard region");
    }

    @Test
    void worldguard_flags_decide_who_opens_a_trap() throws Exception {
        wipe();
        barrel_trap();
        start("Vault", "WorldGuard");
        run("join Steve", "give BARREL", "place 1 64 1", "region dock -5 50 -5 5 80 5");
        // Inside a region only its members have chest access, unless the region's flag says otherwise.
        lacks(run("use 1 64 1"), "opened");
        run("flag dock chest-access allow");
        contains(run("use 1 64 1"), "[Steve opened] Trap 0/5");
        run("close", "flag dock chest-access deny", "region dock -5 50 -5 5 80 5 Steve");
        contains(run("use 1 64 1"), "[Steve opened] Trap 0/5");
    }

    @Test
    void lands_claim_lets_only_trusted_players_place_open_and_break_a_trap() throws Exception {
        wipe();
        barrel_trap();
        start("Vault", "Lands");
        run("join Owner", "join Alex", "join Steve", "claim Owner 0 0", "give BARREL");
        contains(run("place 1 64 1"), "place cancelled");
        run("trust Owner Steve");
        contains(run("place 1 64 1"), "placed BARREL at 1 64 1");
        contains(run("use 1 64 1"), "[Steve opened] Trap 0/5");
        run("close", "as Alex");
        lacks(run("use 1 64 1"), "opened");
        contains(run("break 1 64 1"), "break cancelled");
        // In a world Lands is off in nothing is claimed, so the untrusted player may open it.
        run("lands-world off");
        contains(run("use 1 64 1"), "[Alex opened] Trap 0/5");
        run("close", "as Steve");
        contains(run("break 1 64 1"), "broke BARREL");
    }

    @Test
    void superiorskyblock2_privileges_decide_placing_opening_and_breaking() throws Exception {
        wipe();
        barrel_trap();
        start("Vault", "SuperiorSkyblock2");
        run("join Owner", "join Steve", "island Owner -20 -20 20 20",
                "console fish give aquarium Steve aquarium", "give BARREL", "hold 1");
        contains(run("place 1 64 1"), "place cancelled");
        run("privilege Owner Steve BUILD");
        contains(run("place 1 64 1"), "placed BARREL");
        lacks(run("use 1 64 1"), "opened");
        run("privilege Owner Steve CHEST_ACCESS");
        contains(run("use 1 64 1"), "[Steve opened] Trap 0/5");
        run("close");
        contains(run("break 1 64 1"), "break cancelled");
        // The aquarium: placed with BUILD, kept without BREAK, removed with it.
        run("hold 0");
        contains(run("place 2 64 2"), "Aquarium placed.");
        contains(run("break 2 64 2"), "break cancelled");
        run("privilege Owner Steve BREAK");
        contains(run("break 2 64 2"), "Aquarium removed.");
        // Outside the island nothing is protected.
        run("give BARREL");
        contains(run("place 30 64 1"), "placed BARREL");
    }

    // ---- H4 mobs ----

    @Test
    void entity_drops_spawn_vanilla_mobs_with_a_level_and_mythicmobs_ecomobs_and_boss_mobs() throws Exception {
        no_mini_game();
        start("Vault", "MythicMobs", "EcoMobs", "Boss");
        run("join Steve op", "give FISHING_ROD", "mob MythicMobs SkeletonKing SKELETON Skeleton King",
                "mob EcoMobs tiger SPIDER", "mob Boss Warden ELDER_GUARDIAN");
        String[][] drops = {
                {"Vanilla:ZOMBIE=3", "ZOMBIE Zombie"},
                {"MythicMobs:SkeletonKing=5", "spawned SkeletonKing at level 5"},
                {"EcoMobs:tiger", "SPIDER"},
                {"Boss:Warden", "ELDER_GUARDIAN"}};
        for (String[] drop : drops) {
            category("Pond", "", "world", "    entity_id: \"" + drop[0] + "\"\n");
            contains(run("/fish reload"), "Configuration reloaded");
            String out = catch_one() + run("entities 20");
            lacks(out, "Exception");
            contains(out, drop[1]);
        }
    }

    // ---- H5 custom items ----

    @Test
    void itemsadder_mmoitems_and_nexo_items_come_as_drops_and_aquarium_items() throws Exception {
        no_mini_game();
        category("Pond", "", "world", "    item: {link: \"ItemsAdder:ruby\"}\n");
        for (String tank : new String[] {"mmo_tank MMOItems:BLOCK:TANK", "nexo_tank Nexo:tank", "ghost_tank Nexo:ghost"}) {
            String[] t = tank.split(" ");
            write("configs/aquariums/" + t[0] + ".yml", "aquarium_item: {link: \"" + t[1] + "\"}\n"
                    + "notification:\n  messages: {PLACE: \"%aquarium_name% placed.\"}\n");
        }
        start("Vault", "ItemsAdder", "MMOItems", "Nexo");
        run("join Steve op", "item ItemsAdder ruby EMERALD Ruby", "item MMOItems BLOCK:TANK GLASS MMO Tank",
                "item Nexo tank GLASS Nexo Tank", "give FISHING_ROD", "/fish give aquarium Steve mmo_tank",
                "/fish give aquarium Steve nexo_tank", "/fish give aquarium Steve ghost_tank");
        contains(catch_one(), "New catch for your catalog: Ruby");
        String inv = run("inv");
        contains(inv, "EMERALD x1 \"Ruby\"");
        contains(inv, "GLASS x1 \"MMO Tank\"");
        contains(inv, "GLASS x1 \"Nexo Tank\"");
        // A link to an item the plugin does not have gives a marked paper.
        contains(inv, "PAPER x1 \"Item not found: Nexo:ghost\"");
        run("hold 2");
        contains(run("place 1 64 1"), "Nexo Tank placed.");
    }

    // ---- H6 levels ----

    @Test
    void levels_bound_to_auraskills_unlock_drops_and_show_the_skill_level_and_xp() throws Exception {
        no_mini_game();
        write("configs/levels.yml", "bind_levels: AuraSkills\nbind_skill: FISHING\n");
        category("Pond", "", "world", "    level: 3\n    item: {material: TROPICAL_FISH, display_name: Deep Carp}\n");
        start("Vault", "PlaceholderAPI", "AuraSkills");
        run("join Steve", "give FISHING_ROD", "skill Steve fishing 4 150", "/fish catalog");
        // Level 5 of the stand-in's skill needs 100 * (5 - 1) xp.
        contains(run("inv"), "Rank: 4 | Experience: 150/400");
        contains(run("close", "papi level=%lfish_level%"), "level=4");
        contains(catch_one(), "Deep Carp");
        // Exp given by LiteFish, the catch's 1 and the command's 50, goes to the skill.
        run("console fish level exp add Steve 50", "/fish catalog");
        contains(run("inv"), "Experience: 201/400");
    }

    // ---- H7 Geyser ----

    @Test
    void a_bedrock_player_plays_the_mini_game_with_its_bedrock_visual() throws Exception {
        wipe();
        write("core/minigames/base.yml", "config:\n  type: base\n  size: 10\n  speed: 5\n  health: 2\n"
                + "  target_score: 3\n"
                + "  visual: {target: 'T', hook: 'J', line: '=', sub_title_symbol: '*', sub_title_symbol_dark: 'o', health: 'H'}\n"
                + "  bedrock_visual: {target: 'X', hook: 'B', line: '_', sub_title_symbol: '#', sub_title_symbol_dark: '.', health: 'b'}\n");
        // The reel is the game's first click; a catch needing 9 hits keeps the game running.
        category("Pond", "", "world", "    item: {material: COD}\n");
        Path pond = Path.of("plugins/LiteFish/configs/categories/water/Pond.yml");
        Files.writeString(pond, Files.readString(pond).replace("type: WATER\n", "type: WATER\nmini_game: base\n")
                .replace("health: 1\n", "health: 9\n"));
        start("Vault", "Geyser-Spigot");
        run("join Alex", "join Steve", "bedrock Alex", "give FISHING_ROD", "as Alex", "give FISHING_ROD");
        String bedrock = catch_one();
        contains(bedrock, "[Alex title] b ");
        lacks(bedrock, "[Alex title] H ");
        run("as Steve");
        String java = catch_one();
        contains(java, "[Steve title] H ");
        lacks(java, "[Steve title] b ");
    }
}
