// Stand-in for the Bukkit API's BossBar (host server API), written from LiteFish's callers.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * A boss bar shown to a list of players. Each change a viewer would see is reported to that
 * player through Player.bossBarChanged(bar, visible), which prints it on the terminal.
 */
public class BossBar {
    private String title;
    private final BarColor color;
    private final BarStyle style;
    private final Set<BarFlag> flags = EnumSet.noneOf(BarFlag.class);
    private double progress = 1.0;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.title = title;
        this.color = color;
        this.style = style;
        this.flags.addAll(Arrays.asList(flags));
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        this.title = title;
        notifyPlayers(true);
    }

    public double getProgress() { return progress; }

    /** progress must be within 0..1. */
    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
        notifyPlayers(true);
    }

    public void addPlayer(Player player) {
        if (players.contains(player)) return;
        players.add(player);
        player.bossBarChanged(this, true);
    }

    public void removeAll() {
        List<Player> old = new ArrayList<>(players);
        players.clear();
        for (Player p : old) p.bossBarChanged(this, false);
    }

    private void notifyPlayers(boolean visible) {
        for (Player p : new ArrayList<>(players)) p.bossBarChanged(this, visible);
    }
}
