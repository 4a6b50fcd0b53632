/*
 * Integration tests that drive a server through ServerRun. Each test calls fresh with Vault and
 * PlaceholderAPI, joins players, and runs commands as plain text lines. It then checks the
 * captured output with contains, lacks and assertEquals. Subcommands are exercised as a player and
 * from the console, on both the /fish and /lfish labels. Permissions use nodes of the form
 * command.litefish.<sub>.
 */
package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The /fish and /lfish subcommands (C1-C13), played from the terminal. */
class CommandsIT extends ServerRun {

    /**
     * The refusal text is matched as a substring of the command's output.
     */
    private static final String NO_PERMISSION = "You do not have permission to do that.";

    private static int count(String text, String part) {
        // Counts occurrences by splitting on the quoted text with limit -1, which keeps trailing
        // empty pieces. For example, "a,b," split on "," gives 3 pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void toggle_flips_the_vanilla_fishing_opt_out_on_both_labels() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Alex");
        // The first toggle on /fish reports On and the next one on /lfish reports Off. So the two
        // labels change one shared state for the player.
        contains(run("/fish toggle"), "Vanilla fishing: On");
        contains(run("/lfish toggle"), "Vanilla fishing: Off");
    }

    @Test
    void open_shows_a_view_to_the_named_player_and_an_unknown_category_ends_quietly() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve", "join Admin op");
        String out = run("/fish open catalog_type Steve LAVA", "as Steve", "inv");
        contains(out, "[Steve opened] Fishing catalog");
        contains(out, "\"Lava Fishing\"");
        run("close", "as Admin");
        // An unknown category id prints nothing at all, so the trimmed output is empty.
        assertEquals("", run("/fish open category Steve Nope").trim());
    }

    @Test
    void give_from_the_console_puts_baits_spots_and_aquariums_in_the_inventory() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve");
        String out = run("console fish give bait Steve Worm 5", "console fish give spot Steve Shoal 2",
                "console fish give aquarium Steve aquarium");
        contains(out, "[console] [LiteFish] Steve received 5 Worm");
        // An unknown bait id is silent too, so only the three valid gives reach the inventory
        // checked below.
        assertEquals("", run("console fish give bait Steve Nope 5").trim());
        out = run("inv");
        contains(out, "WHEAT_SEEDS x5 \"Worm\"");
        contains(out, "PRISMARINE_CRYSTALS x2 \"Fish Shoal\"");
        contains(out, "GLASS x1 \"Aquarium\"");
    }

    @Test
    void reload_answers_on_both_labels_once_and_leaves_them_registered() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        String out = run("/fish reload", "/lfish reload", "console fish reload");
        // Exactly one reply is expected per reload across three reloads. Afterwards tab completion
        // and /fish toggle still answer once, so reloading neither drops nor doubles the labels.
        assertEquals(3, count(out, "Configuration reloaded."), out);
        contains(run("tab /lfish "), "reload");
        assertEquals(1, count(run("/fish toggle"), "Vanilla fishing"));
    }

    @Test
    void test_gives_a_lure_100_rod_and_book() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op", "/fish test");
        String out = run("inv");
        contains(out, "FISHING_ROD x1 \"Test rod\" {LURE 100}");
        contains(out, "ENCHANTED_BOOK x1 \"Lure 100\"");
    }

    @Test
    void menu_catalog_and_debug_open_their_views() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        contains(run("/fish menu"), "[Steve opened] LiteFish editor");
        contains(run("close", "/fish catalog"), "[Steve opened] Fishing catalog");
        contains(run("close", "/fish debug VOID"), "[Steve opened] Debug: rarities");
        contains(run("inv"), "\"Void Fishing\"");
    }

    @Test
    void research_shows_every_drop_as_discovered() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        String before = run("/fish open category Steve Lake", "inv", "close");
        contains(before, "Not discovered yet");
        lacks(before, "COD x1 \"Cod\"");
        run("/fish research");
        String after = run("/fish open category Steve Lake", "inv");
        contains(after, "COD x1 \"Cod\"");
        lacks(after, "Not discovered yet");
    }

    @Test
    void a_player_without_the_node_gets_no_permission() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Alex");
        // Alex is not an operator, so give and reload are refused. Granting command.litefish.give
        // alone unlocks give.
        contains(run("/fish give bait Alex Worm 1"), NO_PERMISSION);
        contains(run("/fish reload"), NO_PERMISSION);
        run("perm command.litefish.give true");
        contains(run("/fish give bait Alex Worm 1"), "Alex received 1 Worm");
    }

    @Test
    void wrong_arguments_give_the_usage_text() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Steve op");
        String out = run("/fish give");
        contains(out, "Missing branch argument");
        contains(out, "Available branches:");
        out = run("/fish give bait Steve Worm x");
        // Arguments are typed. A non-integer amount names the bad argument's position and expected
        // type, then prints the usage line.
        contains(out, "Argument 3 has wrong type (expected INT)");
        contains(out, "/fish give bait <player_name> <bait_id> <amount>");
        contains(run("/fish level set Bob 3"), "Player 'Bob' not found");
    }

    @Test
    void tab_completion_follows_the_senders_nodes() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        run("join Alex");
        // Without op, Alex is offered only toggle, catalog and sell. Steve, as an operator, gets
        // the longer list on the other label.
        contains(run("tab /fish "), "[tab] toggle, catalog, sell");
        run("join Steve op");
        contains(run("tab /lfish "), "toggle, give, reload, menu, test, catalog, sell, debug, research, level, spot");
        contains(run("tab /fish give "), "bait, rod, spot, aquarium");
        contains(run("tab /fish give bait Steve "), "Worm");
        contains(run("tab /fish spot "), "Shoal");
    }
}
