// Stand-in for the Bukkit API's MetadataValue (host server API), written from LiteFish's callers.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A value a plugin attached to an entity under a key. */
public interface MetadataValue {
    Object value();

    /** The value as text (String.valueOf; null stays null). */
    String asString();

    Plugin getOwningPlugin();
}
