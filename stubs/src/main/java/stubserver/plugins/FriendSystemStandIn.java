// Stand-in for the FriendSystem plugin: holds the parties its API answers from (stand-in runtime).
package stubserver.plugins;

import me.sk8ingduck.friendsystemspigot.api.FriendSystemAPI;

public class FriendSystemStandIn extends StandInPlugin {
    private FriendSystemAPI api;

    public FriendSystemStandIn() {
        super("FriendSystem-Spigot-Standalone");
    }

    public static FriendSystemStandIn get() {
        return StandInPlugins.running(FriendSystemStandIn.class);
    }

    @Override
    protected void setUp() {
        api = new FriendSystemAPI();
    }

    /** Set-up goes through api().getPartyManagerAPI().createParty. */
    public FriendSystemAPI api() {
        return api;
    }
}
