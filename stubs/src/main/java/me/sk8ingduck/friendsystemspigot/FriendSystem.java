// Stand-in for FriendSystem's main class accessor (hooked plugin API), written from LiteFish's callers.
package me.sk8ingduck.friendsystemspigot;

import me.sk8ingduck.friendsystemspigot.api.FriendSystemAPI;

import stubserver.plugins.FriendSystemStandIn;

public final class FriendSystem {
    private FriendSystem() {
    }

    /** The API of the enabled FriendSystem stand-in (IllegalStateException without it). */
    public static FriendSystemAPI getAPI() {
        return FriendSystemStandIn.get().api();
    }
}
