/*
 * Keeps region backends in a shared map keyed by name and answers permission questions by
 * consulting all of them. init must run first. It registers a checker for each of WorldGuard,
 * Lands and SuperiorSkyblock2 that is loaded and sets the matching boolean. It adds an
 * allow-everything default only when nothing was registered. The action checks deny as soon as one
 * backend denies, while inRegion succeeds as soon as one backend accepts. canCustom queries
 * WorldGuard directly for a named state flag.
 */
package dev.gartedex.litecore.plugins.regions;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class RegionProvider {

    /**
     * Shared registry filled during init, keyed by backend name such as "Lands". Putting the same
     * key twice keeps only the last checker.
     */
    public static Map<String, RegionInterface> regionInterface = new HashMap<>();

    /**
     * Each flag is set only after its manager's registration call has returned without throwing.
     */
    public static boolean WorldGuard = false;
    public static boolean Lands = false;
    public static boolean SuperiorSkyblock = false;

    public static void init()
    {
        if(Bukkit.getPluginManager().getPlugin("WorldGuard") != null)
        {
            WorldGuardManager.init();
            WorldGuard = true;
        }

        if(Bukkit.getPluginManager().getPlugin("Lands") != null)
        {
            LandsManager.isEnable();
            Lands = true;
        }

        if(Bukkit.getPluginManager().getPlugin("SuperiorSkyblock2") != null)
        {
            SuperiorSkyblock2.isEnable();
            SuperiorSkyblock = true;
        }

        // The default is added only when no backend registered anything. The map is therefore
        // never empty after init, and with only the default every check returns true.
        if(regionInterface.isEmpty())
        {
            regionInterface.put("default", new RegionInterface() {
                @Override
                public boolean canPlace(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canUse(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canBreak(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canHarvest(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean canChest(Player player, Block block) {
                    return true;
                }

                @Override
                public boolean isRegion(World world, String region) {
                    return true;
                }

                @Override
                public boolean inRegion(Location location) {
                    return true;
                }
            });
        }

    }

    /**
     * Tests a WorldGuard state flag by name at the block, or at the player's own location when
     * block is null. With no "WorldGuard" entry the action is allowed. A name that is unknown or
     * is not a state flag gives false.
     */
    public static boolean canCustom(Player player, String flag, Block block)
    {
        if(!regionInterface.isEmpty() && regionInterface.containsKey("WorldGuard"))
        {
            Flag<?> existing = WorldGuardManager.flags.registry.get(flag);
            if (existing instanceof StateFlag f)
            {
                LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
                // fully qualified: the WorldGuard field above hides the class name
                RegionContainer container = com.sk89q.worldguard.WorldGuard.getInstance().getPlatform().getRegionContainer();
                RegionQuery query = container.createQuery();
                Location loc = player.getLocation();
                if(block != null)
                {
                    loc = block.getLocation();
                }
                // testState combines the flag over the regions at that point for this player and
                // gives true only for an allowing result.
                return query.testState(BukkitAdapter.adapt(loc), localPlayer, f);
            }
            return false;
        }else
        {
            return true;
        }
    }

    /**
     * Every backend must allow. The first one that returns false ends the loop with false, and an
     * empty map gives true.
     */
    public static boolean canPlace(Player player, Block block)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(!ri.canPlace(player, block))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the same all-must-allow rule as canPlace, applied to breaking.
     */
    public static boolean canBreak(Player player, Block block)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(!ri.canBreak(player, block))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the same all-must-allow rule, applied to container access.
     */
    public static boolean canChest(Player player, Block block)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(!ri.canChest(player, block))
            {
                return false;
            }
        }

        return true;
    }

    public static boolean canUse(Player player, Block block)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(!ri.canUse(player, block))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the same all-must-allow rule, applied to harvesting.
     */
    public static boolean canHarvest(Player player, Block block)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(!ri.canHarvest(player, block))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * isRegion also requires every backend to agree.
     */
    public static boolean isRegion(World world, String region)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(!ri.isRegion(world, region))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Unlike the action checks, this is an any-match: one backend returning true is enough, and an
     * empty map gives false. With Lands registered, for example, it is always true.
     */
    public static boolean inRegion(Location location)
    {
        for(String name : regionInterface.keySet())
        {
            RegionInterface ri = regionInterface.get(name);

            if(ri.inRegion(location))
            {
                return true;
            }
        }

        return false;
    }
}
