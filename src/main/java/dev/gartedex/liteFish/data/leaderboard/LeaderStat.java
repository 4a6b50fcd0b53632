/*
 * Per-drop records: the highest count and the heaviest and lightest weight, each with its leader,
 * plus a running total in exist.
 */
package dev.gartedex.liteFish.data.leaderboard;

import java.util.UUID;

public class LeaderStat {
    public int exist, count;
    public double sum_weight, max_weight, min_weight;
    public UUID sum_weight_leader, max_weight_leader, min_weight_leader, count_leader;
}
