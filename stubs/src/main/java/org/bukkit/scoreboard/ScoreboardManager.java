// Stand-in for the Bukkit API's ScoreboardManager (host server API), written from LiteFish's callers.
package org.bukkit.scoreboard;

/** Makes new, empty scoreboards. */
public class ScoreboardManager {
    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
