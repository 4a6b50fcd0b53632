/*
 * Spawns a list of item stacks as dropped item entities, mostly one unit at a time, spacing the
 * drops out through the scheduler so they appear as a stream. Each scheduled drop applies the
 * configured effects, then gives the entity either a LiteVelocity push or a push toward the
 * player. It then plays the drop sound and hands the entity to the caller's callback.
 */
package dev.gartedex.litecore.managers.animation;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.Scheduler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class DropAnimation
{
    public LiteVelocity velocity;
    /**
     * Added to the running schedule delay after each unit; with 0, every unit is still dropped
     * separately, but all at the same time.
     */
    public int delay;
    public Set<Effects> effects;
    public LiteSound drop_sound;

    public enum Effects
    {
        TELEPORT_TO_PLAYER,
        GLOW,
        PICK_UP_PROTECTED;
    }

    /**
     * Preset: fountain spray with power 0.2, 5 between drops, and the item pickup sound; each item
     * is teleported to the player 20 ticks after it spawns.
     */
    public static DropAnimation caught()
    {
        DropAnimation drop = new DropAnimation();
        drop.delay = 5;
        drop.velocity = new LiteVelocity();
        drop.effects = new HashSet<>();
        drop.effects.add(Effects.TELEPORT_TO_PLAYER);
        drop.drop_sound = new LiteSound();
        drop.drop_sound.sound_name = Sound.ENTITY_ITEM_PICKUP.name();
        drop.velocity.power = 0.2;
        drop.velocity.type = LiteVelocity.VelocityType.FOUNTAIN;
        return drop;
    }

    public void drop_items(@Nullable Player player, Location drop_pos, List<ItemStack> items, Consumer<Item> dropped_items)
    {
        Location player_location;
        if (player != null)
        {
            // Aim point one block above the player's feet, used only when velocity is null and a
            // player is given.
            player_location = player.getLocation().add(0,1,0);
        }
        else
        {
            player_location = drop_pos;
        }

        World world = drop_pos.getWorld();
        if (world == null) return;

        // Running delay shared by every stack in the list, so later stacks keep counting from
        // where earlier ones stopped.
        int delay = 0;
        int step = 0;
        for (ItemStack item : items)
        {
            step++;
            int dec = 1;
            int amount = item.getAmount();
            while(amount > 0)
            {
                // Example with the delay field at 5 and a 20-item stack: single items are
                // scheduled at 0, 5 … 35 (8 drops), one more at 40, then dec becomes the remaining
                // 11, which drop together at 40 and end the loop.
                amount -= dec;
                ItemStack item_stack = new ItemStack(item);
                item_stack.setAmount(dec);
                int finalStep = step;
                Scheduler.runTaskLater(() ->
                {
                    Item i = world.dropItem(drop_pos, item_stack);
                    i.setPickupDelay(0);
                    if (effects != null)
                    {
                        if (effects.contains(Effects.GLOW)) i.setGlowing(true);
                        // Tags the entity with the player's UUID under the PICK_UP_PROTECTED key;
                        // with no player, no tag is set.
                        if (effects.contains(Effects.PICK_UP_PROTECTED) && player != null)
                            i.setMetadata("PICK_UP_PROTECTED",
                                new FixedMetadataValue(LiteCore.plugin, player.getUniqueId()));
                    }
                    if (velocity != null)
                    {
                        i.setVelocity(velocity.get_velocity(player, i.getLocation()));
                        // TELEPORT_TO_PLAYER is honoured only here, so it has no effect when
                        // velocity is null.
                        if (effects != null && effects.contains(Effects.TELEPORT_TO_PLAYER))
                        {
                            Scheduler.runTaskLater(() ->
                                {
                                    if (player != null) i.teleport(player);
                                },
                                20L );
                        }
                    }
                    else
                    {
                        if (player != null)
                        {
                            Vector direction = player_location.toVector().subtract(i.getLocation().toVector()).normalize();
                            i.setVelocity(direction.multiply(0.4));
                        }
                    }
                    if (drop_sound != null) drop_sound.play(drop_pos, null);
                    if (dropped_items != null) dropped_items.accept(i);
                },
                delay);
                // once the delay reaches 40 ticks, the rest of the stack drops at once
                if (delay < 40)
                    delay += this.delay;
                else dec = amount;
            }
        }
    }
}
