/*
 * Settings for one kind of aquarium: the fish limit, the weight Aquarium.second_passed adds per
 * second, the notifications, the aquarium item, the water display materials and the GUI.
 */
package dev.gartedex.liteFish.data.configs.weight.aquarium;

import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.files.ConfigFile;
import dev.gartedex.litecore.managers.notification.Notification;

import java.util.List;

import org.bukkit.inventory.ItemStack;

@ConfigFile("configs/aquariums/")
public class AquariumConfig extends FileConfig {

    public int max_fish = 3;
    public double base_growth = 1.0;
    public Notification notification;
    public LiteItem aquarium_item;
    public List<String> water_material;
    public GuiBuilder gui;

    /**
     * Returns the aquarium item with this config's id written through NBTUtils under the
     * "aquarium" key.
     */
    public ItemStack get_item(){
        ItemStack item = aquarium_item.get_item();
        NBTUtils.setNbtString(item, get_id(), "aquarium");
        return item;
    }
}
