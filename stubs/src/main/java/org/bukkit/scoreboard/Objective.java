// Stand-in for the Bukkit API's Objective (host server API), written from LiteFish's callers.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named objective holding a score per entry. */
public class Objective {
    private final String name;
    private final String criteria;
    private final String displayName;
    private DisplaySlot displaySlot;
    private final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(String name, String criteria, String displayName) {
        this.name = name;
        this.criteria = criteria;
        this.displayName = displayName;
    }

    public String getDisplayName() { return displayName; }

    public DisplaySlot getDisplaySlot() { return displaySlot; }
    public void setDisplaySlot(DisplaySlot slot) { displaySlot = slot; }

    /** The score of entry on this objective (setting it stores it here). */
    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    Map<String, Integer> scores() { return scores; }
}
