// Stand-in for the SuperiorSkyblock2 plugin: holds the islands its API answers from (stand-in runtime).
package stubserver.plugins;

import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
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

/** Protects its islands as SuperiorSkyblock2 does: placing needs BUILD there, breaking needs BREAK. */
public class SuperiorSkyblockStandIn extends StandInPlugin implements Listener {
    /**
     * Islands live only in this list, and setUp empties it on each enable, so they last until the
     * plugin is enabled again; the real SuperiorSkyblock2 keeps its islands in a database across
     * restarts.
     */
    private final List<Island> islands = new ArrayList<>();

    public SuperiorSkyblockStandIn() {
        super("SuperiorSkyblock2");
    }

    public static SuperiorSkyblockStandIn get() {
        return StandInPlugins.running(SuperiorSkyblockStandIn.class);
    }

    @Override
    protected void setUp() {
        islands.clear();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        protect(event, event.getPlayer(), event.getBlockPlaced(), "BUILD");
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        protect(event, event.getPlayer(), event.getBlock(), "BREAK");
    }

    /**
     * Only placing and breaking blocks are checked here, each against a single privilege; the real
     * SuperiorSkyblock2 also guards many other actions on an island.
     */
    private void protect(Cancellable event, Player player, Block block, String privilege) {
        Island island = islandAt(block.getLocation());
        if (island != null && !island.hasPermission(new SuperiorPlayer(player.getUniqueId()), IslandPrivilege.getByName(privilege))) {
            event.setCancelled(true);
        }
    }

    /** The newest island covering the location, or null. */
    public Island islandAt(Location location) {
        for (int i = islands.size() - 1; i >= 0; i--) {
            if (islands.get(i).isInside(location)) return islands.get(i);
        }
        return null;
    }

    /** Set-up: the owner's island over the columns between two corners (replacing the owner's old island). */
    public Island createIsland(OfflinePlayer owner, World world, int x1, int z1, int x2, int z2) {
        islands.removeIf(island -> island.getOwnerUUID().equals(owner.getUniqueId()));
        Island island = new Island(owner.getUniqueId(), world.getName(), x1, z1, x2, z2);
        islands.add(island);
        return island;
    }

    /** Set-up: the owner's island grants (or takes back) the privilege to the player. */
    public void setPrivilege(OfflinePlayer owner, OfflinePlayer player, String privilegeName, boolean value) {
        IslandPrivilege privilege = IslandPrivilege.getByName(privilegeName);
        if (privilege == null) throw new IllegalArgumentException("no privilege " + privilegeName);
        Island island = islands.stream().filter(i -> i.getOwnerUUID().equals(owner.getUniqueId())).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(owner.getName() + " has no island"));
        island.setPermission(player.getUniqueId(), privilege, value);
    }
}
