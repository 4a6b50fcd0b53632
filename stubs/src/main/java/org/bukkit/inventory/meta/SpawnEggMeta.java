// Stand-in for the Bukkit API's SpawnEggMeta (meta of spawn egg items), written from LiteFish's callers.
package org.bukkit.inventory.meta;

/** Meta of *_SPAWN_EGG items; the project only tests for it with instanceof. */
public class SpawnEggMeta extends ItemMeta {
    private static final long serialVersionUID = 1L;

    SpawnEggMeta() {
    }

    @Override
    protected String metaType() {
        return "SPAWN_EGG";
    }
}
