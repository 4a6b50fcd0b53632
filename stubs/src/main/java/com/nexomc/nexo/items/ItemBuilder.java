// Stand-in for Nexo's ItemBuilder (hooked plugin API): builds stacks of one custom item.
package com.nexomc.nexo.items;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

import stubserver.plugins.CustomItems;
import stubserver.plugins.NexoStandIn;

public class ItemBuilder {
    private final CustomItems.Template template;

    public ItemBuilder(CustomItems.Template template) {
        this.template = template;
    }

    /** A new stack on every call. */
    public ItemStack build() {
        return NexoStandIn.get().items().stack(template, Map.of());
    }
}
