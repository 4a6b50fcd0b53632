package dev.gartedex.liteFish.data.configs;

/**
 * Constant order fixes ordinal(), so reordering changes every ordinal after the move.
 */
public enum TypeArea {
    WATER,
    LAVA,
    VOID
}
