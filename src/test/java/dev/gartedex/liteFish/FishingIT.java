package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/**
 * Fishing as players play it (issue 5): cast, bite, reel and the mini-games in the water pool, lava
 * and void fishing, extra bobbers and auto fishing, baits, rods and enchantments, and the rules the
 * catch rests on. Categories, treasures, rods and the like are admin-made files written before the
 * server starts; each holds few drops so that what is caught can be told in advance.
 */
class FishingIT extends ServerRun {

    // ---- admin-made files ----

    /** A category file: where it applies (e.g. "biomes: [PLAINS]"), its mini-game and its drops. */
    private static void category(String type, String name, String where, String game, String... drops) throws IOException {
        StringBuilder b = new StringBuilder("type: " + type + "\ntime: 1-1\nmini_game: " + game + "\n" + where + "\n");
        for (String list : new String[] {"biomes", "regions", "worlds", "custom_biomes"}) {
            if (!where.contains(list + ":")) b.append(list).append(": []\n");
        }
        b.append("rarities:\n- name: Common\n  chance: 100\n  drop:\n");
        for (String d : drops) b.append("  - {").append(d).append("}\n");
        write("configs/categories/" + type.toLowerCase() + "/" + name + ".yml", b.toString());
    }

    /** One drop line: its id, then the rest of its fields; chance 100 and health 1 unless given. */
    private static String drop(String id, String rest) {
        StringBuilder b = new StringBuilder("id: " + id + ", " + rest);
        for (String field : new String[] {"chance: 100", "health: 1", "catch_info: true", "rarity_info: true", "commands: []"}) {
            if (!rest.contains(field.substring(0, field.indexOf(':') + 1))) b.append(", ").append(field);
        }
        return b.toString();
    }

    private static String item(String id, String material) {
        return drop(id, "item: {material: " + material + "}");
    }

    // ---- playing ----

    /** The mini-game line last shown (titles are printed only when they change). */
    private String shown = "";

    private String play(String... lines) {
        String out = run(lines);
        for (String line : out.split("\n")) if (line.startsWith("[Steve title] ")) shown = line.substring(14);
        return out;
    }

    /** Lets ticks pass one by one until the game line holds the text; fails after the given ticks. */
    private String await(String text, int ticks) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ticks && !shown.contains(text); i++) out.append(play("tick 1"));
        assertTrue(shown.contains(text), "no \"" + text + "\" shown in " + ticks + " ticks:\n" + out);
        return out.toString();
    }

    /** Casts east into the water pool, waits for the hook to settle and lets a fish bite. */
    private String castAndBite() {
        return run("fish cast", "tick 30", "fish bite");
    }

    /** Reels the given number of times and lets the catch fly to the player. */
    private String reel(int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) out.append(run("fish reel"));
        return out + run("tick 60");
    }

    private static String group(Pattern p, String out) {
        Matcher m = p.matcher(out);
        if (!m.find()) fail("no " + p + " in:\n" + out);
        return m.group(1);
    }

    // ---- A1 the API events ----

    /** What another plugin does with LiteFish's API: a listener that calls one setter on the event. */
    private void listen(String event, String setter, Object value) throws Exception {
        Plugin plugin = server.getPlugin();
        Class<? extends Event> type = Class.forName("dev.gartedex.liteFish.api." + event, true,
                plugin.getClass().getClassLoader()).asSubclass(Event.class);
        plugin.getServer().getPluginManager().registerEvent(type, new Listener() {}, EventPriority.NORMAL, (l, e) -> {
            try {
                for (var m : type.getMethods()) if (m.getName().equals(setter)) m.invoke(e, value);
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(x);
            }
        }, plugin);
    }

    @Test
    void a_listener_cancelling_start_fishing_stops_the_catch_and_one_failing_the_catch_withholds_the_items() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", drop("PERCH_1", "item: {material: COD, display_name: Perch}"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        listen("StartFishingEvent", "setCancel", true);
        String out = castAndBite() + reel(1) + run("inv");
        lacks(out, "New catch for your catalog");
        lacks(out, "\"Perch\"");

        server.stop();
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        Class<?> reason = Class.forName("dev.gartedex.liteFish.api.CatchReason", true, server.getPlugin().getClass().getClassLoader());
        listen("CatchEvent", "setReason", reason.getField("FAIL").get(null));
        out = castAndBite() + reel(1) + run("inv");
        contains(out, "New catch for your catalog: Perch");
        lacks(out, "\"Perch\"");
    }

    // ---- P1 custom catch, P12 trial message ----

    @Test
    void a_water_catch_gives_the_fish_with_weight_price_rarity_and_catch_lore_xp_commands_and_stats() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", drop("PERCH_1", "item: {material: COD, display_name: Perch},"
                + " exp: 7, vanilla_experience: 3, weight: 2-6, price: 10,"
                + " commands: ['say %player_name% caught %drop_name% of %drop_weight% kg worth %drop_price%']"));
        category("WATER", "Sea", "biomes: [OCEAN]", "fill", drop("TROUT_1", "item: {material: SALMON}, price: 1.005"));
        start("Vault", "PlaceholderAPI");
        String out = run("join Steve op", "give FISHING_ROD", "tick 25");
        contains(out, "LiteFish Trial");

        out = castAndBite() + reel(1) + run("inv");
        contains(out, "New catch for your catalog: Perch");
        contains(out, "[Steve exp] +3");
        String price = group(Pattern.compile("\\[Server\\] Steve caught Perch of [0-9.]+ kg worth (\\S+)"), out);
        contains(out, "COD x1 \"Perch\" [Weight: ");
        contains(out, "| Price: " + price + "\u2001 |"); // the drop command got the price on the lore
        contains(out, "| Rarity: Common | Caught by Steve | on ");
        String weight = group(Pattern.compile("caught Perch of ([0-9.]+) kg"), out);

        out = run("papi %lfish_caught% %lfish_level_exp% %lfish_max_catch_1_name% %lfish_max_weight_1_weight%");
        String[] stats = out.trim().split(" ");
        assertEquals("1", stats[0]);
        assertEquals("7", stats[1]);
        assertEquals("Steve", stats[2]);
        assertEquals(Double.parseDouble(weight), Double.parseDouble(stats[3]), 0.001);

        // A price of 1.005 rounds half up to two places.
        run("biome OCEAN");
        contains(castAndBite() + reel(1) + run("inv"), "SALMON x1 [Price: 1.01$");

        // A head caught gets its item model too (the head's meta inherits the model setter).
        server.stop();
        category("WATER", "Sea", "biomes: [OCEAN]", "fill", drop("HEAD_1", "item: {material: PLAYER_HEAD, item_model: 'lf:perch'}"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        contains(castAndBite() + reel(1) + run("inv"), "PLAYER_HEAD x1");
        var inv = server.getPlugin().getServer().getPlayer("Steve").getInventory();
        assertEquals("lf:perch", inv.getItem(inv.first(org.bukkit.Material.PLAYER_HEAD)).getItemMeta().serialize().get("item-model"));
    }

    @Test
    void entity_treasure_and_group_drops_come_as_a_mob_a_chest_with_loot_and_the_group_members() throws Exception {
        wipe();
        category("WATER", "Wreck", "biomes: [PLAINS]", "fill", drop("Chest_1", "treasure_id: Chest"));
        category("WATER", "Deep", "biomes: [OCEAN]", "fill", drop("Mob_1", "entity_id: 'Vanilla:DROWNED'"));
        category("WATER", "Shore", "biomes: [DESERT]", "fill", drop("Bag_1", "group_id: Bag"));
        write("configs/treasures/Chest.yml", "material: BARREL\nlife_time: 30\nanimation: {id: treasure}\n"
                + "drop:\n- {chance: 100, item: {material: GOLD_INGOT, amount: '2'}}\n");
        write("configs/group_drop/Bag.yml", "limit: 1\ndrop:\n- {" + item("TAG_1", "NAME_TAG") + "}\n");
        start("Vault", "PlaceholderAPI");
        // South of the pool, casting north: the chest flies back south and lands on the grass.
        run("join Alex", "join Steve op", "give FISHING_ROD", "tp 8.5 64 8.5 180 0");

        String out = castAndBite() + run("fish reel");
        contains(out, "New catch for your catalog: Chest");
        Pattern flying = Pattern.compile("FALLING_BLOCK Falling Block at (\\S+) (\\S+) (\\S+)");
        double[] at = null;
        for (int t = 0; t < 100; t++) {
            Matcher m = flying.matcher(run("tick 1", "entities 30"));
            if (m.find()) at = new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
            else if (at != null) break; // it came down
        }
        // Right-clicked where it came down: another player is turned away, the catcher gets the loot.
        String chest = null;
        for (int dy = 0; dy >= -1 && chest == null; dy--) {
            for (int dx = -1; dx <= 1 && chest == null; dx++) {
                for (int dz = -1; dz <= 1 && chest == null; dz++) {
                    String block = (int) Math.floor(at[0] + dx) + " " + (int) Math.floor(at[1] + dy) + " " + (int) Math.floor(at[2] + dz);
                    if (run("as Alex", "use " + block).contains("This treasure is not yours.")) chest = block;
                }
            }
        }
        assertTrue(chest != null, "no chest around " + at[0] + " " + at[1] + " " + at[2]);
        out = run("as Steve", "use " + chest, "tick 60", "inv", "papi %lfish_treasures%");
        contains(out, "GOLD_INGOT x2");
        assertTrue(out.endsWith("1\n"), out);

        run("biome ocean");
        out = castAndBite() + run("fish reel", "entities 30");
        contains(out, "New catch for your catalog: DROWNED");
        contains(out, "DROWNED Drowned at");

        run("biome desert");
        out = castAndBite() + reel(1) + run("inv");
        contains(out, "New catch for your catalog: Bag");
        contains(out, "NAME_TAG x1 [Rarity: Common | Caught by Steve");
    }

    // ---- P2 mini-games ----

    /**
     * base and hold with letters for their cells, as an admin may set them (the default cells differ only in colour,
     * which the terminal does not show): T target, h hook, X hook on the target, H a life.
     */
    private static void letterGames() throws IOException {
        write("core/minigames/base.yml", "config: {type: base, size: 10, speed: 5, health: 2, target_score: 3,"
                + " visual: {target: T, hook: h, line: '-', hook_on_target: X, health: H, sub_title_symbol: o, sub_title_symbol_dark: '.'}}\n");
        write("core/minigames/hold.yml", "config: {type: hold, size: 10, speed: 4, health: 2, target_score: 3,"
                + " visual: {target: T, hook: h, line: '-', hook_on_target: X, sub_title_symbol: o, sub_title_symbol_dark: '.'}}\n");
    }

    @Test
    void a_won_game_completes_the_catch_and_a_lost_one_counts_as_failed() throws Exception {
        wipe();
        letterGames();
        category("WATER", "Pond", "biomes: [PLAINS]", "base", drop("PERCH_1", "item: {material: COD, display_name: Perch}, health: 2"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");

        // Won: reel each time the hook is on the target, as often as the fish has health.
        String out = castAndBite() + await("h", 10);
        assertTrue(shown.startsWith("H ") && shown.endsWith(" H | .........."), shown); // two lives, no points
        for (int hit = 0; hit < 2; hit++) {
            out += await("X", 120) + play("fish reel");
            if (hit == 0) contains(shown, "| ooooo....."); // half of the fish's health of 2
        }
        out += play("tick 60", "inv");
        contains(out, "New catch for your catalog: Perch");
        contains(out, "COD x1 \"Perch\"");

        // Lost: two reels off the target use up the two lives.
        out = castAndBite() + await("h", 10);
        for (int miss = 0; miss < 2; miss++) {
            while (shown.contains("X")) out += play("tick 1");
            out += play("fish reel");
        }
        out += play("tick 60", "papi %lfish_caught% %lfish_failed%");
        assertTrue(out.endsWith("1 1\n"), out); // still one caught, now one failed
    }

    private static final Pattern OFFSET = Pattern.compile(":offset_(-?\\d+):");

    /** Plays the running game of this type to a win, reading its line as a player reads the screen. */
    private String win(String type) throws InterruptedException {
        StringBuilder out = new StringBuilder();
        int moves = 0;
        for (int t = 0; t < 800 && !shown.isEmpty(); t++) {
            String line = shown.split(" \\| ")[0];
            switch (type) {
                case "fill", "click" -> out.append(play("fish reel"));
                case "pull", "pull_advanced" -> out.append(play(t == 0 ? "sneak" : "tick 1"));
                case "hold" -> {
                    int hook = line.indexOf('h'), target = line.indexOf('T');
                    if (hook >= 0 && target >= 0 && hook < target) out.append(play("fish reel"));
                    out.append(play("tick 1"));
                }
                case "hold_advanced" -> {
                    Matcher m = OFFSET.matcher(shown);
                    m.find();
                    m.find();
                    double target = (Integer.parseInt(m.group(1)) + 110) / 90.0;
                    m.find();
                    double hook = (Integer.parseInt(m.group(1)) + 200) / 400.0;
                    if (hook < target) out.append(play("fish reel"));
                    out.append(play("tick 1"));
                }
                case "dance" -> {
                    // The moves in order, the next one at the number already made: U jump, D sneak, L/R click.
                    Thread.sleep(15); // moves closer than 10 ms apart are not taken
                    char next = line.charAt(moves++);
                    out.append(play(next == 'U' ? "jump" : next == 'D' ? "sneak" : next == 'L' ? "left" : "right"));
                    if (next == 'D') out.append(play("sneak"));
                }
                default -> fail(type);
            }
        }
        if (type.startsWith("pull") && out.toString().contains("sneaking")) out.append(play("sneak"));
        assertEquals("", shown, out.toString());
        return out.toString();
    }

    @Test
    void every_other_game_type_is_won_with_its_own_input() throws Exception {
        wipe();
        letterGames();
        String[][] games = {{"fill", "PLAINS", "COD"}, {"click", "OCEAN", "SALMON"}, {"pull", "DESERT", "KELP"},
                {"pull_advanced", "FOREST", "INK_SAC"}, {"hold", "TAIGA", "BONE"}, {"hold_advanced", "SWAMP", "STRING"},
                {"dance", "BEACH", "LILY_PAD"}};
        for (String[] g : games) category("WATER", g[0], "biomes: [" + g[1] + "]", g[0], drop(g[2] + "_G", "item: {material: " + g[2] + "}, health: 3"));
        write("core/minigames/fill.yml", "config: {type: fill, size: 10, speed: 5, health: 2, target_score: 3, visual: {hook: '#', line: '-', sub_title_symbol: o, sub_title_symbol_dark: '.'}}\n");
        write("core/minigames/click.yml", "config: {type: click, speed: 5, health: 2, time: 10, target_score: 3, visual: {title: 'Click %progress%', subtitle: '%clicks% clicks, %time%'}}\n");
        write("core/minigames/pull.yml", "config: {type: pull, size: 10, speed: 5, health: 10, time: 20, target_score: 3, visual: {target: T, line: '-', sub_title_symbol: o, sub_title_symbol_dark: '.'}}\n");
        write("core/minigames/pull_advanced.yml", "config: {type: pull_advanced, size: 10, speed: 1, health: 30, target_score: 3, visual: {hook: '|', line: 'Tension %progress%/9', sub_title_symbol: o, sub_title_symbol_dark: '.'}}\n");
        write("core/minigames/hold_advanced.yml", "config: {type: hold_advanced, size: 10, speed: 1, health: 2, target_score: 3, visual: {target: 'T%progress%', hook: '|', line: '~~~', sub_title_symbol: o, sub_title_symbol_dark: '.'}}\n");
        write("core/minigames/dance.yml", "config: {type: dance, size: 6, speed: 5, health: 2, time: 15, target_score: 3, visual: {up: U, right: R, down: D, left: L, correct: '', current: '', normal: '', subtitle: '%clicks% moves, %time%'}}\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        for (String[] g : games) {
            run("biome " + g[1]);
            String out = castAndBite() + play("tick 1");
            out += win(g[0]);
            out += play("tick 60", "inv");
            contains(out, g[2] + " x1 [Rarity: Common");
        }
    }

    // ---- P3 lava and void fishing ----

    @Test
    void a_cast_into_lava_is_fished_through_the_bobber_and_gets_the_lava_catch() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "click", item("COD_T", "COD"));
        category("LAVA", "Magma", "biomes: [PLAINS]", "click", drop("CREAM_T", "item: {material: MAGMA_CREAM}, health: 2"));
        start("Vault", "PlaceholderAPI");
        String out = run("join Steve op", "give FISHING_ROD", "look 90 0", "fish cast") + await("Click! 0", 600);
        contains(shown, "Goal 2 clicks");
        out += play("fish reel", "fish reel", "tick 60", "inv");
        contains(out, "New catch for your catalog: Magma cream");
        contains(out, "MAGMA_CREAM x1 [Rarity: Common");
        lacks(out, "COD");

        // A wait drawn under 0.05 s (here 0-0.04 s) still sends a fish to the hook.
        Path magma = Path.of("plugins/LiteFish/configs/categories/lava/Magma.yml");
        Files.writeString(magma, Files.readString(magma).replace("time: 1-1", "time: 0-0.04"));
        out = play("/fish reload", "fish cast") + await("Click! 0", 600);
        lacks(out, "Exception");
    }

    @Test
    void a_cast_past_the_void_edge_is_fished_through_the_bobber_and_gets_the_void_catch() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "click", item("COD_T", "COD"));
        category("VOID", "Abyss", "biomes: [PLAINS]", "click", drop("PEARL_T", "item: {material: ENDER_PEARL}, health: 2"));
        start("Vault", "PlaceholderAPI");
        String out = run("join Steve op", "give FISHING_ROD", "tp 30 64 0.5 -90 0", "fish cast") + await("Click! 0", 600);
        out += play("fish reel", "fish reel", "tick 60", "inv");
        contains(out, "New catch for your catalog: Ender pearl");
        contains(out, "ENDER_PEARL x1 [Rarity: Common");
    }

    // ---- P4 extra bobbers and auto fishing, P5 baits, P6 rods, enchantments and modificators ----

    @Test
    void a_bobber_bait_adds_a_hook_and_an_auto_bait_catches_on_the_bite_without_a_game() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", item("COD_T", "COD"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD", "give FISHING_ROD", "/fish give bait Steve Twin_Hook 1", "click 38", "click 36",
                "/fish give bait Steve Auto_Lure 1", "click 38", "click 37");
        String out = run("fish cast", "tick 30", "entities 40", "inv");
        assertEquals(2, out.split("FISHING_BOBBER", -1).length - 1, out);
        contains(out, "FISHING_ROD x1 [Bait: Twin Hook (4/5)]");
        // The bitten hook is caught when the player reels at the bite, with no game.
        out = run("fish bite", "fish reel", "tick 60", "inv", "entities 40");
        lacks(out, "[Steve title]");
        contains(out, "COD x1 [Rarity: Common");
        assertEquals(1, out.split("FISHING_BOBBER", -1).length - 1, out);
        // The next right click takes the other hook in.
        contains(run("hold 1", "fish cast"), "cast cancelled");

        out = run("fish cast", "tick 30", "fish bite", "tick 60", "inv", "papi %lfish_caught%");
        contains(out, "FISHING_ROD x1 [Bait: Auto Lure]");
        lacks(out, "[Steve title]");
        contains(out, "COD x2 [Rarity: Common");
        assertTrue(out.endsWith("2\n"), out);
    }

    @Test
    void a_bait_goes_on_by_a_click_with_it_comes_off_by_a_right_click_and_each_cast_uses_one() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", item("COD_T", "COD"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD", "/fish give bait Steve Worm 3");
        String out = run("click 37", "click 36", "inv");
        contains(out, "FISHING_ROD x1 [Bait: Worm x3]; cursor: -");

        out = run("fish cast", "tick 30", "fish bite", "fish reel", "tick 60", "inv");
        contains(out, "FISHING_ROD x1 [Bait: Worm x2]");
        contains(out, "COD x1");
        out = run("fish cast", "fish reel", "inv");
        contains(out, "FISHING_ROD x1 [Bait: Worm x1]");

        out = run("click 36 right", "inv");
        contains(out, "36 (inv 0): FISHING_ROD x1\n");
        contains(out, "cursor: WHEAT_SEEDS x1 \"Worm\"");
    }

    @Test
    void a_conflicting_bait_or_one_more_than_the_rod_has_slots_for_is_refused() throws Exception {
        wipe();
        write("configs/fishing_rods/Pro_Rod.yml", "item: {material: FISHING_ROD, display_name: Pro Rod, compare: display_name}\nslots: 1\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD", "/fish give bait Steve Worm 1", "/fish give bait Steve Golden_Worm 1");
        run("click 37", "click 36");
        String out = run("click 38", "click 36", "inv");
        contains(out, "This bait cannot be used together with the bait on your rod.");
        contains(out, "FISHING_ROD x1 [Bait: Worm x1]; cursor: GOLDEN_CARROT x1");

        run("click 38", "/fish give rod Steve Pro_Rod", "/fish give bait Steve Twin_Hook 1");
        out = run("inv");
        contains(out, "37 (inv 1): FISHING_ROD x1 \"Pro Rod\" [[Empty slot]]");
        out = run("click 36 right", "click 37", "inv");
        contains(out, "FISHING_ROD x1 \"Pro Rod\" [Bait: Worm x1]");
        out = run("click 39", "click 37");
        contains(out, "Your rod has no free bait slot.");
    }

    @Test
    void a_configured_rod_and_an_enchantment_add_their_modificators_to_the_catch() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", item("COD_T", "COD"));
        write("configs/fishing_rods/Pro_Rod.yml", "item: {material: FISHING_ROD, display_name: Pro Rod, compare: display_name}\n"
                + "modificator: {drop_inc: 1}\n");
        write("configs/fishing_rods/Lore_Rod.yml", "item: {material: FISHING_ROD, lore: ['<gray>Sturdy'], compare: lore}\n"
                + "modificator: {drop_inc: 1}\n");
        write("configs/modificators/Triple.yml", "drop_inc: 2\n");
        write("configs/enchantments/lure=100.yml", "name: lure\nlevel: 100\nmod_id: Triple\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        String out = castAndBite() + reel(1) + run("papi %lfish_caught%");
        assertTrue(out.endsWith("\n1\n"), out);

        out = run("/fish give rod Steve Pro_Rod", "inv");
        run("hold " + group(Pattern.compile("\\(inv (\\d)\\): FISHING_ROD x1 \"Pro Rod\""), out));
        out = castAndBite() + reel(1) + run("papi %lfish_caught%");
        assertTrue(out.endsWith("\n3\n"), out); // one more drop

        // /fish test gives a rod with Lure 100, which the lure=100 config knows.
        out = run("/fish test", "inv");
        contains(out, "FISHING_ROD x1 \"Test rod\" {LURE 100}");
        run("hold " + group(Pattern.compile("\\(inv (\\d)\\): FISHING_ROD x1 \"Test rod\""), out));
        out = castAndBite() + reel(1) + run("papi %lfish_caught%");
        assertTrue(out.endsWith("\n6\n"), out); // two more drops

        // A rod told by its lore, written with a colour tag, is known too.
        out = run("/fish give rod Steve Lore_Rod", "inv");
        run("hold " + group(Pattern.compile("\\(inv (\\d)\\): FISHING_ROD x1 \\[Sturdy\\]"), out));
        out = castAndBite() + reel(1) + run("papi %lfish_caught%");
        assertTrue(out.endsWith("\n8\n"), out); // one more drop
    }

    // ---- the rules the catch rests on ----

    private static final Pattern NEW = Pattern.compile("New catch for your catalog: ([A-Za-z ]+)");

    /** Casts, plays the one-reel fill game and names the drop that came (each is new to the catalog). */
    private String catchOne(int wait, String... cast) {
        String out = run(cast) + await("\u25a0", wait) + play("fish reel", "tick 60");
        return group(NEW, out);
    }

    @Test
    void the_category_comes_from_a_spot_then_the_world_then_the_region_then_the_biome_else_vanilla() throws Exception {
        wipe();
        category("LAVA", "Biome", "biomes: [PLAINS]", "fill", item("COD_B", "COD"));
        category("LAVA", "Region", "regions: [pier]", "fill", item("SALMON_R", "SALMON"));
        category("LAVA", "World", "worlds: [world]", "fill", item("PUFFER_W", "PUFFERFISH"));
        category("LAVA", "Spot", "", "fill", item("ROD_S", "BLAZE_ROD"));
        write("configs/spots/Hot.yml", "category_id: Spot\nstorage: 1\ntime: 300\nitem: {material: BLAZE_POWDER, display_name: Hot Spot}\n");
        start("Vault", "PlaceholderAPI", "WorldGuard");
        // A spot dropped into the lava pool, a region over it, and the player facing it from its east shore.
        run("join Steve op", "give FISHING_ROD", "/fish give spot Steve Hot 1", "region pier -12 55 -5 -3 70 4",
                "hold 1", "tp -1.5 64 0.5 90 0", "drop", "tick 30", "hold 0", "look 90 30");
        assertEquals("Blaze rod", catchOne(600, "fish cast")); // the spot's one fish
        assertEquals("Pufferfish", catchOne(600, "fish cast"));
        Files.delete(Path.of("plugins/LiteFish/configs/categories/lava/World.yml"));
        run("/fish reload");
        assertEquals("Salmon", catchOne(600, "fish cast"));
        run("region pier -12 55 -5 -3 70 -3");
        assertEquals("Cod", catchOne(600, "fish cast"));
        // In a biome no (default) water category lists, the water pool gives the vanilla catch.
        String out = run("tp 0.5 64 0.5 -90 0", "biome badlands") + castAndBite() + run("fish reel", "tick 40", "inv");
        lacks(out, "[Steve title]");
        contains(out, "COD x1\n");
    }

    @Test
    void drops_are_kept_to_their_time_of_day_and_group_members_to_their_weather() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", drop("DAY_T", "item: {material: COD}, conditions: {time: DAY}"),
                drop("DUSK_T", "item: {material: SALMON}, conditions: {time: SUNSET}"),
                drop("NIGHT_T", "item: {material: PUFFERFISH}, conditions: {time: NIGHT}"),
                drop("DAWN_T", "item: {material: TROPICAL_FISH}, conditions: {time: DAWN}"));
        category("WATER", "Shore", "biomes: [OCEAN]", "fill", drop("BAG_T", "group_id: Bag"));
        write("configs/group_drop/Bag.yml", "limit: 1\ndrop:\n- {" + drop("WET_T", "item: {material: KELP}, conditions: {weather: RAIN}")
                + "}\n- {" + drop("STORM_T", "item: {material: INK_SAC}, conditions: {weather: STORM}") + "}\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        String[][] times = {{"6000", "Cod"}, {"12500", "Salmon"}, {"18000", "Pufferfish"}, {"23000", "Tropical fish"}};
        for (String[] t : times) {
            run("time " + t[0]);
            assertEquals(t[1], catchOne(40, "fish cast", "tick 30", "fish bite"), "at " + t[0]);
        }
        run("biome ocean", "weather rain");
        String out = castAndBite() + await("\u25a0", 40) + play("fish reel", "tick 60", "inv");
        contains(out, "KELP x1");
        run("weather storm");
        out = castAndBite() + await("\u25a0", 40) + play("fish reel", "tick 60", "inv");
        contains(out, "INK_SAC x1");
        lacks(out, "KELP x2");
    }

    @Test
    void the_weight_line_takes_the_tier_the_weight_falls_in_within_its_range() throws Exception {
        wipe();
        // With the range 0-100 a weight is its own percent of the range.
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", drop("PERCH_T", "item: {material: COD}, weight: 0-100"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        String[] tiers = {"small", "average", "big", "huge"};
        for (int i = 1; i <= 3; i++) {
            Matcher m = Pattern.compile("\\(inv " + i + "\\): COD x1 \\[Weight: ([0-9.]+) kg \\((\\w+)\\)").matcher(castAndBite() + reel(1) + run("inv"));
            assertTrue(m.find(), "fish " + i);
            double weight = Double.parseDouble(m.group(1));
            // Shown to one decimal: at a tier's edge either side may be meant.
            String low = tiers[(int) Math.min(3, (weight - 0.05) / 25)], high = tiers[(int) Math.min(3, (weight + 0.05) / 25)];
            assertTrue(m.group(2).equals(low) || m.group(2).equals(high), m.group(0));
        }
    }

    @Test
    void a_drop_above_the_players_level_is_not_caught_until_the_level_is_reached() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", drop("SHELL_T", "item: {material: NAUTILUS_SHELL}, level: 2"));
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");
        String out = castAndBite() + run("tick 5", "fish reel", "tick 60", "inv");
        contains(out, "no hook out"); // nothing to roll: the hook is taken in
        lacks(out, "NAUTILUS_SHELL");
        lacks(out, "Exception");

        run("/fish level set Steve 2");
        assertEquals("Nautilus shell", catchOne(40, "fish cast", "tick 30", "fish bite"));
    }
}
