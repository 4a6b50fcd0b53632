// Stand-in for the Bukkit API's Scoreboard (host server API), written from LiteFish's callers.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objectives and teams by name. toString() renders the sidebar as a player would see it. */
public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    /** A new objective; the name must be unused on this board. */
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective o = new Objective(name, criteria, displayName);
        objectives.put(name, o);
        return o;
    }

    /** A new team; the name must be unused on this board. */
    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team t = new Team(name);
        teams.put(name, t);
        return t;
    }

    /** The sidebar: its title, then each entry (with its team's prefix) by score, highest first. */
    @Override
    public String toString() {
        for (Objective o : objectives.values()) {
            if (o.getDisplaySlot() != DisplaySlot.SIDEBAR) continue;
            StringBuilder sb = new StringBuilder(o.getDisplayName());
            List<Map.Entry<String, Integer>> rows = new ArrayList<>(o.scores().entrySet());
            rows.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
            for (Map.Entry<String, Integer> row : rows) {
                String prefix = "";
                for (Team t : teams.values()) {
                    if (t.hasEntry(row.getKey())) prefix = t.getPrefix();
                }
                sb.append('\n').append(prefix).append(row.getKey());
            }
            return sb.toString();
        }
        return "";
    }
}
