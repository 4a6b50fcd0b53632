/*
 * Finds the other members of a player's party through the FriendSystem API when its Spigot
 * standalone plugin is loaded. In every other case it returns a new empty list, so callers can
 * always iterate the result.
 */
package dev.gartedex.litecore.plugins.party;

import java.util.ArrayList;
import java.util.List;

import me.sk8ingduck.friendsystemspigot.api.FriendSystemAPI;
import me.sk8ingduck.friendsystemspigot.api.IParty;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FriendSystem {

    public static List<Player> get_players(Player player)
    {
        // The backend is chosen by plugin name, and only the standalone branch queries a party.
        if(Bukkit.getPluginManager().getPlugin("FriendSystem-Spigot-Standalone") != null)
        {
            try {
                FriendSystemAPI api = me.sk8ingduck.friendsystemspigot.FriendSystem.getAPI();
                IParty party = api.getPartyManagerAPI().getPartyFromPlayer(player);
                if(party == null)
                {
                    return new ArrayList<>();
                }

                List<Player> players = party.getPlayers();
                // The caller is removed so that the result holds only the others. For example, a
                // party of A, B and C asked for by A gives B and C.
                players.remove(player);
                return players;
            }catch (NoClassDefFoundError e)
            {
                // If the API classes cannot be linked at runtime, the lookup reports no party
                // members instead of failing.
                return new ArrayList<>();
            }
        }else if(Bukkit.getPluginManager().getPlugin("FriendSystem-Velocity") != null)
        {
        }

        return new ArrayList<>();
    }
}
