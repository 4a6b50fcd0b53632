/*
 * Shows an aquarium's fish slots in an inventory and lets a player move fish in and out by
 * clicking. The constructor clones the aquarium config's GUI and fills one "fish_slot" item per
 * slot, using either the stored fish or the free-slot icon, tagged with its index. It then opens
 * the inventory and registers this instance so GuiEvent sends clicks to action. Clicking an empty
 * slot inserts a cursor item that carries "id" nbt, while clicking a filled slot removes the fish
 * and gives it back. Both clicks rebuild the whole GUI afterwards.
 */
package dev.gartedex.liteFish.gui.aquarium;

import dev.gartedex.liteFish.data.configs.weight.aquarium.Aquarium;
import dev.gartedex.liteFish.data.configs.weight.aquarium.AquariumConfig;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.managers.LiteItem;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AquariumGUI implements GuiInterface{

    Aquarium aquarium;

    public AquariumGUI(Player player, Aquarium aquarium){
        this.aquarium = aquarium;
        // gui data
        GuiData gui_data = new GuiData();
        // get aquarium config
        AquariumConfig aquarium_config = aquarium.get_config();
        // Without a config nothing is opened or registered, so the player sees no GUI.
        if(aquarium_config == null) return;
        // get gui
        GuiBuilder gui = aquarium_config.gui.clone();
        // get free slot icon
        LiteItem free = gui.get_icon_by_id("2").get_icon();
        // Slots are 1-based and the bound is inclusive: max_fish 3 gives indices 1, 2 and 3, each
        // put under the same "fish_slot" key in that order.
        for (int i = 1; i < aquarium_config.max_fish+1; i++) {
            LiteItem slot = aquarium.slots.get(i);
            if(slot == null){ slot = new LiteItem(free);}
            slot = new LiteItem(slot);
            // add custom nbt with id
            slot.add_nbt("id", "" + i);
            gui_data.put("fish_slot", slot);
        }
        Inventory inventory = gui.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String data) {
        if(data == null) return;
        Player player = (Player) event.getWhoClicked();
        if(data.equals("fish_slot")){
            GuiAction action = new GuiAction(event);
            int index = action.get_int_id();
            // get fish
            LiteItem fish = aquarium.slots.get(index);
            // An empty slot reacts only to an insert; any other click on it does nothing.
            if(fish == null){
                if(action.has_insert()){
                    ItemStack cursor = action.get_cursor();
                    // check custom nbt
                    String id = NBTUtils.readNbtString(cursor, "id");
                    // A cursor item without "id" nbt is ignored and is not inserted.
                    if(id == null) return;
                    // insert
                    aquarium.insert_fish(cursor, index);
                    new AquariumGUI(player, aquarium);
                }
            }else{
                ItemStack remove_fish = aquarium.remove_fish(index);
                if(remove_fish != null){
                    ServerUtils.give_item(player, remove_fish, true);
                }
                new AquariumGUI(player, aquarium);
            }
        }
    }
}
