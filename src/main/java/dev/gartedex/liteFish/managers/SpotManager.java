/*
 * Declares an empty public class with no fields or methods.
 */
package dev.gartedex.liteFish.managers;

public class SpotManager {
}
