// Stand-in for Lands' Land (hooked plugin API): an owner and the players it trusts.
package me.angeschossen.lands.api.land;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class Land {
    private final UUID owner;
    private final Set<UUID> trusted = new LinkedHashSet<>();

    public Land(UUID owner) {
        this.owner = owner;
    }

    public boolean isTrusted(UUID player) {
        return owner.equals(player) || trusted.contains(player);
    }

    public void trustPlayer(UUID player) {
        trusted.add(player);
    }
}
