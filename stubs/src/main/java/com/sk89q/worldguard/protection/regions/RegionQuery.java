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
        StateFlag.State state = state(set, flags);
        if (state != null) return state == StateFlag.State.ALLOW;
        for (ProtectedRegion region : set) {
            if (!region.getMembers().contains(player.getUniqueId())) return false;
        }
        return true;
    }

    /** Whether the flags' own state here is allow, whoever the player is; a flag no region sets is not. */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        return state(getApplicableRegions(location), flags) == StateFlag.State.ALLOW;
    }

    /** DENY from any region wins over ALLOW; null where no region sets one of the flags. */
    private static StateFlag.State state(ApplicableRegionSet set, StateFlag... flags) {
        StateFlag.State result = null;
        for (ProtectedRegion region : set) {
            for (StateFlag flag : flags) {
                StateFlag.State state = region.getFlag(flag);
                if (state == StateFlag.State.DENY) return StateFlag.State.DENY;
                if (state == StateFlag.State.ALLOW) result = StateFlag.State.ALLOW;
            }
        }
        return result;
    }
}
