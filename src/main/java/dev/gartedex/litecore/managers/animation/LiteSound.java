/*
 * Plays a configured sound either at once through the static string parser or, when delay is
 * positive, from a scheduled task that uses this object's own volume and pitch.
 */
package dev.gartedex.litecore.managers.animation;

import dev.gartedex.litecore.managers.Scheduler;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class LiteSound
{
    public int delay = 0;
    String sound_name;
    float pitch = 1f;
    float volume = 1f;

    public void play(Location location, Player player)
    {
        if (sound_name == null) return;
        // The delayed path plays to the whole world and ignores player; the immediate path never
        // uses the volume and pitch fields.
        if (delay > 0)
        {
            Scheduler.runTaskLater(() ->
            {
                World world = location.getWorld();
                if (world == null) return;
                Sound sound_type = Sound.valueOf(sound_name);
                world.playSound(location, sound_type, volume, pitch);
            },delay);
        }
        else
        {
            play(location, player, sound_name);
        }
    }

    public static void play(Location location, Player player, String sound)
    {
        World world = location.getWorld();
        if (world == null) return;
        // Colon form is NAME:volume:pitch for a built-in sound; any failure, including too few
        // parts, retries as a namespaced key with volume and pitch in parts three and four, and a
        // second failure is silently dropped.
        if (sound.contains(":"))
        {
            String[] args = sound.split(":");
            try
            {
                Sound sound_type = Sound.valueOf(args[0]);
                // With a player, the sound plays at the player's own position and only they hear
                // it.
                if (player != null)
                    player.playSound(player.getLocation(), sound_type, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
                else
                    world.playSound(location, sound_type, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
            }
            catch (Exception ignore)
            {
                // not a built-in sound: treat as namespaced key "namespace:key:volume:pitch"
                try {
                    if (player != null)
                        player.playSound(player.getLocation(), args[0]+":"+args[1], Float.parseFloat(args[2]), Float.parseFloat(args[3]));
                    else
                        world.playSound(location, args[0]+":"+args[1], Float.parseFloat(args[2]), Float.parseFloat(args[3]));
                } catch (Exception ignore2) {}
            }
        }
        else
        {
            // Bare name: fixed volume 0.3 and pitch 1; an unknown name throws, since nothing
            // catches it here.
            Sound sound_type = Sound.valueOf(sound);
            if (player != null)
                player.playSound(player.getLocation(), sound_type, 0.3f, 1);
            else
                world.playSound(location, sound_type, 0.3f, 1);
        }
    }
}
