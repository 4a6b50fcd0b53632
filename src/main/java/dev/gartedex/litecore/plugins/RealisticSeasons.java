/*
 * Reads a world's season config name and the air temperature at a location through the
 * RealisticSeasons API singleton; nothing here checks that the plugin is installed.
 */
package dev.gartedex.litecore.plugins;

import me.casperge.realisticseasons.api.SeasonsAPI;
import me.casperge.realisticseasons.season.Season;

import org.bukkit.Location;
import org.bukkit.World;

public class RealisticSeasons {

  public static String get_season(World world) {
    SeasonsAPI seasons = SeasonsAPI.getInstance();
    Season season = seasons.getSeason(world);
    return season.getConfigName();
  }

  public static int get_temperature(Location loc) {
    SeasonsAPI seasons = SeasonsAPI.getInstance();
    return seasons.getAirTemperature(loc);

  }
}
