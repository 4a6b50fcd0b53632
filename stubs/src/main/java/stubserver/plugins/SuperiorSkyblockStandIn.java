// Stand-in for the SuperiorSkyblock2 plugin: holds the islands its API answers from (stand-in runtime).
package stubserver.plugins;

import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public class SuperiorSkyblockStandIn extends StandInPlugin {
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
