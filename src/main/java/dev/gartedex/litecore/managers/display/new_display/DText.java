/*
 * Spawns a centered text display whose template text has %game% and %time% filled in, refreshed by
 * a repeating timer that counts time down and stops the display when it runs out. While alive the
 * instance is registered in map and in the shared white list. stop undoes both, removes the
 * entity, cancels the timer and reports a Reason to the callback set with wait.
 */
package dev.gartedex.litecore.managers.display.new_display;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.TimeManager;
import dev.gartedex.litecore.managers.display.DisplayEntry;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TextDisplay;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;

public class DText extends DTransform {
    public static ConcurrentHashMap<UUID,DText> map = new ConcurrentHashMap<>();
    public TextDisplay display;
    public Location center;
    public String text = "";
    public String game = "";
    public int time;
    public BukkitTask timer;
    public Consumer<Reason> reason;

    /**
     * The callback gets TICK on every counted timer run and the stop reason whenever stop is
     * called.
     */
    public void wait(Consumer<Reason> r){
        reason = r;
    }

    public void on_game(String gm){
        this.game = gm;
        update_text();
    }

    public void update_text(){
        if(timer.isCancelled()) return;
        String txt = text;
        if(game != null){
            txt = txt.replace("%game%",game);
        }
        // Once time is negative, %time% is left in the text as is.
        if(time >= 0){
            txt = txt.replace("%time%",TimeManager.formatTime(time));
        }
        set_text(txt);
    }
    public DText(Location loc,int in_time){
        time = in_time;
        World wl = loc.getWorld();
        if(wl == null) return;
        center = loc;
        display = (TextDisplay) wl.spawnEntity(center, EntityType.TEXT_DISPLAY);
        NamespacedKey key = new NamespacedKey(LiteCore.plugin,"lite_display");
        display.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte)1);
        display.setAlignment(TextDisplay.TextAlignment.CENTER);
        d = display;
        uuid = display.getUniqueId();
        DisplayEntry.white_list.add(uuid);
        map.put(uuid,this);
        timer = Scheduler.runTaskTimer(()->{
            // If the held entity is no longer valid it is looked up again by UUID, and this run is
            // skipped without counting time down.
            if(!display.isValid()){
                Entity entity = Bukkit.getEntity(uuid);
                if(entity != null){
                    display = (TextDisplay) entity;
                }
                return;
            }
            update_text();
            time--;
            // With in_time 3 the text shows 3, 2, 1 and 0, then stop(END_TIME) runs; the callback
            // still gets TICK right after END_TIME.
            if(time < 0){
                stop(Reason.END_TIME);
            }
            if(reason != null){
                reason.accept(Reason.TICK);
            }
        },20L);
    }

    public void set_text(String txt){
        // A literal backslash-n in the text becomes a real line break before the colour conversion
        // is applied.
        display.setText(ColorManager.setMultiplyHexColor(txt.replace("\\n","\n")));
    }

    public void stop(Reason reason){
        map.remove(uuid);
        DisplayEntry.white_list.remove(uuid);
        if(display != null) display.remove();
        if(timer != null) timer.cancel();
        if(this.reason != null){
            this.reason.accept(reason);
        }
    }

    public enum Reason{
        END_TIME,STOP,TICK
    }
}
