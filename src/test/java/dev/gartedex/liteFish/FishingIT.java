package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Fishing as players play it (issue 5): cast, bite, reel and the mini-games in the water pool, lava
 * and void fishing, extra bobbers and auto fishing, baits, rods and enchantments, and the rules the
 * catch rests on. Categories, treasures, rods and the like are admin-made files written before the
 * server starts; each holds few drops so that what is caught can be told in advance.
 */
class FishingIT extends ServerRun {

    // ---- admin-made files ----

    private static void file(String path, String text) throws IOException {
        Path p = Path.of("plugins/LiteFish", path);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    /** A category file: where it applies (e.g. "biomes: [PLAINS]"), its mini-game and its drops. */
    private static void category(String type, String name, String where, String game, String... drops) throws IOException {
        StringBuilder b = new StringBuilder("type: " + type + "\ntime: 1-1\nmini_game: " + game + "\n"
                + "biomes: []\nregions: []\nworlds: []\ncustom_biomes: []\n" + where + "\n"
                + "rarities:\n- name: Common\n  chance: 100\n  drop:\n");
        for (String d : drops) b.append("  - {").append(d).append("}\n");
        file("configs/categories/" + type.toLowerCase() + "/" + name + ".yml", b.toString());
    }

    /** One drop line: its id, then the rest of its fields. */
    private static String drop(String id, String rest) {
        return "id: " + id + ", chance: 100, health: 1, catch_info: true, rarity_info: true, commands: [], " + rest;
    }

    private static String item(String id, String material) {
        return drop(id, "item: {material: " + material + "}");
    }

    // ---- playing ----

    private String title(String out) {
        String last = null;
        for (String line : out.split("\n")) if (line.startsWith("[Steve title] ")) last = line.substring(14);
        return last;
    }

    /** Casts east into the water pool, waits for the hook to settle and lets a fish bite. */
    private String castAndBite() {
        return run("fish cast", "tick 30", "fish bite");
    }

    /** Reels once more than a fill or click game needs and lets the catch fly to the player. */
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

    // ---- P1 custom catch, P12 trial message ----

    @Test
    void a_water_catch_gives_the_fish_with_weight_price_rarity_and_catch_lore_xp_commands_and_stats() throws Exception {
        wipe();
        category("WATER", "Pond", "biomes: [PLAINS]", "fill", drop("PERCH_1", "item: {material: COD, display_name: Perch},"
                + " exp: 7, vanilla_experience: 3, weight: 2-6, price: 10,"
                + " commands: ['say %player_name% caught %drop_name% of %drop_weight% kg worth %drop_price%']"));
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
    }
}
