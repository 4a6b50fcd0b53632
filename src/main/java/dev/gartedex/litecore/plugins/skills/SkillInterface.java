/*
 * One experience backend: addExp grants the amount to the player's named skill.
 */
package dev.gartedex.litecore.plugins.skills;

import org.bukkit.entity.Player;

public interface SkillInterface {

    void addExp(Player player, String skill, double amount);
}
