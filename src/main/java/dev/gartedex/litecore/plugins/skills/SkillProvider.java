/*
 * Sends each experience grant to every registered skill backend. A no-op default is added when
 * AuraSkills registered nothing, so the map is never empty after init.
 */
package dev.gartedex.litecore.plugins.skills;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class SkillProvider {

    public static Map<String, SkillInterface> skillInterface = new HashMap<>();

    public static void init()
    {
        AuraSkillsManager.isEnable();

        if(skillInterface.isEmpty())
        {
            skillInterface.put("default", new SkillInterface() {
                @Override
                public void addExp(Player player, String skill, double amount)
                {

                }
            });
        }

    }

    /**
     * Calls each handler in turn and returns true whatever they do. An exception from one handler
     * stops the handlers after it.
     */
    public static boolean addExp(Player player, String skill, double amount)
    {
        for(String name : skillInterface.keySet())
        {
            SkillInterface r = skillInterface.get(name);
            r.addExp(player, skill, amount);
        }
        return true;
    }


}
