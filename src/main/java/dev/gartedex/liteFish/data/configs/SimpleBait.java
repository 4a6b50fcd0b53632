/*
 * Plain holder of a bait's id, display name and amount.
 */
package dev.gartedex.liteFish.data.configs;

public class SimpleBait {
    public String id;
    public String name;
    public int amount;
}
