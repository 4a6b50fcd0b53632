// Stand-in for WorldGuard's built-in flags (hooked plugin API), the ones LiteFish's WorldGuardManager tests.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BLOCK_PLACE = new StateFlag("block-place");
    public static final StateFlag BLOCK_BREAK = new StateFlag("block-break");
    public static final StateFlag USE = new StateFlag("use");
    public static final StateFlag CHEST_ACCESS = new StateFlag("chest-access");

    private Flags() {
    }
}
