/*
 * Registers an AuraSkills experience handler under "AuraSkills" when that plugin is loaded, and
 * adds nothing otherwise. SkillProvider.init calls this before it decides whether it needs its
 * default.
 */
package dev.gartedex.litecore.plugins.skills;

import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.skill.Skills;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class AuraSkillsManager {

    public static void isEnable()
    {
        Plugin p = Bukkit.getPluginManager().getPlugin("AuraSkills");
        if(p != null)
        {
                SkillProvider.skillInterface.put("AuraSkills", new SkillInterface() {
                    @Override
                    public void addExp(Player player, String skill, double amount)
                    {
                        // A zero amount returns before any API call, while negative amounts are
                        // passed through.
                        if(amount == 0)
                        {
                            return;
                        }
                        // Skills.valueOf needs the exact enum constant name, so an unknown or
                        // differently cased skill name throws IllegalArgumentException.
                        AuraSkillsApi.get().getUser(player.getUniqueId()).addSkillXp(Skills.valueOf(skill), amount);
                    }
                });
        }
    }
}
