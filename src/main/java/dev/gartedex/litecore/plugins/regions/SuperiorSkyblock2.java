/*
 * Adapts SuperiorSkyblock2 islands to the RegionInterface contract. isEnable stores one anonymous
 * implementation in RegionProvider's map. Each permission method passes a fixed island privilege
 * name to test. test lets operators through and allows any block outside an island. Otherwise it
 * asks the island whether the player holds the privilege.
 */
package dev.gartedex.litecore.plugins.regions;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.island.IslandPrivilege;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SuperiorSkyblock2 {

    /**
     * Registers the island checks under "SuperiorSkyblock2", modelled on LandsManager. Outside any
     * island nothing is protected, so the action is allowed.
     */
    public static void isEnable()
    {
        RegionProvider.regionInterface.put("SuperiorSkyblock2", new RegionInterface(){
            @Override
            public boolean canPlace(Player player, Block block)
            {
                return test(player, block, "BUILD");
            }

            @Override
            public boolean canUse(Player player, Block block)
            {
                return test(player, block, "INTERACT");
            }

            @Override
            public boolean canBreak(Player player, Block block)
            {
                return test(player, block, "BREAK");
            }

            @Override
            public boolean canHarvest(Player player, Block block)
            {
                // Harvesting is judged by the FARM_TRAMPING privilege, which is separate from the
                // BREAK privilege used by canBreak.
                return test(player, block, "FARM_TRAMPING");
            }

            @Override
            public boolean canChest(Player player, Block block)
            {
                return test(player, block, "CHEST_ACCESS");
            }

            // Islands never veto isRegion, since RegionProvider needs every backend to agree.
            @Override
            public boolean isRegion(World world, String region)
            {
                return true;
            }

            @Override
            public boolean inRegion(Location location)
            {
                // Any island at the location counts, whoever owns it.
                return SuperiorSkyblockAPI.getIslandAt(location) != null;
            }
        });
    }

    private static boolean test(Player player, Block block, String privilege)
    {
        if(player.isOp())
        {
            return true;
        }
        Island island = SuperiorSkyblockAPI.getIslandAt(block.getLocation());
        if(island == null)
        {
            return true;
        }
        // The name is resolved with getByName, and the island answers for the SuperiorSkyblock
        // player that wraps the Bukkit player.
        return island.hasPermission(SuperiorSkyblockAPI.getPlayer(player), IslandPrivilege.getByName(privilege));
    }
}
