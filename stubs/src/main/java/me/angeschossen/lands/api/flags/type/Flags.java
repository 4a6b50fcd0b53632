// Stand-in for Lands' role flags (hooked plugin API), the ones LiteFish's LandsManager checks.
package me.angeschossen.lands.api.flags.type;

public final class Flags {
    public static final RoleFlag BLOCK_PLACE = new RoleFlag("block_place");
    public static final RoleFlag BLOCK_BREAK = new RoleFlag("block_break");
    public static final RoleFlag INTERACT_MECHANISM = new RoleFlag("interact_mechanism");
    public static final RoleFlag INTERACT_CONTAINER = new RoleFlag("interact_container");
    public static final RoleFlag HARVEST = new RoleFlag("harvest");

    private Flags() {
    }
}
