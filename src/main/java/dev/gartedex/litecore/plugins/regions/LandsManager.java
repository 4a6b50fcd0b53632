/*
 * Registers a region checker under the key "Lands" that answers block permission questions from
 * the Lands role flags. RegionProvider.init calls isEnable only when the Lands plugin is loaded,
 * then combines this checker with any others it registered. Each action check lets operators
 * through first. It then resolves the Lands world for the block's world and tests the player's
 * role flag at the block's location. The two region methods return true for every input.
 */
package dev.gartedex.litecore.plugins.regions;

import dev.gartedex.litecore.LiteCore;

import me.angeschossen.lands.api.LandsIntegration;
import me.angeschossen.lands.api.flags.type.Flags;
import me.angeschossen.lands.api.land.LandWorld;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LandsManager {

    /**
     * Registering under a fixed key means a second call replaces the earlier checker instead of
     * adding another.
     */
    public static void isEnable()
    {
        RegionProvider.regionInterface.put("Lands", new RegionInterface(){
            @Override
            public boolean canPlace(Player player, Block block)
            {
                // Operators skip the Lands query entirely, so they are allowed even inside claimed
                // land.
                if(player.isOp())
                {
                    return true;
                }
                LandsIntegration api = LandsIntegration.of(LiteCore.plugin);
                LandWorld world = api.getWorld(block.getWorld());
                // A world Lands does not know gives null; nothing is claimed there, so the
                // action is allowed.
                if(world != null)
                {
                    // The flag is tested for the player's UUID at the block location, so the
                    // answer follows that player's role in the land there.
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.BLOCK_PLACE);
                }
                return true;
            }

            @Override
            public boolean canUse(Player player, Block block)
            {
                if(player.isOp())
                {
                    return true;
                }
                LandsIntegration api = LandsIntegration.of(LiteCore.plugin);
                LandWorld world = api.getWorld(block.getWorld());
                if(world != null)
                {
                    // canUse maps to the mechanism-interaction flag, which is separate from the
                    // container flag used by canChest.
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.INTERACT_MECHANISM);
                }
                return true;
            }

            @Override
            public boolean canBreak(Player player, Block block)
            {
                if(player.isOp())
                {
                    return true;
                }
                LandsIntegration api = LandsIntegration.of(LiteCore.plugin);
                LandWorld world = api.getWorld(block.getWorld());
                if(world != null)
                {
                    // Breaking maps to BLOCK_BREAK and follows the same null-world rule, which
                    // allows it in worlds Lands does not manage.
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.BLOCK_BREAK);
                }
                return true;
            }

            @Override
            public boolean canChest(Player player, Block block)
            {
                if(player.isOp())
                {
                    return true;
                }
                LandsIntegration api = LandsIntegration.of(LiteCore.plugin);
                LandWorld world = api.getWorld(block.getWorld());
                if(world != null)
                {
                    // Container access is checked with its own flag, independent of placing and
                    // breaking.
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.INTERACT_CONTAINER);
                }
                return true;
            }
            @Override
            public boolean canHarvest(Player player, Block block)
            {
                if(player.isOp())
                {
                    return true;
                }
                LandsIntegration api = LandsIntegration.of(LiteCore.plugin);
                LandWorld world = api.getWorld(block.getWorld());
                if(world != null)
                {
                    return world.hasRoleFlag(player.getUniqueId(), block.getLocation(), Flags.HARVEST);
                }
                return true;
            }

            @Override
            public boolean isRegion(World world, String region)
            {
                // No name check happens here, so this checker never makes RegionProvider.isRegion
                // return false.
                return true;
            }

            @Override
            public boolean inRegion(Location location)
            {
                // Because RegionProvider.inRegion succeeds when any checker says yes, it is true
                // everywhere while this checker is registered.
                return true;
            }
        });
    }
}
