/*
 * Holds the level settings: bind_levels and bind_skill name what LevelSystem asks LevelsProvider
 * for when set, and parse_colors rewrites colour codes in level names and the level-up message in
 * place.
 */
package dev.gartedex.litecore.data.level;

import dev.gartedex.litecore.managers.ColorManager;

import java.util.ArrayList;
import java.util.List;

public class LevelConfig {
    public String bind_levels, bind_skill;
    public List<Level> levels = new ArrayList<>();

    public String new_level_msg = "§7Congratulations! You have reached %level_name%!";

    public void parse_colors() {
        for(Level level : levels) {
            if(level.display_name == null) continue;
            level.display_name = ColorManager.setMultiplyHexColor(level.display_name);
        }
        new_level_msg = ColorManager.setMultiplyHexColor(new_level_msg);
    }
}
