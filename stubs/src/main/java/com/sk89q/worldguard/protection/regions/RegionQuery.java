// Stand-in for WorldGuard's RegionQuery (hooked plugin API), written from LiteFish's callers.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        return container.get(location.getExtent()).getApplicableRegions(location.toBlockPoint());
    }

    /**
     * Whether the player may build here with these flags: where no region applies, yes; where a region
     * sets one of the flags, DENY from any region wins over ALLOW; otherwise only a member of every
     * region that applies may.
     */
    public boolean testBuild(Location location, LocalPlayer player, StateFlag... flags) {
        ApplicableRegionSet set = getApplicableRegions(location);
        if (set.size() == 0) return true;
        boolean allowed = false;
        for (ProtectedRegion region : set) {
            for (StateFlag flag : flags) {
                StateFlag.State state = region.getFlag(flag);
                if (state == StateFlag.State.DENY) return false;
                if (state == StateFlag.State.ALLOW) allowed = true;
            }
        }
        if (allowed) return true;
        for (ProtectedRegion region : set) {
            if (!region.getMembers().contains(player.getUniqueId())) return false;
        }
        return true;
    }

    /**
     * Whether the flags' own state here is allow, whoever the player is: DENY from any region wins
     * over ALLOW, and a flag no region sets is not allow.
     */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        boolean allowed = false;
        for (ProtectedRegion region : getApplicableRegions(location)) {
            for (StateFlag flag : flags) {
                StateFlag.State state = region.getFlag(flag);
                if (state == StateFlag.State.DENY) return false;
                if (state == StateFlag.State.ALLOW) allowed = true;
            }
        }
        return allowed;
    }
}
