/*
 * Integration tests that play a server started by ServerRun through terminal lines and check its
 * printed output and PlaceholderAPI answers. Each test wipes earlier state, writes config,
 * category, level or GUI YAML under plugins/LiteFish, and only then starts, because the files must
 * exist when the plugin loads. catches(n) repeats the CATCH script so that the current player
 * lands n fish, and papi fills placeholders for that player. A sale is observed by registering a
 * listener for the plugin's SellEvent through reflection. ServerRun stops the server after each
 * test, and a restart inside a test keeps the files because it does not wipe.
 */
package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/**
 * Shop and sell all, the catalog views, levels, the leaderboard, the placeholders and the economy
 * hooks (jobs G1-G5, P10, H1, H2, C9), played through the stand-in server.
 */
class ShopCatalogIT extends ServerRun {

    /**
     * Chance 100 and a weight fixed near 2 kg at 2.5 a kg make each cod sell for 5.00. Its 150 exp
     * stays below the default 200 needed, so one catch shows Experience 150/200.
     */
    static final String COD = "{id: COD_P, chance: 100.0, health: 1.0, exp: 150.0, weight: 2-2.001, price: 2.5, "
            + "commands: [], item: {material: COD, display_name: Pond Cod}}";
    /**
     * Chance 0, so the shrimp is never caught and stays undiscovered, yet it counts toward the
     * catalog totals: with the cod caught, the pond is 1 of 2 discovered, or 50%.
     */
    static final String SHRIMP = "{id: SHRIMP, chance: 0.0, health: 1.0, commands: [], "
            + "not_discovered_tips: [Fish at night], item: {material: COD, display_name: Shrimp}}";
    /**
     * The boot has no price, so the shop pays nothing for it and hands it back. Its 5 kg beats the
     * cod's 2 kg on the weight board.
     */
    static final String BOOT = "{id: BOOT, chance: 100.0, health: 1.0, weight: 5-5.001, commands: [], "
            + "item: {material: LEATHER_BOOTS, display_name: Old Boot}}";

    /** One cast, bite and reel in the pool, and the ticks for the catch to reach the player. */
    static final String[] CATCH = {"fish cast", "tick 30", "fish bite", "fish reel", "tick 30"};

    /** A water category for one biome, with one rarity holding the given drops. */
    static void category(String name, String biome, String... drops) throws Exception {
        // The rarity YAML is built as plain text. The category_view test later replaces the exact
        // "  drop:" line, so that line must keep its two-space indent.
        StringBuilder text = new StringBuilder("type: WATER\nbiomes: [" + biome + "]\nregions: []\nworlds: []\n"
                + "custom_biomes: []\nicon: {material: LILY_PAD, display_name: " + name + "}\n"
                + "rarities:\n- name: Common\n  chance: 100.0\n  drop:\n");
        // Each drop is an inline YAML map and becomes one list entry under drop.
        for (String drop : drops) text.append("  - ").append(drop).append('\n');
        // Files in the water folder appear under the catalog's water area. They must be written
        // before start.
        write("configs/categories/water/" + name + ".yml", text.toString());
    }

    /** Catches are instant (no mini-game); the pool's PLAINS gives Pond Cod, DESERT an Old Boot. */
    void pond_and_dump(String... plugins) throws Exception {
        // The wipe comes first because it deletes plugins/, which would remove the config written
        // on the next line.
        wipe();
        // With the mini-game off, the CATCH script needs no extra input between bite and reel.
        write("config.yml", "mini_game: false\n");
        category("Pond", "PLAINS", COD, SHRIMP);
        category("Dump", "DESERT", BOOT);
        start(plugins);
    }

    /**
     * Builds five lines per catch, so n = 2 gives ten lines, which run plays in order.
     */
    String[] catches(int n) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < n; i++) lines.addAll(List.of(CATCH));
        return lines.toArray(new String[0]);
    }

    /** What a plugin listening to LiteFish's SellEvent sees: it prints each sale's money and items. */
    @SuppressWarnings("unchecked")
    void listen_to_sales() throws Exception {
        Plugin plugin = server.getPlugin();
        // SellEvent is looked up by name through the plugin's class loader. asSubclass throws if
        // the class found is not an Event.
        Class<? extends Event> type = Class.forName("dev.gartedex.liteFish.api.SellEvent", true,
                plugin.getClass().getClassLoader()).asSubclass(Event.class);
        // The empty Listener only serves as the owner of the lambda executor. The test reads the
        // executor's printed line back from run's output.
        plugin.getServer().getPluginManager().registerEvent(type, new Listener() {}, EventPriority.NORMAL, (l, e) -> {
            try {
                // The getters are called by name because the event type is known only at run time.
                List<ItemStack> items = (List<ItemStack>) type.getMethod("get_items").invoke(e);
                System.out.println("SellEvent " + type.getMethod("get_money").invoke(e) + " "
                        + items.stream().map(i -> i.getType() + " x" + i.getAmount()).toList());
            } catch (ReflectiveOperationException x) {
                // The reflection failure is rethrown unchecked, since the executor cannot pass on
                // a ReflectiveOperationException.
                throw new IllegalStateException(x);
            }
        }, plugin);
    }

    @Test
    void a_sale_in_the_shop_is_paid_through_vault_fires_sell_event_and_unsold_items_come_back() throws Exception {
        // Two cods are caught in PLAINS and one boot in DESERT. The two shift-clicks then move
        // those carried stacks into the shop, and two ticks let the sell button reprice.
        pond_and_dump("Vault", "PlaceholderAPI");
        listen_to_sales();
        run("join Steve op", "give FISHING_ROD");
        run(catches(2));
        run("biome DESERT");
        run(catches(1));

        // Before anything is put in, the sell button reads 0.00.
        contains(run("/fish sell"), "Sell fish: 0.00$");
        run("click 55 shift", "click 56 shift", "tick 2");
        String shop = run("inv");
        // Priced live: 2.5 a kg x 2.0 kg x 2 fish; the unpriced boot adds nothing.
        contains(shop, "EMERALD x1 \"Sell for 10.00$\"");
        contains(shop, "LEATHER_BOOTS x1 \"Old Boot\"");

        // Slot 22 sells the shop contents. The event lists only the priced COD x2, the balance
        // rises by 10 and the button resets to 0.00.
        String sold = run("click 22");
        contains(sold, "You sold your fish for 10.00$");
        contains(sold, "SellEvent [10.0] [COD x2]");
        contains(run("balance"), "balance of Steve: 10.00$");
        contains(run("inv"), "EMERALD x1 \"Sell for 0.00$\"");

        // Closing the shop returns the unsold boot to the inventory, while the sold cods are gone.
        run("close");
        String inv = run("inv");
        contains(inv, "LEATHER_BOOTS x1 \"Old Boot\"");
        lacks(inv, "Pond Cod");
    }

    @Test
    void sell_all_sells_the_priced_fish_carried_and_needs_its_node() throws Exception {
        pond_and_dump("Vault", "PlaceholderAPI");
        run("join Steve", "give FISHING_ROD");
        run(catches(1));
        run("biome DESERT");
        run(catches(1));

        // Denying the node blocks the command. Setting it back to unset restores access, so the
        // default grants it.
        run("perm command.litefish.sell.all false");
        contains(run("/fish sell all"), "You do not have permission");
        run("perm command.litefish.sell.all unset");

        // One cod at 2.5 a kg and 2 kg gives 5.00. The boot has no price and stays carried.
        contains(run("/fish sell all"), "You sold your fish for 5.00$");
        contains(run("balance"), "balance of Steve: 5.00$");
        String inv = run("inv");
        contains(inv, "Old Boot");
        lacks(inv, "Pond Cod");
        // Nothing priced left: no payment and no message.
        lacks(run("/fish sell all"), "You sold");
    }

    @Test
    void catalog_main_shows_the_profile_toggles_vanilla_fishing_and_opens_each_area_marked() throws Exception {
        // One cod gives 150 of the 200 exp needed at the first rank. Slot 10 flips vanilla
        // fishing, slots 12, 14 and 16 open the water, lava and void areas, and slot 27 returns to
        // the main page.
        pond_and_dump("Vault", "PlaceholderAPI");
        run("join Steve", "give FISHING_ROD");
        run(catches(1));

        run("/fish catalog");
        String main = run("inv");
        contains(main, "Rank: Rank D | Experience: 150/200 | Fish caught: 1 | Treasures caught: 0 | Total weight: 2 kg"
                + " | Best catch: Pond Cod (2 kg) | Vanilla fishing: Off");
        run("click 10");
        contains(run("inv"), "Vanilla fishing: On");

        run("click 12");
        String water = run("inv");
        contains(water, "\"Pond\" [You are fishing here]");
        // The newline right after the name checks that Dump carries no marker, since the player is
        // in PLAINS.
        contains(water, "\"Dump\"\n");
        run("click 27", "click 14");
        contains(run("inv"), "\"Lava Fishing\" [You are fishing here]");
        run("click 27", "click 16");
        contains(run("inv"), "\"Void Fishing\" [You are fishing here]");

        // Without the switch_fishing node the status is hidden and the head does nothing.
        run("close", "perm lfish.switch false", "/fish catalog", "click 10");
        lacks(run("inv"), "Vanilla fishing");
    }

    @Test
    void catalog_menu_lists_categories_page_by_page_and_marks_the_one_fished_in() throws Exception {
        wipe();
        // Sixteen categories are written and only Cat 15 matches PLAINS. A page holds Cat 01 to
        // Cat 14, so the marked category sits on page two.
        for (int i = 1; i <= 16; i++) category(String.format("Cat %02d", i), i == 15 ? "PLAINS" : "DESERT");
        start("Vault", "PlaceholderAPI");
        run("join Steve", "/fish catalog", "click 12");

        String first = run("inv");
        contains(first, "Fishing catalog (1/2)");
        contains(first, "\"Cat 14\"");
        lacks(first, "Cat 15");
        lacks(first, "You are fishing here");
        contains(first, "\"Back\" [Back to the catalog.]");

        // Slot 35 turns to the next page. On page two slot 27 is Previous page, and on page one it
        // is Back, so two clicks return to the main catalog.
        run("click 35");
        String second = run("inv");
        contains(second, "\"Cat 15\" [You are fishing here]");
        contains(second, "\"Cat 16\"");
        lacks(second, "Cat 01");
        contains(second, "27 (top): ARROW x1 \"Previous page\"");

        run("click 27");
        contains(run("inv"), "\"Cat 01\"");
        run("click 27");
        contains(run("inv"), "Water fishing");
    }

    @Test
    void category_view_shows_discovered_drops_with_stats_and_undiscovered_ones_with_tips_page_by_page() throws Exception {
        wipe();
        write("config.yml", "mini_game: false\n");
        // Every drop has chance 0 and carries a tip, so fourteen undiscovered entries fill page
        // one. Fish 15, the only one with an expression, lands on page two with Fish 16.
        String[] drops = new String[16];
        for (int i = 1; i <= 16; i++) {
            // Fish 15 is the one caught; its chance expression takes a placeholder (100 before the catch).
            drops[i - 1] = String.format("{id: D%02d, chance: 0.0, %s health: 1.0, exp: 3.0, weight: 2-2.001, commands: [], "
                    + "not_discovered_tips: [Tip %02d], item: {material: COD, display_name: Fish %02d}}",
                    i, i == 15 ? "expression: '%lfish_caught% * 20 + 100'," : "", i, i);
        }
        category("Pond", "PLAINS", drops);
        // The rarity's own expression gives 50 after the catch, which scales the drop's 120 to 60.
        Path pond = Path.of("plugins/LiteFish/configs/categories/water/Pond.yml");
        // The rarity expression is inserted above drop: at the same indent. After one catch it
        // gives 1 × 10 + 40 = 50, and the drop's 1 × 20 + 100 = 120 scaled by 50% shows as Chance
        // 60%.
        Files.writeString(pond, Files.readString(pond).replace("  drop:", "  expression: '%lfish_caught% * 10 + 40'\n  drop:"));
        start("Vault", "PlaceholderAPI");
        run("join Steve", "give FISHING_ROD");
        run(catches(1));

        // The path goes catalog, then water area, then the first category (Pond).
        run("/fish catalog", "click 12", "click 10");
        String first = run("inv");
        contains(first, "\"Not discovered yet\" [Rarity: Common | Tip 01]");
        contains(first, "[Rarity: Common | Tip 14]");
        lacks(first, "\"Fish 15\" [Rarity");

        run("click 35");
        String second = run("inv");
        // A discovered drop shows the player's count, the heaviest and lightest weights, and the
        // server-wide record and top catcher. Steve holds both after the single catch.
        contains(second, "COD x1 \"Fish 15\" [Rarity: Common | Level: Rank D | You caught: 1 | Chance: 60% | Health: 1"
                + " | Experience: 3 | Your heaviest: 2.0 kg | Your lightest: 2.0 kg | Server record: 2.0 kg by Steve"
                + " | Most caught: 1 by Steve]");
        contains(second, "[Rarity: Common | Tip 16]");

        run("click 27");
        contains(run("inv"), "Tip 01");
        run("click 27");
        contains(run("inv"), "\"Pond\" [You are fishing here]");
    }

    @Test
    void group_view_lists_the_members_of_a_group_drop() throws Exception {
        wipe();
        write("config.yml", "mini_game: false\n");
        write("configs/group_drop/Bag.yml", "limit: 1\nicon: {material: BUNDLE, display_name: Bag}\ndrop:\n"
                + "- {id: PEARL, chance: 100.0, health: 1.0, commands: [], item: {material: PRISMARINE_CRYSTALS, display_name: Pearl}}\n"
                + "- {id: SHELL, chance: 0.0, health: 1.0, commands: [], not_discovered_tips: [Find it on a beach], "
                + "item: {material: NAUTILUS_SHELL, display_name: Shell}}\n");
        // The BAG drop points at the group, and the group's only catchable member, Pearl, is what
        // the player receives.
        category("Pond", "PLAINS", "{id: BAG, group_id: Bag, chance: 100.0, health: 1.0, commands: []}");
        start("Vault", "PlaceholderAPI");
        run("join Steve", "give FISHING_ROD");
        contains(run(catches(1)), "New catch for your catalog: Pearl");

        // The second click on slot 10 opens the Bag icon inside the Pond view. Unlike the category
        // view, the group view shows no rarity line, and the shell's tip stands alone.
        run("/fish catalog", "click 12", "click 10", "click 10");
        String group = run("inv");
        contains(group, "10 (top): PRISMARINE_CRYSTALS x1 \"Pearl\" [Level: Rank D | You caught: 1 | Chance: 100%");
        contains(group, "11 (top): GRAY_DYE x1 \"Not discovered yet\" [Find it on a beach]");
        run("click 27");
        contains(run("inv"), "\"Bag\" [Rarity: Common");
    }

    @Test
    void exp_from_catches_and_the_level_command_level_up_with_rewards_and_ranks() throws Exception {
        wipe();
        write("config.yml", "mini_game: false\n");
        category("Pond", "PLAINS", COD);
        write("configs/levels.yml", "levels:\n"
                + "- {display_name: Novice, need_exp: 0, rewards: []}\n"
                + "- {display_name: Angler, need_exp: 200, rewards: ['message reward Angler for %player_name%']}\n"
                + "- {display_name: Expert, need_exp: 300, rewards: ['message reward Expert']}\n"
                + "- {display_name: Master, need_exp: 500, rewards: ['message reward Master']}\n"
                + "new_level_msg: 'Reached %level_name%!'\n");
        start("Vault", "PlaceholderAPI");
        run("join Steve op", "give FISHING_ROD");

        // The first cod's 150 exp stays below Angler's 200. The second brings 300, so Angler is
        // reached and 100 carries over toward Expert's 300, since need_exp counts per level.
        lacks(run(catches(1)), "Reached");
        String second = run(catches(1));
        contains(second, "Reached Angler!");
        contains(second, "reward Angler for Steve");
        assertEquals("1 Angler 100 300", papi("%lfish_level% %lfish_level_name% %lfish_level_exp% %lfish_level_need%"));

        // One large gain crosses several levels, each rewarded in turn; the top level needs nothing more.
        String add = run("/fish level exp add Steve 900");
        contains(add, "Reached Expert!");
        contains(add, "reward Expert");
        contains(add, "Reached Master!");
        contains(add, "reward Master");
        assertEquals("3 Master 200 0", papi("%lfish_level% %lfish_level_name% %lfish_level_exp% %lfish_level_need%"));
        run("/fish catalog");
        contains(run("inv"), "Rank: Master | Experience: 200/0");

        // A level written without rewards is reached as well.
        write("configs/levels.yml", "levels:\n- {display_name: Novice, need_exp: 0}\n- {display_name: Legend, need_exp: 50}\n");
        // Reload applies the new file, and both resets start from level 0 with no exp, so exactly
        // 50 reaches Legend.
        run("close", "/fish reload", "/fish level set Steve 0", "/fish level exp set Steve 0");
        String legend = run("/fish level exp add Steve 50");
        contains(legend, "You have reached Legend!");
        contains(legend, "Player Steve was given 50 experience");
    }

    @Test
    void leaderboard_orders_players_by_catches_and_by_weight_keeps_ties_and_survives_a_restart() throws Exception {
        pond_and_dump("Vault", "PlaceholderAPI");
        String board = "%lfish_max_catch_1_name% %lfish_max_catch_1_amount% %lfish_max_catch_2_name% %lfish_max_catch_2_amount%"
                + " | %lfish_max_weight_1_name% %lfish_max_weight_1_fishname% %lfish_max_weight_1_weight%"
                + " %lfish_max_weight_2_name% %lfish_max_weight_2_weight%";
        run("join Steve", "give FISHING_ROD");
        // Steve lands a 2 kg cod and Alex a 5 kg boot. Each has one catch, while the weight board
        // already orders them.
        run(catches(1));
        run("join Alex", "give FISHING_ROD", "biome DESERT");
        run(catches(1));

        // A tie on catches keeps both players.
        String tie = papi(board);
        contains(tie, "Alex 1");
        contains(tie, "Steve 1");
        contains(tie, "| Alex Old Boot 5 Steve 2");

        run("as Steve", "biome PLAINS");
        run(catches(1));
        assertEquals("Steve 2 Alex 1 | Alex Old Boot 5 Steve 2", papi(board));

        // The restart does not wipe, so the board is read back from the data files.
        server.stop();
        start("Vault", "PlaceholderAPI");
        run("join Steve", "join Alex");
        assertEquals("Steve 2 Alex 1 | Alex Old Boot 5 Steve 2", papi(board));

        // An emptied board file starts the board afresh, and catches go on.
        server.stop();
        // Emptying the board file resets the board, yet Steve's next catch shows 3, counting his
        // two earlier catches.
        write("data/players/leaderboard.yml", "");
        start("Vault", "PlaceholderAPI");
        run("join Steve", "give FISHING_ROD");
        run(catches(1));
        assertEquals("Steve 3", papi("%lfish_max_catch_1_name% %lfish_max_catch_1_amount%"));
    }

    @Test
    void placeholders_answer_each_family() throws Exception {
        wipe();
        write("config.yml", "mini_game: false\n");
        write("configs/treasures/Chest.yml", "material: BARREL\ndrop: []\n");
        // Empty lava and void folders: no default categories, so the totals are these three drops.
        Files.createDirectories(Path.of("plugins/LiteFish/configs/categories/lava"));
        Files.createDirectories(Path.of("plugins/LiteFish/configs/categories/void"));
        category("Pond", "PLAINS", COD, SHRIMP);
        category("Dump", "DESERT", "{id: CHEST, treasure_id: Chest, chance: 100.0, health: 1.0, commands: [], "
                + "item: {material: BARREL, display_name: Sunken chest}}");
        start("Vault", "PlaceholderAPI");
        // Asked with no player (as a hologram asks), the player's own values answer nothing.
        assertEquals("[] [] []", papi("[%lfish_level%] [%lfish_failed%] [%lfish_treasures%]"));
        run("join Steve", "give FISHING_ROD");
        run(catches(1));
        run("biome DESERT");
        run(catches(1));

        // No levels.yml is written, so the defaults apply: level 0, 150 exp and 200 needed.
        assertEquals("0 150 200", papi("%lfish_level% %lfish_level_exp% %lfish_level_need%"));
        contains(papi("%lfish_vanilla_mode%"), "Off");
        assertEquals("2.0", papi("%lfish_max_weight%"));
        // Three drops exist (cod, shrimp, chest) and two are caught, so progress is 2 of 3,
        // truncated to 66.
        assertEquals("2 2 66", papi("%lfish_caught% %lfish_caught_discovered% %lfish_caught_progress%"));
        assertEquals("1 1 50 1", papi("%lfish_caught_Pond% %lfish_caught_discovered_Pond% %lfish_caught_progress_Pond% %lfish_caught_Dump%"));
        // The chest drop names a treasure, so it counts under treasures. No catch failed.
        assertEquals("0 1", papi("%lfish_failed% %lfish_treasures%"));
        assertEquals("Steve 2", papi("%lfish_max_catch_1_name% %lfish_max_catch_1_amount%"));
        // Unknown keys and categories answer nothing.
        assertEquals("[] []", papi("[%lfish_nothing%] [%lfish_caught_Nowhere%]"));
    }

    @Test
    void page_texts_take_placeholders_and_an_icon_runs_each_of_its_commands() throws Exception {
        wipe();
        // The custom page's title and icon texts take placeholders, including %rank%. The map row
        // puts the head at slot 0 and icon X at slot 1.
        write("core/gui/catalog_type.yml", "title: 'Catalog of %player_name% lvl %lfish_level%'\nicons:\n"
                + "- {id: H, pattern: head, icon: {material: PLAYER_HEAD, display_name: '%player_name%', lore: ['Rank %rank%, exp %lfish_level_exp%']}}\n"
                + "- {id: X, actions: ['command:message first', 'command:message second'], icon: {material: PAPER, display_name: Two}}\n"
                + "map: ['H X 0 0 0 0 0 0 0']\n");
        start("Vault", "PlaceholderAPI");
        // 250 exp passes the default 200, giving level 1 with 50 left, which the head lore shows
        // as exp 50.
        run("join Steve op", "/fish level exp add Steve 250");

        contains(run("/fish catalog"), "Catalog of Steve lvl 1");
        contains(run("inv"), "\"Steve\" [Rank Rank C, exp 50]");
        // Clicking slot 1 runs both actions of icon X in order, each as the player.
        String click = run("click 1");
        contains(click, "[Steve] first\n");
        contains(click, "[Steve] second\n");
    }

    @Test
    void without_vault_cmi_pays_and_the_economy_command_runs() throws Exception {
        wipe();
        // Without Vault, the sale runs economy_command with %player% and %money% filled. The money
        // prints as 5.0, while the message formats it as 5.00 CMI$.
        write("config.yml", "mini_game: false\ncore:\n  economy_command: 'message paid %player% %money%'\n");
        category("Pond", "PLAINS", COD);
        start("CMI");
        run("join Steve", "give FISHING_ROD");
        run(catches(1));

        String sold = run("/fish sell all");
        contains(sold, "[Steve] paid Steve 5.0\n");
        contains(sold, "You sold your fish for 5.00 CMI$");
        contains(run("balance"), "balance of Steve: 5.00 CMI$");
    }

    /** The terminal's papi verb: the text with PlaceholderAPI's placeholders filled for the current player. */
    String papi(String text) {
        // strip removes the surrounding whitespace and line break of the output, so assertEquals
        // can compare exact text.
        return run("papi " + text).strip();
    }
}
