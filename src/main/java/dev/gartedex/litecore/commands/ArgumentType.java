/*
 * Lists the kinds a command tree node can have; Executor matches and parses each typed argument by
 * these kinds.
 */
package dev.gartedex.litecore.commands;

public enum ArgumentType {
    PLAYER,
    NUMBER,
    STRING,
    SUBCOMMAND,
    DATA
}
