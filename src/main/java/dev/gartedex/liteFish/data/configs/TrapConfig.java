/*
 * File-backed trap settings stored under the traps folder of the config path: category id, item,
 * catch time, storage size, and a level that defaults to 0.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;

public class TrapConfig extends FileConfig {
    public String category_id;
    public LiteItem item;
    public int catch_time;
    public int storage_size;
    public int level = 0;

    public TrapConfig() {
        this.path = ConfigManager.folderPath + "configs/traps/";
    }

}
