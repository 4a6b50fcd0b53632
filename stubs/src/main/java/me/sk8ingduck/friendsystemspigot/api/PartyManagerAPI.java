// Stand-in for FriendSystem's party manager (hooked plugin API): the parties players are in.
package me.sk8ingduck.friendsystemspigot.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PartyManagerAPI {
    private final List<Party> parties = new ArrayList<>();

    /** The player's party, or null. */
    public IParty getPartyFromPlayer(Player player) {
        for (Party party : parties) {
            if (party.members.contains(player.getUniqueId())) return party;
        }
        return null;
    }

    /** Set-up: these players form a new party, leaving any they were in. */
    public IParty createParty(List<UUID> members) {
        for (Party party : parties) party.members.removeAll(members);
        parties.removeIf(party -> party.members.isEmpty());
        Party party = new Party(members);
        parties.add(party);
        return party;
    }

    private static class Party implements IParty {
        private final List<UUID> members;

        Party(List<UUID> members) {
            this.members = new ArrayList<>(members);
        }

        /** A new list of the members online now. */
        @Override
        public List<Player> getPlayers() {
            List<Player> players = new ArrayList<>();
            for (UUID id : members) {
                Player player = Bukkit.getPlayer(id);
                if (player != null) players.add(player);
            }
            return players;
        }
    }
}
