/*
 * Keeps one placed fishing spot as a saved file named after its block, with a floating text that
 * shows how many catches are left. start fills in the fields, checks the player's spot limit, then
 * saves and calls load. load builds the live parts: the text, a box around the block registered in
 * LiteFish.spots, and a repeating particle task. on_catch counts catches down, and stop or the
 * text running out removes the spot and deletes its file; unload only takes the live parts down.
 */
package dev.gartedex.liteFish.data.active;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteLocation;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.managers.animation.LiteParticle;
import dev.gartedex.litecore.managers.animation.LiteVelocity;
import dev.gartedex.litecore.managers.animation.ParticleAnimation;
import dev.gartedex.litecore.managers.display.new_display.DText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Display;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.BoundingBox;

public class Spot extends FileConfig {

    public UUID owner;
    public String id;

    /**
     * Catches left; on_catch ends the spot when this reaches 0.
     */
    public int storage;
    /**
     * Moment the spot expires, in epoch milliseconds, set by start and read by load.
     */
    public long end_time;

    public LiteLocation location;

    /**
     * Key of the spot's text in DText.map, replaced by each load.
     */
    public UUID text;
    /**
     * Handle of the repeating animation task, marked transient so it is not among the saved
     * fields.
     */
    transient BukkitTask task;

    /**
     * The count is saved before the text is redrawn, so a restart reloads the lowered number. Only
     * %storage% is replaced in the configured lines.
     */
    public void on_catch() {
        storage--;
        if (storage == 0) {
            stop();
            return;
        }
        save();
        SpotConfig config = get_config();
        if (config == null) return;
        String dt = String.join("\n", config.display_text);
        DText t = DText.map.get(text);
        t.text = dt.replace("%storage%", storage + "");
        t.update_text();
    }

    public SpotConfig get_config() {
        return LiteFish.spot_configs.get(id);
    }

    /**
     * The player check comes before save and load, so a refused spot writes no file, registers
     * nothing and leaves the dropped item in place. end_time example: config.time 300 gives now
     * plus 300000 ms.
     */
    public void start(Location location, Player player, Item item, SpotConfig config) {
        id = config.get_id();

        storage = config.storage;
        this.location = new LiteLocation(location.getBlock());

        // The file is named by the block's location key, so each block holds at most one spot
        // file.
        file_name = this.location.getKey();
        path = ConfigManager.folderPath + ConfigManager.data_path + "spots/";

        end_time = System.currentTimeMillis() + (config.time * 1000L);

        if (player != null) {
            int count = 0;

            UUID uuid = player.getUniqueId();
            for (Map.Entry<BoundingBox, Spot> entry : LiteFish.spots.entrySet()) {
                Spot spot = entry.getValue();
                // spots started without a player have no owner
                if (uuid.equals(spot.owner)) {
                    count++;
                }
                // The limit is tested after each entry. With max_spot_amount 3, a player who
                // already owns 3 spots is refused as soon as the third is counted.
                if (count >= LiteFish.config.max_spot_amount) {
                    MessageManager.sendMessage(player, LanguagesManager.lang("lang.spot_limit").replace("%limit%", LiteFish.config.max_spot_amount + ""));
                    return;
                }
            }
            owner = uuid;
        }

        // The file is written before load builds the live state, so the spot exists on disk even
        // if load later deletes it.
        save();
        load();

        if (item != null) {
            Location l = item.getLocation();
            item.remove();
            config.animation.action_play(l, null, LiteAnim.Action.START);
        }
    }

    /**
     * Stops the text with reason STOP, which fires the wait callback registered in load, and then
     * deletes the file.
     */
    public void stop() {
        if (text != null) {
            DText t = DText.map.get(text);
            if (t != null) {
                t.stop(DText.Reason.STOP);
            }
        }
        delete();
    }

    /**
     * Takes the live spot down for a reload without deleting its file, so load() builds it again.
     */
    public void unload() {
        DText t = DText.map.get(text);
        if (t != null) {
            t.reason = null;
            t.stop(DText.Reason.STOP);
        }
        if (task != null) task.cancel();
    }

    /**
     * Runs after start and again on restart or reload, so it reads everything from the saved
     * fields and the shared config. A missing config removes the spot.
     */
    public void load() {
        SpotConfig config = get_config();
        if (config == null) {
            stop();
            return;
        }

        // The default text is written into the shared config object, so every later spot with this
        // config reuses it. Filled in here, so a config read back from its file by a restart or a
        // reload gets the defaults too.
        if (config.display_text == null || config.display_text.isEmpty()) {
            List<String> display_text = new ArrayList<>();
            display_text = new ArrayList<>();
            display_text.add("<gold>§lFishing Spot");
            display_text.add(" ");
            display_text.add("<gray>Fish left: <white>%storage%");
            display_text.add("<gray>Bite time: <white>%time%");
            display_text.add(" ");
            config.display_text = display_text;
        }

        if (config.animation == null){
            config.animation = new LiteAnim();
            LiteParticle particle = new LiteParticle();
            particle.particle_name = Particle.COMPOSTER.name();
            particle.amount = 40;
            particle.range = 2;
            LiteVelocity velocity = new LiteVelocity();
            velocity.type = LiteVelocity.VelocityType.CIRCLE;
            velocity.power = 0.01;
            particle.velocity = velocity;

            config.animation.particle_animation = new ParticleAnimation();
            config.animation.particle_animation.actions.put(LiteAnim.Action.WORK, List.of(particle));
        }

        Location l = location.getLocation();
        // Both points are centred on the block, with the text 2 blocks above it and the animation
        // 1 block above.
        Location text_location = l.clone().add(0.5, 2, 0.5);
        l.add(0.5, 1, 0.5);

        // Integer division truncates: 1500 ms left gives 1, and -500 ms gives 0, which passes the
        // check below. Only a full second or more past end_time deletes the file.
        long sec = end_time - System.currentTimeMillis();
        sec = sec / 1000;

        if (sec < 0) {
            delete();
            return;
        }

        // The seconds left are handed to DText, which later reports END_TIME through the wait
        // callback.
        DText t = new DText(text_location, (int) sec);

        String dt = String.join("\n", config.display_text);
        t.text = dt.replace("%storage%", storage + "");

        t.display.setBillboard(Display.Billboard.CENTER);
        Color transparentGray = Color.BLACK.setAlpha(0);
        t.display.setBackgroundColor(transparentGray);
        t.display.setAlignment(TextDisplay.TextAlignment.CENTER);
        t.set_scale(2);


        text = t.uuid;

        int range = config.range;
        double x = location.getX();
        double y = location.getY();
        double z = location.getZ();
        // A cube of side 2 × range around the block corner; range 5 at x 100 spans x 95 to 105.
        // The box is the key in LiteFish.spots, and the callback removes it by that key.
        BoundingBox box = new BoundingBox(x - range, y - range, z - range, x + range, y + range, z + range);

        LiteFish.spots.put(box, this);

        BukkitTask task = Scheduler.runTaskTimer((c) -> config.animation.action_play(l, null, LiteAnim.Action.WORK), 5L);
        this.task = task;

        // On END_TIME or STOP the file is deleted, the animation task is cancelled and the box is
        // unregistered, so stop() on a live spot cleans up all three.
        t.wait((reason) -> {
            if (reason == DText.Reason.END_TIME || reason == DText.Reason.STOP) {
                stop();
                task.cancel();
                LiteFish.spots.remove(box);
            }
        });
    }

}
