/*
 * Per-drop catch totals for a player: count and min, max and summed weight.
 */
package dev.gartedex.liteFish.data.players;

public class DropScore {
    public int count;
    public double max_weight;
    public double min_weight;
    public double sum_weight;
}
