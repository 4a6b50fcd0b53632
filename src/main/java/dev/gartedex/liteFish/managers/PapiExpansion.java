/*
 * Serves this plugin's PlaceholderAPI placeholders under the lfish identifier, turning each
 * request's params into text taken from the player's stored profile, the configured categories or
 * the leaderboards. onPlaceholderRequest tests prefixes in a fixed order, and the first branch
 * that returns wins. A request such as max_catch_1_name enters the player-only max branch, finds
 * no match there and falls through to the leaderboard branch at the end. Profile branches need a
 * non-null player and call PlayerProfile.load on each request, while leaderboard lookups work
 * without one. Params that no branch answers give an empty string.
 */
package dev.gartedex.liteFish.managers;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.players.DropScore;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.litecore.data.level.Level;
import dev.gartedex.litecore.data.level.LevelSystem;
import dev.gartedex.litecore.data.util.LeaderEntry;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.NumbersManager;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PapiExpansion extends PlaceholderExpansion {

    /**
     * PlaceholderAPI sends placeholders written as %lfish_...% to this expansion and passes the
     * text after the first underscore as params.
     */
    @Override
    public @NotNull String getIdentifier() {
        return "lfish";
    }

    @Override
    public @NotNull String getAuthor() {
        return "example-author";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // vanilla_mode shows the profile's vanilla_fishing flag as LanguagesManager's on/off text.
        if (params.startsWith("vanilla_mode") && player != null) {
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            return LanguagesManager.on_or_off(profile.vanilla_fishing);
        }
        if (params.startsWith("boost")) {
        }
        if (params.startsWith("last_drop")) {
        }
        // level on its own gives the current level number, and level_name, level_exp and
        // level_need are chosen by the second underscore-separated part. Any other suffix falls
        // through the later branches to the empty result.
        if (params.startsWith("level") && player != null) {
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            String[] args = params.split("_");
            if (args.length == 1) {
                return String.valueOf(profile.level_system.get_level(player));
            }
            if (args[1].equals("name")) {
                // An empty string is returned when the level system has no entry for the player's
                // level.
                Level level = LevelSystem.getLevel(profile.level_system.get_level(player));
                if (level == null) {
                    return "";
                }
                return level.get_display_name();
            }
            if (args[1].equals("exp")) {
                return NumbersManager.getDoubleOrInt(profile.level_system.experience);
            }
            if (args[1].equals("need")) {
                // Reads the next level's need_exp, so a player at level 5 sees level 6's
                // requirement. With no next level, as at the top level, it shows 0.
                Level level = LevelSystem.getLevel(profile.level_system.get_level(player) + 1);
                if (level == null) {
                    return "0";
                }
                return NumbersManager.getDoubleOrInt(level.need_exp);
            }
        }
        // Only max_weight with exactly two parts is answered here: the largest max_weight over all
        // the player's drop scores, printed as a double, such as 12.5, or 0.0 with no drops.
        // Longer keys such as max_weight_1_name or max_catch_1_name fall through to the
        // leaderboard branch below.
        if (params.startsWith("max") && player != null) {
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            String[] args = params.split("_");
            if (args[1].equals("weight")) {
                if (args.length == 2) {
                    double max_size = 0;
                    for (String key : profile.drops.keySet()) {
                        DropScore drop = profile.drops.get(key);
                        if (drop.max_weight > max_size) max_size = drop.max_weight;
                    }
                    return String.valueOf(max_size);
                }
            }
        }
        // caught on its own returns the total catch count. The suffixes discovered and progress
        // cover every category, or one category when an id follows. Any other suffix is read as a
        // category id whose per-drop counts are summed. Drops with a link_id are left out of every
        // count.
        if (params.startsWith("caught") && player != null) {
            String[] args = params.split("_");
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            if (args.length == 1) return String.valueOf(profile.caught);
            if (args[1].equals("discovered")) {
                // Counts the distinct counted drops, across all categories, that the player has a
                // score for.
                if (args.length == 2) {
                    double exist = 0;
                    double all = 0;
                    for (Category category : Category.get_all()) {
                        for (Rarity rarity : category.get_rarities()) {
                            for (DropConfig drop : rarity.get_drop()) {
                                if (drop.link_id != null) continue;
                                all++;
                                if (profile.drops.containsKey(drop.id)) exist++;
                            }
                        }
                    }
                    return "" + (int) exist;
                } else {
                    // The category id is everything after the prefix, so ids containing
                    // underscores still resolve. An unknown id gives an empty string.
                    Category category = Category.get_category(params.replace("caught_discovered_", ""));
                    if (category == null) return "";
                    double exist = 0;
                    double all = 0;
                    for (Rarity rarity : category.get_rarities()) {
                        for (DropConfig drop : rarity.get_drop()) {
                            if (drop.link_id != null) continue;
                            all++;
                            if (profile.drops.containsKey(drop.id)) exist++;
                        }
                    }
                    return "" + (int) exist;
                }
            }
            if (args[1].equals("progress")) {
                if (args.length == 2) {
                    double exist = 0;
                    double all = 0;
                    for (Category category : Category.get_all()) {
                        for (Rarity rarity : category.get_rarities()) {
                            for (DropConfig drop : rarity.get_drop()) {
                                if (drop.link_id != null) continue;
                                all++;
                                if (profile.drops.containsKey(drop.id)) exist++;
                            }
                        }
                    }
                    // Percentage of counted drops discovered, cut down to a whole number: 3 of 8
                    // gives 37.5 and shows 37.
                    double dif = exist / all;
                    dif *= 100;
                    return "" + (int) dif;
                } else {
                    Category category = Category.get_category(params.replace("caught_progress_", ""));
                    if (category == null) return "";
                    double exist = 0;
                    double all = 0;
                    for (Rarity rarity : category.get_rarities()) {
                        for (DropConfig drop : rarity.get_drop()) {
                            if (drop.link_id != null) continue;
                            all++;
                            if (profile.drops.containsKey(drop.id)) exist++;
                        }
                    }
                    double dif = exist / all;
                    dif *= 100;
                    // A category with no counted drops shows as 100.
                    if (all == 0) dif = 100;
                    return "" + (int) dif;
                }
            }
            // Any other caught_ suffix is a category id. The result sums the player's count over
            // that category's counted drops, skipping drops the player has no score for.
            Category category = Category.get_category(params.replace("caught_", ""));
            if (category == null) return "";
            int all = 0;
            for (Rarity rarity : category.get_rarities()) {
                for (DropConfig drop : rarity.get_drop()) {
                    if (drop.link_id != null) continue;
                    DropScore score = profile.drops.get(drop.id);
                    if (score == null) continue;
                    all += score.count;
                }
            }
            return "" + all;
        }
        if (params.startsWith("failed") && player != null) {
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            return String.valueOf(profile.failed_caught);
        }
        if (params.startsWith("monsters") && player != null) {
            PlayerProfile.load(player.getUniqueId());
        }
        if (params.startsWith("category")) {
        }
        if (params.startsWith("treasures") && player != null) {
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            return String.valueOf(profile.treasure_caught);
        }
        // Leaderboard keys have the form max_<board>_<position>_<field>, with a 1-based position,
        // so max_catch_1_name reads index 0. The catch board offers name and amount, and the
        // weight board offers name, fishname and weight. A missing entry at that position gives an
        // empty string.
        if (params.contains("max")) {
            String[] args = params.split("_");
            int pos = Integer.parseInt(args[2]) - 1;
            if (args[1].equals("catch")) {
                LeaderEntry leader = LiteFish.leaderboard.get_catch_leader(pos);
                if (leader == null) return "";
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(leader.owner);
                // A player the server has no name for shows as their UUID.
                if (args[3].equals("name")) {
                    if (offlinePlayer.getName() == null) {
                        return offlinePlayer.getUniqueId().toString();
                    }
                    return offlinePlayer.getName();
                }
                if (args[3].equals("amount")) {
                    return NumbersManager.getDoubleOrInt(leader.amount);
                }
            }
            if (args[1].equals("weight")) {
                LeaderEntry leader = LiteFish.leaderboard.get_weight_leader(pos);
                if (leader == null) return "";
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(leader.owner);
                if (args[3].equals("name")) {
                    // As for the catch leaderboard, a player never seen shows as the UUID.
                    if (offlinePlayer.getName() == null) {
                        return offlinePlayer.getUniqueId().toString();
                    }
                    return offlinePlayer.getName();
                }
                if (args[3].equals("fishname")) {
                    // fishname maps the entry's drop id through the drop cache to its display
                    // name, falling back to the raw id when the cache has no such drop.
                    DropConfig config = LiteFish.cache_drop.get(leader.object);
                    if (config == null) return leader.object;
                    return config.get_name();
                }
                if (args[3].equals("weight")) {
                    return NumbersManager.getDoubleOrInt(leader.amount);
                }
            }
        }

        return "";
    }
}
