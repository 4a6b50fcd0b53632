// Stand-in for the WorldGuard plugin: holds the regions and flags its API answers from (stand-in runtime).
package stubserver.plugins;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.World;

public class WorldGuardStandIn extends StandInPlugin {
    private WorldGuard worldGuard;

    public WorldGuardStandIn() {
        super("WorldGuard");
    }

    public static WorldGuardStandIn get() {
        return StandInPlugins.running(WorldGuardStandIn.class);
    }

    @Override
    protected void setUp() {
        worldGuard = new WorldGuard();
    }

    public WorldGuard worldGuard() {
        return worldGuard;
    }

    /** Set-up: a box region between two corners in the world, with these members; replaces one of the same id. */
    public ProtectedRegion defineRegion(World world, String id, int x1, int y1, int z1, int x2, int y2, int z2,
                                        Collection<UUID> members) {
        ProtectedRegion region = new ProtectedCuboidRegion(id, BlockVector3.at(x1, y1, z1), BlockVector3.at(x2, y2, z2));
        members.forEach(region.getMembers()::addPlayer);
        manager(world).addRegion(region);
        return region;
    }

    /**
     * Set-up: the region sets the state flag to allow or deny. A name not yet registered is registered as a
     * new state flag, as a plugin adding a custom flag would. Throws when the region or flag kind is wrong.
     */
    public void setFlag(World world, String regionId, String flagName, boolean allow) {
        ProtectedRegion region = manager(world).getRegion(regionId);
        if (region == null) throw new IllegalArgumentException("no region " + regionId + " in " + world.getName());
        Flag<?> flag = worldGuard.getFlagRegistry().get(flagName);
        if (flag == null) {
            flag = new StateFlag(flagName.toLowerCase());
            worldGuard.getFlagRegistry().register(flag);
        }
        if (!(flag instanceof StateFlag state)) throw new IllegalArgumentException(flagName + " is not a state flag");
        region.setFlag(state, allow ? StateFlag.State.ALLOW : StateFlag.State.DENY);
    }

    private RegionManager manager(World world) {
        return worldGuard.getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
    }
}
