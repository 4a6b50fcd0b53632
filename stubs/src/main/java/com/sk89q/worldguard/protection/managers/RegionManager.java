// Stand-in for WorldGuard's RegionManager (hooked plugin API): one world's regions by case-insensitive id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    /** Adds the region, replacing one with the same id. */
    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(), region);
    }

    public boolean hasRegion(String id) {
        return regions.containsKey(id.toLowerCase());
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase());
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        List<ProtectedRegion> found = new ArrayList<>();
        // Matches come back in the order the regions were added, where WorldGuard sorts them by
        // region priority.
        for (ProtectedRegion region : regions.values()) {
            if (region.contains(point)) found.add(region);
        }
        return new ApplicableRegionSet(found);
    }
}
