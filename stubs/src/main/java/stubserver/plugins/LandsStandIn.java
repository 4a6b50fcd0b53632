// Stand-in for the Lands plugin: holds the lands and claims its API answers from (stand-in runtime).
package stubserver.plugins;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.angeschossen.lands.api.flags.type.Flags;
import me.angeschossen.lands.api.flags.type.RoleFlag;
import me.angeschossen.lands.api.land.Land;
import me.angeschossen.lands.api.land.LandWorld;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/** Protects its claims as Lands does: a player the land does not trust may not place or break blocks there. */
public class LandsStandIn extends StandInPlugin implements Listener {
    private final Map<String, LandWorld> worlds = new HashMap<>();
    private final Set<String> disabledWorlds = new HashSet<>();
    private final Map<UUID, Land> lands = new HashMap<>();

    public LandsStandIn() {
        super("Lands");
    }

    public static LandsStandIn get() {
        return StandInPlugins.running(LandsStandIn.class);
    }

    @Override
    protected void setUp() {
        worlds.clear();
        disabledWorlds.clear();
        lands.clear();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        protect(event, event.getPlayer(), event.getBlockPlaced(), Flags.BLOCK_PLACE);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        protect(event, event.getPlayer(), event.getBlock(), Flags.BLOCK_BREAK);
    }

    private void protect(Cancellable event, Player player, Block block, RoleFlag flag) {
        LandWorld landWorld = world(block.getWorld());
        if (landWorld != null && !landWorld.hasRoleFlag(player.getUniqueId(), block.getLocation(), flag)) {
            event.setCancelled(true);
        }
    }

    /** Every world is a Lands world unless turned off; null for one that is. */
    public LandWorld world(World world) {
        if (disabledWorlds.contains(world.getName())) return null;
        return worlds.computeIfAbsent(world.getName(), n -> new LandWorld());
    }

    /** Set-up: Lands is turned on or off in the world (off: LandsIntegration.getWorld gives null). */
    public void setWorldEnabled(World world, boolean enabled) {
        if (enabled) disabledWorlds.remove(world.getName());
        else disabledWorlds.add(world.getName());
    }

    /** Set-up: the owner's land (made on the first claim) claims the chunk. */
    public Land claim(OfflinePlayer owner, World world, int chunkX, int chunkZ) {
        LandWorld landWorld = world(world);
        if (landWorld == null) throw new IllegalStateException("Lands is off in " + world.getName());
        Land land = lands.computeIfAbsent(owner.getUniqueId(), Land::new);
        landWorld.claim(land, chunkX, chunkZ);
        return land;
    }

    /** Set-up: the owner's land trusts the player. */
    public void trust(OfflinePlayer owner, OfflinePlayer player) {
        Land land = lands.get(owner.getUniqueId());
        if (land == null) throw new IllegalArgumentException(owner.getName() + " has no land");
        land.trustPlayer(player.getUniqueId());
    }
}
