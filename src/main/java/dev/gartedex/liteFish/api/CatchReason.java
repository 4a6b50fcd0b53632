/*
 * Outcome of a catch, carried by CatchEvent.
 */
package dev.gartedex.liteFish.api;

public enum CatchReason {
    FAIL,
    SUCCESS
}
