/*
 * Keeps fishing records per drop id and four ranking sets of LeaderEntry values, and saves the
 * whole leaderboard after every update. Each update method takes one DropResult and reloads the
 * owner's PlayerProfile to read their totals for that drop. It raises the drop's record in drops
 * when the player beats it, then replaces that player's single entry in the matching set. A drop
 * seen for the first time instead gets a LeaderStat seeded from the result. Readers fetch the
 * entry at a given position in a set's iteration order.
 */
package dev.gartedex.liteFish.data.leaderboard;

import dev.gartedex.liteFish.data.players.DropResult;
import dev.gartedex.liteFish.data.players.DropScore;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.data.util.LeaderEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

public class Leaderboard extends FileConfig {

    public Map<String, LeaderStat> drops = new HashMap<>();
    /**
     * A player has at most one entry per set, because each update removes entries by owner before
     * adding a new one.
     */
    public NavigableSet<LeaderEntry> max_weight_top = new TreeSet<>(), min_weight_top = new TreeSet<>(), count_top = new TreeSet<>(), catch_top = new TreeSet<>();

    {
        this.path = ConfigManager.folderPath + "data/players/";
    }

    public void update_catch(DropResult result) {
        PlayerProfile profile = PlayerProfile.load(result.owner);
        // The entry carries no drop id; its value is the player's total caught count from the
        // profile.
        LeaderEntry entry = new LeaderEntry(result.owner, null, profile.caught);
        catch_top.removeIf(e -> e.owner.equals(entry.owner));
        catch_top.add(entry);
        save();
    }

    public void update_min(DropResult result) {
        LeaderStat stat = drops.get(result.id);
        if (stat != null) {
            PlayerProfile profile = PlayerProfile.load(result.owner);
            DropScore score = profile.drops.get(result.id);
            // The record is compared against the profile's lowest weight for this drop, not
            // against the result's weight itself.
            double weight = score.min_weight;
            if (stat.min_weight > weight) {
                stat.min_weight = weight;
                stat.min_weight_leader = result.owner;
            }
            boolean min = true;
            // The player enters min_weight_top only if this catch is lighter than the lowest
            // weight of every other drop in their profile: with others at 1.2 and 0.8, a 0.5 catch
            // enters, but a 1.0 catch does not because 0.8 <= 1.0. An empty set always takes the
            // entry.
            for (var entry : profile.drops.entrySet()) {
                if (!entry.getKey().equals(result.id)) {
                    if (entry.getValue().min_weight <= result.weight) {
                        min = false;
                        break;
                    }
                }
            }
            if (min || min_weight_top.isEmpty()) {
                LeaderEntry entry = new LeaderEntry(result.owner, result.id, result.weight);
                min_weight_top.removeIf(e -> e.owner.equals(entry.owner));
                min_weight_top.add(entry);
            }
        } else {
            // For a new drop only the stat is created, and min_weight_top is left unchanged.
            stat = create(result);
            drops.put(result.id, stat);
        }
        save();
    }

    public void update_max(DropResult result) {
        LeaderStat stat = drops.get(result.id);
        if (stat != null) {
            PlayerProfile profile = PlayerProfile.load(result.owner);
            DropScore score = profile.drops.get(result.id);
            double weight = score.max_weight;
            if (stat.max_weight < weight) {
                stat.max_weight = weight;
                stat.max_weight_leader = result.owner;
            }
            // This mirrors the minimum check: the catch must be heavier than the highest weight of
            // every other drop, so with others at 3.0 and 4.5 it needs more than 4.5.
            boolean max = true;
            for (var entry : profile.drops.entrySet()) {
                if (!entry.getKey().equals(result.id)) {
                    if (entry.getValue().max_weight >= result.weight) {
                        max = false;
                        break;
                    }
                }
            }
            if (max || max_weight_top.isEmpty()) {
                LeaderEntry entry = new LeaderEntry(result.owner, result.id, result.weight);
                max_weight_top.removeIf(e -> e.owner.equals(entry.owner));
                max_weight_top.add(entry);
            }
        } else {
            // A new drop seeds the stat and also puts the catch into max_weight_top.
            stat = create(result);
            drops.put(result.id, stat);
            LeaderEntry entry = new LeaderEntry(result.owner, result.id, result.weight);
            max_weight_top.removeIf(e -> e.owner.equals(entry.owner));
            max_weight_top.add(entry);
        }
        save();
    }

    public void update_count(DropResult result) {
        LeaderStat stat = drops.get(result.id);
        if (stat != null) {
            PlayerProfile profile = PlayerProfile.load(result.owner);
            DropScore score = profile.drops.get(result.id);
            // Without a profile score for this drop, the method returns before exist is increased
            // or the file is saved.
            if (score == null) return;
            int all_count = score.count;
            if (stat.count < all_count) {
                stat.count = all_count;
                stat.count_leader = result.owner;
            }
            // The player's count for this drop must be strictly above their count for every other
            // drop: 5 against 3 and 4 qualifies, but 5 against 5 does not.
            boolean max = true;
            for (var entry : profile.drops.entrySet()) {
                if (!entry.getKey().equals(result.id)) {
                    if (! (entry.getValue().count < all_count) ) {
                        max = false;
                        break;
                    }
                }
            }
            if (max || count_top.isEmpty()) {
                LeaderEntry entry = new LeaderEntry(result.owner, result.id, score.count);
                count_top.removeIf(e -> e.owner.equals(entry.owner));
                count_top.add(entry);
            }

        } else {
            stat = create(result);
            drops.put(result.id, stat);
        }
        // exist grows by the result amount for both new and known drops.
        stat.exist += result.amount;
        save();
    }

    /**
     * Seeds the count from the result amount, and both weight records and all three leaders from
     * this one result; the sum fields and exist stay at their defaults.
     */
    public LeaderStat create(DropResult result){
        LeaderStat stat = new LeaderStat();
        stat.count = result.amount;
        stat.max_weight = result.weight;
        stat.min_weight = result.weight;
        stat.max_weight_leader = result.owner;
        stat.min_weight_leader = result.owner;
        stat.count_leader = result.owner;

        return stat;
    }

    /**
     * Walks the set in its sort order up to the position, so the cost grows with pos; pos 0 is the
     * first entry, and an out-of-range position gives null.
     */
    public LeaderEntry get_weight_leader(int pos){
        if (pos < 0 || pos >= max_weight_top.size()) return null;
        int i = 0;
        for (var entry : max_weight_top) {
            if (i == pos) return entry;
            i++;
        }
        return null;
    }

    /**
     * The same positional walk as get_weight_leader, over count_top.
     */
    public LeaderEntry get_count_leader(int pos){
        if (pos < 0 || pos >= count_top.size()) return null;
        int i = 0;
        for (var entry : count_top) {
            if (i == pos) return entry;
            i++;
        }
        return null;
    }

    /**
     * The same positional walk as get_weight_leader, over catch_top.
     */
    public LeaderEntry get_catch_leader(int pos){
        if (pos < 0 || pos >= catch_top.size()) return null;
        int i = 0;
        for (var entry : catch_top) {
            if (i == pos) return entry;
            i++;
        }
        return null;
    }

}
