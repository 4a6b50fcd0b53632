// Stand-in for SuperiorSkyblock2's SuperiorPlayer (hooked plugin API): a player as islands see it.
package com.bgsoftware.superiorskyblock.api.wrappers;

import java.util.UUID;

public class SuperiorPlayer {
    private final UUID uniqueId;

    public SuperiorPlayer(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
