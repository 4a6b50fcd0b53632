/*
 * File-backed settings stored under the spots folder of the config path: category and modifier
 * ids, storage, time, item, animation, display text lines, and a range that defaults to 3.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.animation.LiteAnim;

import java.util.ArrayList;
import java.util.List;

public class SpotConfig extends FileConfig {
    public String category_id;
    public String modificator_id;
    public int storage;
    public int time;
    public LiteItem item;
    public LiteAnim animation;
    public List<String> display_text = new ArrayList<>();
    public int range = 3;

    public SpotConfig() {
        this.path = ConfigManager.folderPath + "configs/spots/";

    }

}
