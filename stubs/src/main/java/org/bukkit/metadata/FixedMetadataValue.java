// Stand-in for the Bukkit API's FixedMetadataValue (host server API), written from LiteFish's callers.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A metadata value that never changes. */
public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public Object value() { return value; }

    @Override
    public String asString() { return value == null ? null : value.toString(); }

    @Override
    public Plugin getOwningPlugin() { return owningPlugin; }
}
