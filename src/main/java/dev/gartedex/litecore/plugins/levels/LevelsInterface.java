/*
 * Contract for a levels backend in which each call names a skill: read the level, the current
 * experience and the next level's experience, and add experience.
 */
package dev.gartedex.litecore.plugins.levels;

import org.bukkit.entity.Player;

public interface LevelsInterface {
    int get_level(Player player, String name);

    double get_exp(Player player, String name);

    double get_need_exp(Player player, String name);

    void add_exp(Player player, String name, double amount);
}
