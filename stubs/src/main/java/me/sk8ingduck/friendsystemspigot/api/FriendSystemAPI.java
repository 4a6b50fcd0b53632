// Stand-in for FriendSystem's FriendSystemAPI (hooked plugin API): reaches the parties.
package me.sk8ingduck.friendsystemspigot.api;

public class FriendSystemAPI {
    private final PartyManagerAPI partyManager = new PartyManagerAPI();

    public PartyManagerAPI getPartyManagerAPI() {
        return partyManager;
    }
}
