// Stand-in for EcoMobs' mob registry object (hooked plugin API), written from LiteFish's callers.
package com.willfp.ecomobs.mob;

import stubserver.plugins.EcoMobsStandIn;

public final class EcoMobs {
    public static final EcoMobs INSTANCE = new EcoMobs();

    private EcoMobs() {
    }

    /** The mob of that id in the enabled EcoMobs stand-in, or null (IllegalStateException without it). */
    public EcoMob getByID(String id) {
        return EcoMobsStandIn.get().mob(id);
    }
}
