/*
 * Edits the natural conditions of one drop: time of day, moon phase, weather and height range. The
 * constructor finds the drop in a group or through category, rarity and drop indices, and follows
 * link_id to the cached drop. It fills each condition's placeholder and icon, showing "NULL" and a
 * structure-void item for unset ones. action clears a condition on right click; otherwise it asks
 * for a value through a chat or item-choice prompt, writes it on the server thread, calls
 * save_owner and rebuilds the screen. The drop resolved in the constructor is the object action
 * later changes.
 */
package dev.gartedex.liteFish.gui.editor.category;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.NaturalCondition;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class ConditionsGUI implements GuiInterface {
    String category_id;
    int rarity_id;
    int drop_id;
    /**
     * table and rarity are set only for category drops and stay null for group drops (rarity_id
     * -1).
     */
    Category table;
    Rarity rarity;
    DropConfig drop;
    public ConditionsGUI(Player player, String category_id, int rarity_id,int drop_id){
        this.category_id = category_id;
        this.rarity_id = rarity_id;
        this.drop_id = drop_id;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("conditions_drop");
        // rarity_id of -1 means a drop inside a group, keyed by category_id, as in DropGUI.
        if(rarity_id == -1){
            drop = GroupDrop.groups.get(category_id).drop.get(drop_id);
        }else{
            // Only the id is passed in, so the category is searched in the water, then lava, then
            // void maps; the first map holding the id wins.
            table = LiteFish.categories.get(category_id);
            if(table==null){
                table = LiteFish.lava_categories.get(category_id);
            }
            if(table==null){
                table = LiteFish.void_categories.get(category_id);
            }

            rarity = table.get_rarity(rarity_id);
            drop = rarity.get_drop(drop_id);
        }
        // A linked drop is swapped for its cached target, so the screen reads from it and action
        // writes to it, not to the link entry.
        if(drop.link_id!=null){
            drop = LiteFish.cache_drop.get(drop.link_id);
        }
        gui_data.put("%drop_name%",drop.get_name());
        // With no conditions object at all, every condition is shown as unset.
        if(drop.conditions==null){
            gui_data.put("%time%","NULL");
            gui_data.put("time",new LiteItem(Material.STRUCTURE_VOID));

            gui_data.put("%moon%","NULL");
            gui_data.put("moon",new LiteItem(Material.STRUCTURE_VOID));

            gui_data.put("%weather%","NULL");
            gui_data.put("weather",new LiteItem(Material.STRUCTURE_VOID));

            gui_data.put("%min_y%","NULL");
            gui_data.put("%max_y%","NULL");
            gui_data.put("height",new LiteItem(Material.STRUCTURE_VOID));
        }else{

            // Each condition that is set appears as a player head whose texture comes from get_url
            // for that state.
            if(drop.conditions.time!=null){
                gui_data.put("%time%",drop.conditions.time.name());
                LiteItem time = new LiteItem(Material.PLAYER_HEAD);
                time.head_url = NaturalCondition.get_url(drop.conditions.time);
                gui_data.put("time",time);
            }else{
                gui_data.put("%time%","NULL");
                gui_data.put("time",new LiteItem(Material.STRUCTURE_VOID));
            }

            if(drop.conditions.moon!=null){
                gui_data.put("%moon%",drop.conditions.moon.name());
                LiteItem moon = new LiteItem(Material.PLAYER_HEAD);
                moon.head_url = NaturalCondition.get_url(drop.conditions.moon);
                gui_data.put("moon",moon);
            }else{
                gui_data.put("%moon%","NULL");
                gui_data.put("moon",new LiteItem(Material.STRUCTURE_VOID));
            }

            if(drop.conditions.weather!=null){
                gui_data.put("%weather%",drop.conditions.weather.name());
                LiteItem weather = new LiteItem(Material.PLAYER_HEAD);
                weather.head_url = NaturalCondition.get_url(drop.conditions.weather);
                gui_data.put("weather",weather);
            }else{
                gui_data.put("%weather%","NULL");
                gui_data.put("weather",new LiteItem(Material.STRUCTURE_VOID));
            }

            // A set height fills only the two y placeholders and puts no "height" item, unlike the
            // other three conditions.
            if(drop.conditions.height!=null){
                gui_data.put("%min_y%",drop.conditions.height.min_y);
                gui_data.put("%max_y%",drop.conditions.height.max_y);
            }else{
                gui_data.put("%min_y%","NULL");
                gui_data.put("%max_y%","NULL");
                gui_data.put("height",new LiteItem(Material.STRUCTURE_VOID));
            }

        }

        Inventory inventory = builder.init(gui_data,player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory,this);
    }
    @Override
    public void action(InventoryClickEvent e, String id) {
        if(id==null){
            return;
        }
        Player player = (Player) e.getWhoClicked();
        if(id.equals("back")){
            // back returns to DropGUI with the same three ids, so group and category drops both go
            // back to the screen they came from.
            new DropGUI(player,category_id,rarity_id,drop_id);
        }

        if(id.equals("time")){
            // Right click clears just this field and leaves the conditions object in place even if
            // all its fields end up null. With no conditions object, nothing is saved or reopened.
            if(e.isRightClick()){
                if(drop.conditions!=null){
                    drop.conditions.time = null;
                    drop.save_owner();
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }
                return;
            }
            // The keys must equal NaturalCondition.State names, because the chosen key goes
            // straight into State.valueOf; LinkedHashMap keeps the order DAY, NIGHT, DAWN, SUNSET.
            Map<String,LiteItem> list = new LinkedHashMap<>();
            LiteItem DAY = new LiteItem(Material.PLAYER_HEAD);
            DAY.display_name = "<primary>DAY";
            DAY.head_url = NaturalCondition.get_url(NaturalCondition.State.DAY);
            list.put("DAY",DAY);

            LiteItem NIGHT = new LiteItem(Material.PLAYER_HEAD);
            NIGHT.display_name = "<primary>NIGHT";
            NIGHT.head_url = NaturalCondition.get_url(NaturalCondition.State.NIGHT);
            list.put("NIGHT",NIGHT);

            LiteItem DAWN = new LiteItem(Material.PLAYER_HEAD);
            DAWN.display_name = "<primary>DAWN";
            DAWN.head_url = NaturalCondition.get_url(NaturalCondition.State.DAWN);
            list.put("DAWN",DAWN);

            LiteItem SUNSET = new LiteItem(Material.PLAYER_HEAD);
            SUNSET.display_name = "<primary>SUNSET";
            SUNSET.head_url = NaturalCondition.get_url(NaturalCondition.State.SUNSET);
            list.put("SUNSET",SUNSET);


            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
            inputChatManagerGUI.getMessage(player,list).thenAcceptAsync(result -> {
                // A conditions object is created on first use, so a drop without any conditions
                // can get its first one from this prompt.
                if(result!=null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    if(drop.conditions==null){
                        drop.conditions =  new NaturalCondition();
                    }
                    drop.conditions.time = NaturalCondition.State.valueOf(result);
                    drop.save_owner();
                });
                // The screen is rebuilt whether or not a choice was made; a null result skips only
                // the write.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin,() -> {
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }, 0L);
            });

        }

        if(id.equals("moon")){
            if(e.isRightClick()){
                if(drop.conditions!=null){
                    drop.conditions.moon = null;
                    drop.save_owner();
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }
                return;
            }
            // Moon offers only FULL_MOON and HALF_MOON as choices.
            Map<String,LiteItem> list = new LinkedHashMap<>();

            LiteItem FULL_MOON = new LiteItem(Material.PLAYER_HEAD);
            FULL_MOON.display_name = "<primary>FULL_MOON";
            FULL_MOON.head_url = NaturalCondition.get_url(NaturalCondition.State.FULL_MOON);
            list.put("FULL_MOON",FULL_MOON);

            LiteItem HALF_MOON = new LiteItem(Material.PLAYER_HEAD);
            HALF_MOON.display_name = "<primary>HALF_MOON";
            HALF_MOON.head_url = NaturalCondition.get_url(NaturalCondition.State.HALF_MOON);
            list.put("HALF_MOON",HALF_MOON);

            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
            inputChatManagerGUI.getMessage(player,list).thenAcceptAsync(result -> {
                if(result!=null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    if(drop.conditions==null){
                        drop.conditions =  new NaturalCondition();
                    }
                    drop.conditions.moon = NaturalCondition.State.valueOf(result);
                    drop.save_owner();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin,() -> {
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }, 0L);
            });

        }

        if(id.equals("weather")){
            if(e.isRightClick()){
                if(drop.conditions!=null){
                    drop.conditions.weather = null;
                    drop.save_owner();
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }
                return;
            }
            // Weather offers only RAIN and STORM; its keys feed State.valueOf the same way as the
            // time choices.
            Map<String,LiteItem> list = new LinkedHashMap<>();

            LiteItem RAIN = new LiteItem(Material.PLAYER_HEAD);
            RAIN.display_name = "<primary>RAIN";
            RAIN.head_url = NaturalCondition.get_url(NaturalCondition.State.RAIN);
            list.put("RAIN",RAIN);

            LiteItem STORM = new LiteItem(Material.PLAYER_HEAD);
            STORM.display_name = "<primary>STORM";
            STORM.head_url = NaturalCondition.get_url(NaturalCondition.State.STORM);
            list.put("STORM",STORM);


            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
            inputChatManagerGUI.getMessage(player,list).thenAcceptAsync(result -> {
                if(result!=null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    if(drop.conditions==null){
                        drop.conditions =  new NaturalCondition();
                    }
                    drop.conditions.weather = NaturalCondition.State.valueOf(result);
                    drop.save_owner();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin,() -> {
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }, 0L);
            });


        }

        if(id.equals("height")){
            if(e.isRightClick()){
                if(drop.conditions!=null){
                    drop.conditions.height = null;
                    drop.save_owner();
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }
                return;
            }
            InputChatManager inputChatManager = new InputChatManager("30-50",30);
            inputChatManager.getMessage(player,"STRING").thenAcceptAsync(result -> {
                if(result!=null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    Range range = new Range(result);
                    // Both is_range and is_int must hold, otherwise the answer is dropped. An
                    // answer read as min 30 and max 50 stores min_y 30 and max_y 50 after the int
                    // casts.
                    if(range.is_range && range.is_int){
                        if(drop.conditions==null){
                            drop.conditions =  new NaturalCondition();
                        }
                        // A new Height object replaces any previous one instead of changing it in
                        // place.
                        drop.conditions.height = new NaturalCondition.Height();
                        drop.conditions.height.min_y = (int) range.min;
                        drop.conditions.height.max_y = (int) range.max;
                        drop.save_owner();

                    }
                });
                // As in CategoryGUI's time branch, this rebuild waits 10 ticks, and it runs even
                // when the answer was rejected.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin,() -> {
                    new ConditionsGUI(player,category_id,rarity_id,drop_id);
                }, 10L);
            });

        }

    }
}
