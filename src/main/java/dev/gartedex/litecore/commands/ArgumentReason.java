/*
 * Defines two argument reason constants, NO_PLAYER and NO_INT.
 */
package dev.gartedex.litecore.commands;

public enum ArgumentReason {
    NO_PLAYER,
    NO_INT,
}
