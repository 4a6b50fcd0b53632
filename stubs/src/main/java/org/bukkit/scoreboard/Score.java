// Stand-in for the Bukkit API's Score (host server API), written from LiteFish's callers.
package org.bukkit.scoreboard;

/** One entry's score on an objective. */
public class Score {
    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public void setScore(int score) {
        objective.scores().put(entry, score);
    }
}
