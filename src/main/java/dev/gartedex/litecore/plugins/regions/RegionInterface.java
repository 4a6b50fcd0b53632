/*
 * Contract for one region backend. Each can- method returns whether the player may do that action
 * to the block, and the last two test a named region or a location.
 */
package dev.gartedex.litecore.plugins.regions;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface RegionInterface {

    boolean canPlace(Player player, Block block);
    boolean canUse(Player player, Block block);
    boolean canBreak(Player player, Block block);
    boolean canHarvest(Player player, Block block);
    boolean canChest(Player player, Block block);
    boolean isRegion(World world, String region);
    boolean inRegion(Location location);

}
