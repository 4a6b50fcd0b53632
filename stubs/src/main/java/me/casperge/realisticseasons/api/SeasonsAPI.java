// Stand-in for RealisticSeasons' SeasonsAPI (hooked plugin API), written from LiteFish's callers.
package me.casperge.realisticseasons.api;

import me.casperge.realisticseasons.season.Season;

import org.bukkit.Location;
import org.bukkit.World;

import stubserver.plugins.RealisticSeasonsStandIn;

public class SeasonsAPI {
    private final RealisticSeasonsStandIn seasons;

    private SeasonsAPI(RealisticSeasonsStandIn seasons) {
        this.seasons = seasons;
    }

    /** Answers from the enabled RealisticSeasons stand-in (IllegalStateException without it). */
    public static SeasonsAPI getInstance() {
        return new SeasonsAPI(RealisticSeasonsStandIn.get());
    }

    public Season getSeason(World world) {
        return seasons.season(world);
    }

    public int getAirTemperature(Location location) {
        return seasons.temperature(location.getWorld());
    }
}
