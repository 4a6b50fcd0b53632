/*
 * Groups item displays laid out in a row around a center point, plus an optional reward item
 * raised above it, and removes them after a countdown. Callers set face and location before
 * create_item, set_items or set_reward, since those read center and face. A repeating timer counts
 * life_time down and calls stop. stop removes the listed items and the reward, drops their UUIDs
 * from the white list, cancels both tasks and unregisters the group from map.
 */
package dev.gartedex.litecore.managers.display.new_display;

import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.display.DisplayEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class DItems {
    /**
     * Registry of live groups keyed by their own random UUID, added in the constructor and removed
     * in stop.
     */
    public static ConcurrentHashMap<UUID,DItems> map = new ConcurrentHashMap<>();
    public UUID uuid = UUID.randomUUID();
    public DItem reward;
    public List<DItem> items = new ArrayList<>();
    public Location center;
    public int life_time = 5;
    public BlockFace face;
    public BukkitTask task;
    public BukkitTask append_task;
    public DItems(int live){
        life_time = live;
        map.put(uuid,this);
        task = Scheduler.runTaskTimer((run)->{
            life_time--;
            // With live = 5 the timer runs six times, from 5 down to -1, before stopping.
            if(life_time < 0){
                stop();
            }
        },20L);
    }
    public void stop(){
        for(DItem item : items){
            item.remove();
            DisplayEntry.white_list.remove(item.uuid);
        }
        if(reward != null) reward.remove();
        if(reward != null) DisplayEntry.white_list.remove(reward.uuid);
        if(task != null) task.cancel();
        if(append_task != null) append_task.cancel();
        map.remove(uuid);
    }
    public void clear(){
        for(DItem item : items) {
            item.animation_out(0.6f, 0.05f);
        }
        if(reward != null) reward.animation_out(0.6f, 0.05f);
    }
    public void set_face(BlockFace fc){     face = fc; }
    public void set_location(Location loc){
        center = loc;
    }

    public void create_item(List<ItemStack> it){
        Location location = center.clone();
        float anchor = 0.2f;
        // With three items dif is 0.4 and the step is -0.4, so items sit at +0.4, 0 and -0.4 along
        // x for NORTH or SOUTH, and along z for any other face, including null.
        float dif_x = (it.size()-1)*anchor;
        float dif_z = (it.size()-1)*anchor;
        float stat_x = -2*anchor;
        float stat_z = -2*anchor;
        if(face == BlockFace.NORTH || face == BlockFace.SOUTH){
            dif_z = 0;
            stat_z = 0;
        }else{
            dif_x = 0;
            stat_x = 0;
        }
        location.add(dif_x,0,dif_z);
        for(ItemStack i : it){
            DItem item = new DItem(location);
            location.add(stat_x,0,stat_z);
            items.add(item);
            item.set_item(i);
            item.set_scale(0.05f);
            item.rotate(face);
            item.animation_in(0.4f,0.4f);
        }
    }

    public void set_reward(ItemStack it){
        Location location = center.clone();
        DItem item = new DItem(location.add(0,0.4f,0));
        reward = item;
        item.set_item(it);
        item.rotate(face);
        item.animation_in(0.4f,0.5f);
    }

    public void set_items(List<ItemStack> it){
        // Old items shrink out and are dropped from the list, and new ones are built after the 7L
        // delay; cancelling a pending append keeps rapid calls from stacking.
        if(append_task != null) append_task.cancel();
        if(!items.isEmpty()){
            for(DItem item : items) {
                item.animation_out(0.6f, 0.05f);
            }
            items.clear();
            append_task = Scheduler.runTaskLater(()->{
                create_item(it);
            },7L);
        }else{
            create_item(it);
        }
    }
}
