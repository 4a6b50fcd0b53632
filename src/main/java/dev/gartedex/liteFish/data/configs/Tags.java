/*
 * Holds two distinct one-character string constants named for weight and price.
 */
package dev.gartedex.liteFish.data.configs;

public class Tags {
    public static String WEIGHT_TAG = "\u2000";
    public static String PRICE_TAG = "\u2001";
}
