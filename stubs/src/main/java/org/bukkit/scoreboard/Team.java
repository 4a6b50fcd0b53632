// Stand-in for the Bukkit API's Team (host server API), written from LiteFish's callers.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

/** A team: its entries share a prefix. */
public class Team {
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "";

    Team(String name) {
        this.name = name;
    }

    public void addEntry(String entry) { entries.add(entry); }

    public boolean hasEntry(String entry) { return entries.contains(entry); }

    public String getPrefix() { return prefix; }

    public void setPrefix(String prefix) { this.prefix = prefix; }
}
