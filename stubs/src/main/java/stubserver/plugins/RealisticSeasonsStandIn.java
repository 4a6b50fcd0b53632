// Stand-in for the RealisticSeasons plugin: holds each world's season and temperature (stand-in runtime).
package stubserver.plugins;

import java.util.HashMap;
import java.util.Map;

import me.casperge.realisticseasons.season.Season;

import org.bukkit.World;

public class RealisticSeasonsStandIn extends StandInPlugin {
    private final Map<String, Season> seasons = new HashMap<>();
    private final Map<String, Integer> temperatures = new HashMap<>();

    public RealisticSeasonsStandIn() {
        super("RealisticSeasons");
    }

    public static RealisticSeasonsStandIn get() {
        return StandInPlugins.running(RealisticSeasonsStandIn.class);
    }

    @Override
    protected void setUp() {
        seasons.clear();
        temperatures.clear();
    }

    /** A world no season was set for has seasons DISABLED. */
    public Season season(World world) {
        return seasons.getOrDefault(world.getName(), Season.DISABLED);
    }

    /** The temperature set for the world, else its season's. */
    public int temperature(World world) {
        Integer set = temperatures.get(world.getName());
        return set != null ? set : season(world).getTemperature();
    }

    /** Set-up: the world's season, and its temperature (null: the season's). */
    public void setSeason(World world, Season season, Integer temperature) {
        seasons.put(world.getName(), season);
        if (temperature == null) temperatures.remove(world.getName());
        else temperatures.put(world.getName(), temperature);
    }
}
