/*
 * Tracks one player's level index and leftover experience against one static list of Level entries
 * shared by every instance. When LiteCore.level_config.bind_levels is set, getLevel returns null
 * and each player-taking getter and add_exp defer to LevelsProvider. Otherwise add_exp adds
 * experience, levels up while the next threshold is met, and calls reward_msg on each step.
 */
package dev.gartedex.litecore.data.level;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.plugins.levels.LevelsProvider;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class LevelSystem {
    /**
     * Shared by all instances; index 0 is the first level, and its need_exp is never read by
     * add_exp.
     */
    static public List<Level> levels = new ArrayList<>();
    public int level; // 0 = 1 lvl
    /**
     * Progress toward the next level only; each level-up subtracts that level's need_exp.
     */
    public double experience;

    public static Level getLevel(int level) {
        if(LiteCore.level_config.bind_levels != null) return null;
        // An index past the end gives null instead of throwing.
        if((levels.size()-1) < level) return null;
        return levels.get(level);
    }

    public int get_level() {
        return level;
    }

    public int get_level(Player player) {
        if(LiteCore.level_config.bind_levels != null) return LevelsProvider.get_level(player, LiteCore.level_config.bind_levels, LiteCore.level_config.bind_skill);
        return level;
    }

    /**
     * Treats exp as a running total and needs a non-empty list: each level whose need_exp is
     * strictly below the remainder is subtracted and remembered. With need_exp 0, 100, 200 and exp
     * 150, it returns the second level with 50 left over.
     */
    public Level level_by_all_exp(int exp) {
        Level pre_level = levels.get(0);
        if(exp == 0) return pre_level;
        for(Level level : levels) {
            if(level.need_exp < exp) {
                exp-= level.need_exp;
                pre_level = level;
            } else {
                return pre_level;
            }
        }
        return levels.get(levels.size()-1);
    }

    public void add_exp(int amount, Player player) {
        // Bound levels are read from the other plugin, so the exp is handed to it as well.
        if(LiteCore.level_config.bind_levels != null) {
            LevelsProvider.add_exp(player, LiteCore.level_config.bind_levels, LiteCore.level_config.bind_skill, amount);
            return;
        }
        experience+= amount;
        // At the top level experience still grows but no level-up happens.
        if(levels.size() <= (level+1)) return;
        Level l = levels.get(level+1);
        if(l.need_exp > experience) return;
        experience -= l.need_exp;
        level++;
        // Runs after the increment, so the message and rewards belong to the level just reached.
        reward_msg(player);
        // Rechecks with zero so one gain can cross several levels: at level 0 with next needs 100
        // and 200, gaining 350 ends at level 2 with 50 experience.
        add_exp(0, player);
    }

    public String get_rank() {
        // Indexes past the list fall back to the last level's name.
        if(level >= levels.size()) {
            return levels.get(levels.size()-1).display_name;
        } else {
            return levels.get(level).display_name;
        }
    }

    public String get_rank(Player player) {
        if(LiteCore.level_config.bind_levels != null) return String.valueOf(LevelsProvider.get_level(player, LiteCore.level_config.bind_levels, LiteCore.level_config.bind_skill));
        return get_rank();
    }

    public double get_need_exp(Player player) {
        if(LiteCore.level_config.bind_levels != null) return LevelsProvider.get_need_exp(player, LiteCore.level_config.bind_levels, LiteCore.level_config.bind_skill);
        // No next level means 0 is returned.
        if(levels.size() <= (level+1)) return  0;
        Level l = levels.get(level+1);
        return l.need_exp;
    }

    public double get_exp(Player player) {
        if(LiteCore.level_config.bind_levels != null) return LevelsProvider.get_exp(player, LiteCore.level_config.bind_levels, LiteCore.level_config.bind_skill);
        return experience;
    }

    public void reward_msg(Player player) {
        Level l = levels.get(level);
        // A level without a display name puts an empty string in place of %level_name%.
        MessageManager.sendMessage(player, LiteCore.level_config.new_level_msg.replace("%level_name%", l.display_name != null ? l.display_name : ""));
        ServerUtils.runCommand(l.rewards, null, player);
    }
}
