/*
 * Holds parallel lists of argument types, parsed values and raw strings, collected while walking a
 * command tree.
 */
package dev.gartedex.litecore.commands;

import java.util.ArrayList;
import java.util.List;

public class CommandData {
    public List<ArgumentType> type = new ArrayList<>();
    public List<Object> data = new ArrayList<>();
    public List<String> raw_data = new ArrayList<>();

    /**
     * Replaces the default empty lists with the given ones, any of which may be null.
     */
    public CommandData(List<ArgumentType> type, List<Object> data, List<String> raw_data) {
        this.type = type;
        this.data = data;
        this.raw_data = raw_data;
    }
}
