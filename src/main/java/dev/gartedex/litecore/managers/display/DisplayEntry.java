/*
 * Shared set of display entity UUIDs that the display classes add and remove.
 */
package dev.gartedex.litecore.managers.display;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DisplayEntry {
    public static Set<UUID> white_list = new HashSet<>();
}
