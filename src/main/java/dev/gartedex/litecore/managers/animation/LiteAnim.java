/*
 * Holds one configured animation made of sounds, particles and an item-drop preset, and plays
 * parts of it at a location, optionally for a single player. An instance with an id is only a
 * reference: the play paths swap it for the animation looked up by that id. Sounds and particles
 * can be plain strings handed to ServerUtils, LiteSound/LiteParticle objects, or per-Action lists
 * in SoundAnimation and ParticleAnimation.
 */
package dev.gartedex.litecore.managers.animation;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public class LiteAnim
{
    public ParticleAnimation particle_animation;
    public SoundAnimation sound_animation;
    public DropAnimation drop_animation;
    /**
     * Keys for the per-action lists in SoundAnimation and ParticleAnimation.
     */
    public enum Action{WORK, USE, GOOD_CLICK, BAD_CLICK, SUCCESS, FAIL, START}
    public String id;
    public String sound;
    public String particle;
    public LiteSound lite_sound;
    public LiteParticle lite_particle;
    public LiteVelocity velocity;

    /**
     * An id hands the whole call to the registered animation; otherwise sounds play before
     * particles.
     */
    public void action_play(Location location, Player player, Action action)
    {
        if (id != null)
        {
            LiteAnim anim = LiteCore.get_animation(id);
            anim.action_play(location, player, action);
        }
        else
        {
            action_play_sound(location, player, action);
            action_play_particle(location, player, action);
        }
    }

    /**
     * Tolerates a null config; the id is resolved once, and the resolved animation's own id is not
     * followed further.
     */
    public static void action_play(Location location, Player player, LiteAnim config, Action action)
    {
        if (config == null) return;
        if (config.id != null)
        {
            config = LiteCore.get_animation(config.id);
        }
        config.action_play_sound(location, player, action);
        config.action_play_particle(location, player, action);
    }

    public void action_play_sound(Location location, Player player, Action action)
    {
        if (sound_animation != null)
        {
            List<LiteSound> list = sound_animation.actions.get(action);
            if (list != null)
            {
                for(LiteSound sound : list)
                {
                    sound.play(location, player);
                }
            }
            // The general sounds list plays on every action, after the action-specific ones.
            list = sound_animation.sounds;
            if (list != null)
            {
                for(LiteSound sound : list)
                {
                    sound.play(location, player);
                }
            }
        }
    }

    /**
     * Unlike sounds, particles have no list that plays for every action.
     */
    public void action_play_particle(Location location, Player player, Action action)
    {
        if (particle_animation != null)
        {
            List<LiteParticle> list = particle_animation.actions.get(action);
            if (list != null)
            {
                for(LiteParticle part : list)
                {
                    part.play(location, player);
                }
            }
        }
    }

    public void drop_items(Player player, Location location, List<ItemStack> items, Consumer<Item> dropped_items)
    {
        // Falls back to the caught preset and stores it, so later calls on this instance reuse the
        // same object.
        if (drop_animation == null)
        {
            drop_animation = DropAnimation.caught();
        }

        if (drop_animation != null)
        {
            drop_animation.drop_items(player, location, items, dropped_items);
        }
    }

    public LiteAnim()
    {

    }

    public LiteAnim(String id)
    {
        this.id = id;
    }

    /**
     * Each non-null name is wrapped in a LiteSound or LiteParticle with its default settings; the
     * string fields stay null.
     */
    public LiteAnim(String sound, String particle)
    {
        if (sound != null)
        {
            LiteSound new_sound = new LiteSound();
            new_sound.sound_name = sound;
            lite_sound = new_sound;
        }
        if (particle != null)
        {
            LiteParticle new_particle = new LiteParticle();
            new_particle.particle_name = particle;
            lite_particle = new_particle;
        }
    }

    /**
     * The four sources are independent: string sound and particle via ServerUtils, then the
     * LiteSound and LiteParticle objects, in any combination.
     */
    public void play(Location location, @Nullable Player player)
    {
        if (sound != null)
        {
            ServerUtils.playSound(player, location, sound);
        }
        if ((particle != null))
        {
            ServerUtils.playParticle(player, location, particle);
        }
        if (lite_sound != null)
        {
            lite_sound.play(location, player);
        }
        if (lite_particle != null)
        {
            lite_particle.play(location, player);
        }
    }

    /**
     * Plays at the centre of the entity's bounding box; only the string sound and particle are
     * used here, not lite_sound or lite_particle.
     */
    public void play(Entity entity, @Nullable Player player)
    {
        BoundingBox box = entity.getBoundingBox();
        Location location = new Location(entity.getWorld(), box.getCenterX(), box.getCenterY(), box.getCenterZ());
        if (sound != null)
        {
            ServerUtils.playSound(player, location, sound);
        }
        if ((particle != null))
        {
            ServerUtils.playParticle(player, location, particle);
        }
    }

    public Particle get_particle()
    {
        if (particle == null) return null;
        // Only the part before the first colon is used; Particle.valueOf throws
        // IllegalArgumentException for an unknown name.
        String[] args = particle.split(":");
        return Particle.valueOf(args[0]);
    }

    public Sound get_sound()
    {
        if (sound == null) return null;
        String[] args = sound.split(":");
        return Sound.valueOf(args[0]);
    }

    public static LiteAnim get_animation(LiteAnim config)
    {
        // A null config yields an empty animation, which plays nothing because all its fields are
        // null.
        if (config == null) return new LiteAnim();
        if (config.id != null) return get_animation(config.id);
        else return config;
    }

    public static LiteAnim get_animation(String id)
    {
        // A null or unknown id both give an empty animation, so callers never receive null.
        if (id == null) return new LiteAnim();
        LiteAnim animation = LiteCore.customization.animations.get(id);
        if (animation == null) animation = new LiteAnim();
        return animation;
    }

    public static void play(Location location, Player player, String id)
    {
        LiteAnim animation = LiteCore.get_animation(id);
        animation.play(location, player);
    }

    public static void play(Location location, Player player, LiteAnim config)
    {
        if (config == null) return;
        config.play(location, player);
    }
}
