// Stand-in for RealisticSeasons' Season (hooked plugin API), written from LiteFish's callers.
package me.casperge.realisticseasons.season;

import java.util.Locale;

public enum Season {
    SPRING(12), SUMMER(24), FALL(10), WINTER(-4), DISABLED(15);

    private final int temperature;

    Season(int temperature) {
        this.temperature = temperature;
    }

    /** The season's name as configs write it, e.g. "summer". */
    public String getConfigName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The air temperature of a world in this season unless one was set for it. */
    public int getTemperature() {
        return temperature;
    }
}
