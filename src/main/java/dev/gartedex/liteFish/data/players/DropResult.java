/*
 * Holds one catch: its owner, drop id, amount, weight, price and experience.
 */
package dev.gartedex.liteFish.data.players;

import java.util.UUID;

public class DropResult {
    public UUID owner;
    public String id;
    public int amount;
    public double weight;
    public double price;
    public double exp;
}
