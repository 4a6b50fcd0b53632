// Stand-in for Boss' BossAPI (hooked plugin API), written from LiteFish's callers.
package org.mineacademy.boss.api;

import org.mineacademy.boss.model.Boss;

import stubserver.plugins.BossStandIn;

public final class BossAPI {
    private BossAPI() {
    }

    /** The boss of that name in the enabled Boss stand-in, or null (IllegalStateException without it). */
    public static Boss getBoss(String name) {
        return BossStandIn.get().boss(name);
    }
}
