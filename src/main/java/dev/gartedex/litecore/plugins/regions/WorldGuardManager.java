/*
 * Connects WorldGuard to RegionProvider's shared map. init creates the flags holder and then
 * registers one RegionInterface. All five permission checks in that interface go through test,
 * which runs a build query for a state flag at the block's location. Region lookups convert Bukkit
 * locations and worlds with BukkitAdapter and fetch the platform region container again on each
 * call. The public helpers get_regions and is_region also back inRegion and isRegion.
 */
package dev.gartedex.litecore.plugins.regions;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class WorldGuardManager {

    /**
     * Stays null until init runs, and init sets it before the interface is registered.
     */
    public static WorldGuardFlags flags;

    /**
     * Registers the WorldGuard checks under "WorldGuard", the same way LandsManager does.
     */
    public static void init()
    {
        flags = new WorldGuardFlags();
        RegionProvider.regionInterface.put("WorldGuard", new RegionInterface(){
            @Override
            public boolean canPlace(Player player, Block block)
            {
                return test(player, block, Flags.BLOCK_PLACE);
            }

            @Override
            public boolean canUse(Player player, Block block)
            {
                return test(player, block, Flags.USE);
            }

            @Override
            public boolean canBreak(Player player, Block block)
            {
                return test(player, block, Flags.BLOCK_BREAK);
            }

            @Override
            public boolean canHarvest(Player player, Block block)
            {
                // Harvesting has no flag of its own here and is judged as block breaking.
                return test(player, block, Flags.BLOCK_BREAK);
            }

            @Override
            public boolean canChest(Player player, Block block)
            {
                return test(player, block, Flags.CHEST_ACCESS);
            }

            @Override
            public boolean isRegion(World world, String region)
            {
                return is_region(world, region);
            }

            @Override
            public boolean inRegion(Location location)
            {
                return !get_regions(location).isEmpty();
            }
        });
    }

    // Operators pass, as with Lands; everyone else is asked of WorldGuard at the block.
    private static boolean test(Player player, Block block, StateFlag flag)
    {
        if(player.isOp())
        {
            return true;
        }
        LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
        // A new query is created on each call, and the player is wrapped as a WorldGuard
        // LocalPlayer for it.
        return container().createQuery().testBuild(BukkitAdapter.adapt(block.getLocation()), localPlayer, flag);
    }

    private static RegionContainer container()
    {
        return WorldGuard.getInstance().getPlatform().getRegionContainer();
    }

    /**
     * The ids of the regions that apply at the location.
     */
    public static List<String> get_regions(Location location)
    {
        List<String> regions = new ArrayList<>();
        // The ids are collected in the set's iteration order. An empty list means no region covers
        // the point, which inRegion reads as "not in a region".
        ApplicableRegionSet set = container().createQuery().getApplicableRegions(BukkitAdapter.adapt(location));
        for (ProtectedRegion region : set)
        {
            regions.add(region.getId());
        }
        return regions;
    }

    public static boolean is_region(World world, String region)
    {
        RegionManager manager = container().get(BukkitAdapter.adapt(world));
        // A world with no region manager answers false instead of throwing.
        return manager != null && manager.hasRegion(region);
    }
}
