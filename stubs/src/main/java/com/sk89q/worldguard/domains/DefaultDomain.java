// Stand-in for WorldGuard's DefaultDomain (hooked plugin API): the players a region lists.
package com.sk89q.worldguard.domains;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {
    private final Set<UUID> players = new LinkedHashSet<>();

    public void addPlayer(UUID player) {
        players.add(player);
    }

    public boolean contains(UUID player) {
        return players.contains(player);
    }
}
