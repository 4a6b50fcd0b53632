// Stand-in for Geyser's static API accessor (hooked plugin API), written from LiteFish's callers.
package org.geysermc.api;

import stubserver.plugins.GeyserStandIn;

public final class Geyser {
    private Geyser() {
    }

    /** The API of the enabled Geyser stand-in (IllegalStateException without it). */
    public static GeyserApiBase api() {
        return GeyserStandIn.get().api();
    }
}
