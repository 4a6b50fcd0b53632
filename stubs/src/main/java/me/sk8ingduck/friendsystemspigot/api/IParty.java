// Stand-in for FriendSystem's IParty (hooked plugin API), written from LiteFish's callers.
package me.sk8ingduck.friendsystemspigot.api;

import java.util.List;

import org.bukkit.entity.Player;

public interface IParty {
    /** The members online, in a list the caller may change. */
    List<Player> getPlayers();
}
