/*
 * Maps a weight inside a textual 'min-max' range to a configured display format. It converts the
 * weight to a percentage of that range and picks the tier whose bounds contain it. Malformed
 * ranges, out-of-range weights and unmatched percentages yield diagnostic strings instead.
 */
package dev.gartedex.liteFish.data.configs.weight;

import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.files.ConfigFile;

import java.util.List;

@ConfigFile("configs/weight_config")
public class WeightConfig extends FileConfig {
    public List<WeightTier> tiers;

    public String get_format(String range,double weight) {
        String[] rangeParts = range.split("-");

        if (rangeParts.length != 2) {
            return "<gray>" + String.format("%.1f", weight)+" [Unknown]";
        }

        double rangeMin, rangeMax;
        try {
            rangeMin = Double.parseDouble(rangeParts[0]);
            rangeMax = Double.parseDouble(rangeParts[1]);
        } catch (NumberFormatException e) {
            return "<gray>" + String.format("%.1f", weight)+" [Invalid range]";
        }

        if (weight < rangeMin || weight > rangeMax) {
            return "<red>⚠ "+String.format("%.1f", weight)+" [Out of range: " + range + "]";
        }

        // Example: range '2-10' and weight 6 give (6 - 2) / (10 - 2) * 100 = 50%, so a tier [40,
        // 60) matches and %weight% becomes 6.0.
        double percent = ((weight - rangeMin) / (rangeMax - rangeMin)) * 100.0;

        WeightTier foundTier = null;

        // The first pass uses half-open bounds, so a percent on a shared border goes to the tier
        // starting there. Weight 10 in '2-10' is 100% and matches only in the inclusive fallback.
        for (WeightTier tier : tiers) {
            if (percent >= tier.getRangeMin() && percent < tier.getRangeMax()) {
                foundTier = tier;
                break;
            }
        }

        // Fall back to an inclusive upper bound so a value at the very top of a tier still matches
        if (foundTier == null) {
            for (WeightTier tier : tiers) {
                if (percent >= tier.getRangeMin() && percent <= tier.getRangeMax()) {
                    foundTier = tier;
                    break;
                }
            }
        }

        if (foundTier != null) {
            String formattedWeight = String.format("%.1f", weight);
            return foundTier.getFormat().replace("%weight%", formattedWeight);
        }


        return "<gray>" + String.format("%.1f", weight) + " [No tier for " + String.format("%.1f", percent) + "%]";
    }
}
