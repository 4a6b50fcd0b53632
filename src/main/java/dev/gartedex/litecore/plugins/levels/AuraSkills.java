/*
 * Registers a levels backend under the key "AuraSkills" that reads and changes skill data through
 * the AuraSkills API. Every method fetches the API singleton, looks up the player's user by UUID,
 * and resolves the skill name with Skills.valueOf, so the name must match a Skills constant
 * exactly. LevelsProvider.init calls init only when the AuraSkills plugin is loaded.
 */
package dev.gartedex.litecore.plugins.levels;

import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.skill.Skill;
import dev.aurelium.auraskills.api.skill.Skills;
import dev.aurelium.auraskills.api.user.SkillsUser;

import org.bukkit.entity.Player;

public class AuraSkills {
    public static void init() {
        LevelsProvider.level_interfaces.put("AuraSkills", new LevelsInterface() {
            @Override
            public int get_level(Player player, String name) {
                AuraSkillsApi api = AuraSkillsApi.get();
                SkillsUser user = api.getUser(player.getUniqueId());
                // The name passed in is used as the constant name with no case change or trimming.
                Skill skill = Skills.valueOf(name);
                return user.getSkillLevel(skill);
            }

            @Override
            public double get_exp(Player player, String name) {
                AuraSkillsApi api = AuraSkillsApi.get();
                SkillsUser user = api.getUser(player.getUniqueId());
                Skill skill = Skills.valueOf(name);
                return user.getSkillXp(skill);
            }

            @Override
            public double get_need_exp(Player player, String name) {
                AuraSkillsApi api = AuraSkillsApi.get();
                SkillsUser user = api.getUser(player.getUniqueId());
                Skill skill = Skills.valueOf(name);
                int level = user.getSkillLevel(skill);
                // The requirement returned is for the next level: a player at level 4 gets the XP
                // required for level 5.
                ++level;
                return api.getXpRequirements().getXpRequired(skill, level);
            }

            @Override
            public void add_exp(Player player, String skill, double amount) {
                // A zero amount returns before any API or user lookup happens.
                if (amount == 0)
                    return;
                AuraSkillsApi.get().getUser(player.getUniqueId()).addSkillXp(Skills.valueOf(skill), amount);
            }
        });
    }
}
