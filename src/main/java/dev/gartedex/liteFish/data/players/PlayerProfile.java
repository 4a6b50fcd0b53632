/*
 * Keeps one player's fishing statistics, saved as JSON under data/players/ and named by the
 * player's UUID. load returns the copy held in LiteFish.players, otherwise reads the file,
 * otherwise creates and saves a fresh profile. Each path sets file_name to the UUID, which on_fish
 * uses to find the player. on_fish folds a DropResult into the totals and the per-drop DropScore,
 * pushes new records to LiteFish.leaderboard and saves the file.
 */
package dev.gartedex.liteFish.data.players;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Treasure;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.data.level.LevelSystem;
import dev.gartedex.litecore.managers.FileManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerProfile extends FileConfig {
    /**
     * Keyed by drop id, the same key LiteFish.cache_drop uses.
     */
    public Map<String, DropScore> drops = new HashMap<>();
    public int caught = 0;
    public int failed_caught = 0;
    public int treasure_caught = 0;
    public double sum_weight = 0d;
    public boolean vanilla_fishing = false;
    public LevelSystem level_system = new LevelSystem();

    public PlayerProfile() {
        this.path = ConfigManager.folderPath + "data/players/";
    }

    /**
     * Looks up the player from get_id() parsed as a UUID and pays through EconomyProvider,
     * returning the amount unchanged.
     */
    public double give_money(double money){
        Player player = Bukkit.getPlayer(UUID.fromString(get_id()));
        EconomyProvider.give_money(player, money);
        return money;
    }

    public void on_fish(DropResult result){
        // An amount of 0 is counted as 1, so a result that leaves amount unset still counts as one
        // catch.
        if(result.amount == 0){
            result.amount = 1;
        }
        if(result.exp > 0){
            // Experience is truncated to int, so 2.7 adds 2; the player is looked up by file_name,
            // which load sets to the UUID.
            level_system.add_exp((int) result.exp, Bukkit.getPlayer(UUID.fromString(file_name)));
        }

        DropScore score = drops.get(result.id);
        DropConfig config = LiteFish.cache_drop.get(result.id);
        Player player = Bukkit.getPlayer(result.owner);

        caught += result.amount;
        // A treasure drop adds one per catch, regardless of amount.
        if(config != null && config.treasure_id != null){
            treasure_caught += 1;
        }
        sum_weight += result.weight;

        // First catch of this drop. The message reads the item name from the cached DropConfig, so
        // the drop id must be in LiteFish.cache_drop whenever the message text is not blank.
        // Weights are set only if this catch has a positive weight.
        if(score == null){
            String msg = LanguagesManager.lang("message.new_item");
            if(!msg.isBlank()){
                msg = msg.replace("%item_name%", config.get_item().get_name());
                MessageManager.sendMessage(player, msg);
            }
            score = new DropScore();
            drops.put(result.id, score);
            score.count = result.amount;
            LiteFish.leaderboard.update_count(result);
            if(result.weight > 0){
                score.min_weight = result.weight;
                score.max_weight = result.weight;
                score.sum_weight = result.weight;
                LiteFish.leaderboard.update_min(result);
                LiteFish.leaderboard.update_max(result);
            }
        } else {
            score.count += result.amount;

            if(result.weight > 0){
                // Example: with a stored max of 3.0 and min of 1.5, a 4.0 catch raises max to 4.0
                // and leaves min; each change also updates the leaderboard.
                if(score.max_weight < result.weight) {
                    score.max_weight = result.weight;
                    LiteFish.leaderboard.update_max(result);
                }
                // A min_weight of 0 means no weighed catch yet (the first catch had none).
                if(score.min_weight == 0 || score.min_weight > result.weight) {
                    score.min_weight = result.weight;
                    LiteFish.leaderboard.update_min(result);
                }
                score.sum_weight += result.weight;
            }
            LiteFish.leaderboard.update_count(result);
        }
        // Every catch reaches update_catch and is saved to disk, whether it is new or repeated.
        LiteFish.leaderboard.update_catch(result);
        save();
    }

    public static PlayerProfile load(UUID uuid){
        PlayerProfile profile = LiteFish.players.get(uuid);
        if(profile != null){
            profile.file_name = uuid.toString();
            return profile;
        }
        // A profile read from disk is cached so later calls take the first branch.
        profile = FileManager.loadJsonConfig(ConfigManager.folderPath + "data/players/" + uuid + ".json", new PlayerProfile(), false);
        if(profile != null){
            profile.file_name = uuid.toString();
            LiteFish.players.put(uuid, profile);
            return profile;
        }
        // When the loader returns null, a blank profile is saved at once so its file exists.
        profile = new PlayerProfile();
        profile.file_name = uuid.toString();
        profile.save();
        LiteFish.players.put(uuid, profile);
        return profile;
    }
}
