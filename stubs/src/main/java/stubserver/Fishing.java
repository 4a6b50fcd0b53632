// Stand-in server: the vanilla side of fishing — cast, bite, reel (host server runtime).
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Each player has at most one hook of their own (the one cast by the rod). A cast launches it where the player
 * looks (FISHING; cancelled = no hook); a bite needs the hook in water (LURED then BITE; the fish stays on for
 * BITE_TICKS); reeling gives CAUGHT_FISH with a COD Item while the fish is on, else REEL_IN. A cancelled reel
 * leaves the hook in place, as on a server; otherwise the hook is removed.
 */
final class Fishing {
    /** How long a bitten fish stays on the hook, in ticks. */
    static final int BITE_TICKS = 40;

    private final Map<UUID, FishHook> hooks = new HashMap<>();
    private final Map<UUID, Long> biteUntil = new HashMap<>();

    /** The player's own hook if it is still in the world. */
    FishHook hook(Player p) {
        FishHook h = hooks.get(p.getUniqueId());
        if (h != null && !h.isValid()) {
            hooks.remove(p.getUniqueId());
            biteUntil.remove(h.getUniqueId());
            return null;
        }
        return h;
    }

    /** The hand holding a fishing rod (main hand first), or null. */
    static EquipmentSlot rodHand(Player p) {
        if (p.getInventory().getItemInMainHand().getType() == Material.FISHING_ROD) return EquipmentSlot.HAND;
        if (p.getInventory().getItemInOffHand().getType() == Material.FISHING_ROD) return EquipmentSlot.OFF_HAND;
        return null;
    }

    void cast(Player p, EquipmentSlot hand, Terminal out) {
        FishHook hook = p.launchProjectile(FishHook.class);
        PlayerFishEvent e = new PlayerFishEvent(p, null, hook, hand, PlayerFishEvent.State.FISHING);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            hook.remove();
            out.note(p, "cast cancelled");
            return;
        }
        hooks.put(p.getUniqueId(), hook);
        out.note(p, "cast: hook at " + Terminal.pos(hook.getLocation()) + " flying " + Terminal.vec(hook.getVelocity()));
    }

    void bite(Player p, EquipmentSlot hand, Terminal out) {
        FishHook hook = hook(p);
        if (hook == null) {
            out.note(p, "no hook out (fish cast first)");
            return;
        }
        if (hook.getLocation().getBlock().getType() != Material.WATER) {
            out.note(p, "the hook is not in water but in " + hook.getLocation().getBlock().getType()
                    + " at " + Terminal.pos(hook.getLocation()) + " (tick until it lands)");
            return;
        }
        PlayerFishEvent lured = new PlayerFishEvent(p, null, hook, hand, PlayerFishEvent.State.LURED);
        Bukkit.getPluginManager().callEvent(lured);
        if (lured.isCancelled()) {
            out.note(p, "lure cancelled");
            return;
        }
        PlayerFishEvent e = new PlayerFishEvent(p, null, hook, hand, PlayerFishEvent.State.BITE);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            out.note(p, "bite cancelled");
            return;
        }
        biteUntil.put(hook.getUniqueId(), Bukkit.getScheduler().getCurrentTick() + BITE_TICKS);
        out.note(p, "a fish bites (reel within " + BITE_TICKS + " ticks)");
    }

    void reel(Player p, EquipmentSlot hand, Terminal out) {
        FishHook hook = hook(p);
        if (hook == null) {
            out.note(p, "no hook out");
            return;
        }
        Long until = biteUntil.get(hook.getUniqueId());
        boolean biting = until != null && Bukkit.getScheduler().getCurrentTick() <= until;
        if (biting) {
            Location at = hook.getLocation();
            Item caught = at.getWorld().dropItem(at, new ItemStack(Material.COD));
            Vector d = p.getLocation().toVector().subtract(at.toVector());
            caught.setVelocity(new Vector(d.getX() * 0.1, d.getY() * 0.1 + Math.sqrt(d.length()) * 0.08, d.getZ() * 0.1));
            PlayerFishEvent e = new PlayerFishEvent(p, caught, hook, hand, PlayerFishEvent.State.CAUGHT_FISH);
            Bukkit.getPluginManager().callEvent(e);
            if (e.isCancelled()) {
                caught.remove();
                out.note(p, "catch cancelled (the hook stays)");
                return;
            }
            biteUntil.remove(hook.getUniqueId());
            hooks.remove(p.getUniqueId());
            hook.remove();
            out.note(p, "caught " + Terminal.describe(caught.getItemStack()) + "; it flies to you");
            return;
        }
        PlayerFishEvent e = new PlayerFishEvent(p, null, hook, hand, PlayerFishEvent.State.REEL_IN);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            out.note(p, "reel in cancelled (the hook stays)");
            return;
        }
        biteUntil.remove(hook.getUniqueId());
        hooks.remove(p.getUniqueId());
        hook.remove();
        out.note(p, "reeled in");
    }
}
