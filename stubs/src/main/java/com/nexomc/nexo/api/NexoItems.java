// Stand-in for Nexo's NexoItems (hooked plugin API), written from LiteFish's callers.
package com.nexomc.nexo.api;

import com.nexomc.nexo.items.ItemBuilder;

import org.bukkit.inventory.ItemStack;

import stubserver.plugins.CustomItems;
import stubserver.plugins.NexoStandIn;

/** Answers from the enabled Nexo stand-in (IllegalStateException without it). */
public final class NexoItems {
    private NexoItems() {
    }

    /** The Nexo id of the stack, or null for any other stack. */
    public static String idFromItem(ItemStack stack) {
        return NexoStandIn.get().items().tag(stack, "id");
    }

    /** A builder of the item of that id, or null. */
    public static ItemBuilder itemFromId(String id) {
        CustomItems.Template template = NexoStandIn.get().items().template(id);
        return template == null ? null : new ItemBuilder(template);
    }
}
