package dev.gartedex.litecore.data.util;

import java.util.Comparator;
import java.util.UUID;

/**
 * One leaderboard place. Sets of entries are ordered highest amount first; equal amounts are
 * told apart by owner, then object, so two equal scores both stay in a TreeSet.
 */
public class LeaderEntry implements Comparable<LeaderEntry> {

    public UUID owner;
    public String object;
    public double amount;

    public LeaderEntry(UUID owner, String object, double amount) {
        this.owner = owner;
        this.object = object;
        this.amount = amount;
    }

    @Override
    public int compareTo(LeaderEntry other) {
        int result = Double.compare(other.amount, amount);
        if (result != 0) return result;
        result = Comparator.nullsFirst(UUID::compareTo).compare(owner, other.owner);
        if (result != 0) return result;
        return Comparator.nullsFirst(String::compareTo).compare(object, other.object);
    }
}
