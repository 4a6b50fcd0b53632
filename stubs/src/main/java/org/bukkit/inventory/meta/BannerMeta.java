// Stand-in for the Bukkit API's BannerMeta (meta of banner items), written from LiteFish's callers.
package org.bukkit.inventory.meta;

/** Meta of *_BANNER items; the project only tests for it with instanceof. */
public class BannerMeta extends ItemMeta {
    private static final long serialVersionUID = 1L;

    BannerMeta() {
    }

    @Override
    protected String metaType() {
        return "BANNER";
    }
}
