// Stand-in server: entity movement, landing, burning and item pickup in one world (world simulation part).
package stubserver.world;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Simple physics, once per tick, for every entity but players and displays:
 * <ul>
 * <li>gravity (0.03 per tick for hooks, 0.04 for everything else) is added before moving, then
 *     the entity moves by its velocity and air drag slows it (hooks 0.92, others 0.98);</li>
 * <li>moving down into a solid block puts it on top of that block; moving sideways into one stops
 *     the sideways motion;</li>
 * <li>hooks, items and orbs float: in water or lava there is no gravity, sideways motion of hooks is
 *     damped strongly (so they stop) and below the top liquid block they rise, so they end
 *     up in the surface block (a hook "stops" there and its block reads WATER or LAVA); other
 *     entities sink slowly;</li>
 * <li>over the void edge nothing stops the fall; below World.VOID_KILL_Y entities are removed;</li>
 * <li>an entity that is not invulnerable and stays 10 ticks in lava burns up (EntityDamageEvent,
 *     cause LAVA; cancelling spares it);</li>
 * <li>a falling block that lands fires EntityChangeBlockEvent and, unless cancelled, becomes the block;</li>
 * <li>a dropped item whose pickup delay has run out is picked up by a player within 1.5 blocks
 *     (EntityPickupItemEvent; unless cancelled the stack goes into the player's inventory and what
 *     does not fit stays on the ground); items vanish after 6000 ticks; empty items at once;</li>
 * <li>an experience orb within 1.5 blocks of a player gives that player its points.</li>
 * </ul>
 */
public class WorldSim {
    public static final double PICKUP_RANGE = 1.5;
    public static final int LAVA_BURN_TICKS = 10;
    public static final int ITEM_LIFETIME = 6000;

    private final World world;
    private final HashMap<Entity, Integer> lavaTicks = new HashMap<>();

    public WorldSim(World world) {
        this.world = world;
    }

    public void tick() {
        for (Entity e : world.getEntities()) {
            if (e.isDead() || e.getWorld() != world) continue;
            e.ticksLived++;
            if (e instanceof Player || e instanceof Display) continue;
            move(e);
            if (e.isDead()) continue;
            if (e.getLocation().getY() < World.VOID_KILL_Y) {
                e.remove();
                continue;
            }
            burn(e);
            if (e.isDead()) continue;
            if (e instanceof Item item) tickItem(item);
            else if (e instanceof ExperienceOrb orb) tickOrb(orb);
        }
        lavaTicks.keySet().removeIf(Entity::isDead);
    }

    private static boolean isLiquid(Material m) {
        return m == Material.WATER || m == Material.LAVA;
    }

    private void move(Entity e) {
        Location loc = e.getLocation();
        Vector v = e.getVelocity();
        boolean hook = e instanceof FishHook;
        boolean floats = hook || e instanceof Item || e instanceof ExperienceOrb;
        Block here = loc.getBlock();
        boolean inLiquid = isLiquid(here.getType());

        if (inLiquid && !floats) {
            // Sinking: gravity against strong drag.
            if (e.hasGravity()) v.setY(v.getY() - 0.02);
            v.multiply(0.8);
        } else if (inLiquid) {
            // Floating: rise toward the surface block, then settle there.
            boolean liquidAbove = isLiquid(here.getRelative(0, 1, 0).getType());
            double drag = hook ? 0.5 : 0.98;
            v.setX(v.getX() * drag).setZ(v.getZ() * drag);
            if (liquidAbove) v.setY(Math.max(v.getY() * 0.5, 0.04));
            else if (v.getY() < 0) v.setY(v.getY() * 0.2);
        } else if (e.hasGravity()) {
            v.setY(v.getY() - (hook ? 0.03 : 0.04));
        }
        if (v.lengthSquared() == 0) return;

        double nx = loc.getX() + v.getX(), ny = loc.getY() + v.getY(), nz = loc.getZ() + v.getZ();
        // Sideways into a solid block: stop the sideways motion.
        if (solid(nx, loc.getY(), nz)) {
            nx = loc.getX();
            nz = loc.getZ();
            v.setX(0).setZ(0);
        }
        boolean landed = false;
        if (v.getY() < 0 && solid(nx, ny, nz)) {
            ny = Math.floor(ny) + 1;
            v.setY(0);
            landed = true;
        } else if (v.getY() > 0 && solid(nx, ny + 0.25, nz)) {
            ny = loc.getY();
            v.setY(0);
        }
        if (landed) v.setX(v.getX() * 0.6).setZ(v.getZ() * 0.6);
        else if (!inLiquid) v.multiply(hook ? 0.92 : 0.98);
        if (v.lengthSquared() < 1e-8) v = new Vector();

        if (e instanceof FallingBlock fb && landed) {
            land(fb, new Location(world, nx, ny, nz));
            return;
        }
        loc.setX(nx);
        loc.setY(ny);
        loc.setZ(nz);
        e.teleport(loc);
        e.setVelocity(v);
    }

    private boolean solid(double x, double y, double z) {
        return world.getType((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)).isSolid();
    }

    /** A landed falling block becomes the block it rests in (water is replaced); in a solid one it breaks. */
    private void land(FallingBlock fb, Location at) {
        Block target = at.getBlock();
        fb.remove();
        BlockData data = fb.getBlockData();
        if (target.getType().isSolid()) {
            if (fb.getDropItem()) world.dropItem(at, new ItemStack(data.getMaterial()));
            return;
        }
        EntityChangeBlockEvent event = new EntityChangeBlockEvent(fb, target, data);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) target.setBlockData(data);
    }

    private void burn(Entity e) {
        if (e.isInvulnerable() || e.getLocation().getBlock().getType() != Material.LAVA) {
            lavaTicks.remove(e);
            return;
        }
        int t = lavaTicks.merge(e, 1, Integer::sum);
        if (t < LAVA_BURN_TICKS) return;
        lavaTicks.remove(e);
        EntityDamageEvent event = new EntityDamageEvent(e, EntityDamageEvent.DamageCause.LAVA, 4.0);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) e.remove();
    }

    private Player nearestPlayer(Entity e) {
        Location at = e.getLocation();
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity other : world.getEntities()) {
            if (!(other instanceof Player p) || p.isDead()) continue;
            Location pl = p.getLocation();
            double dx = pl.getX() - at.getX(), dz = pl.getZ() - at.getZ();
            double dy = at.getY() - pl.getY();
            if (dy < -0.5 || dy > 2.3) continue;
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d <= PICKUP_RANGE && d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    private void tickItem(Item item) {
        ItemStack stack = item.getItemStack();
        if (stack == null || stack.getType().isAir() || stack.getAmount() <= 0 || item.ticksLived >= ITEM_LIFETIME) {
            item.remove();
            return;
        }
        if (item.getPickupDelay() > 0) {
            if (item.getPickupDelay() != Short.MAX_VALUE) item.setPickupDelay(item.getPickupDelay() - 1);
            return;
        }
        Player player = nearestPlayer(item);
        if (player == null) return;
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, item, 0);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || item.isDead()) return;
        HashMap<Integer, ItemStack> left = player.getInventory().addItem(item.getItemStack());
        if (left.isEmpty()) item.remove();
        else item.setItemStack(left.values().iterator().next());
    }

    private void tickOrb(ExperienceOrb orb) {
        Player player = nearestPlayer(orb);
        if (player == null) return;
        orb.remove();
        player.giveExp(orb.getExperience());
    }
}
