// Stand-in for ItemsAdder's CustomStack (hooked plugin API), written from LiteFish's callers.
package dev.lone.itemsadder.api;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

import stubserver.plugins.CustomItems;
import stubserver.plugins.ItemsAdderStandIn;

/** A custom item of the enabled ItemsAdder stand-in (IllegalStateException without it). */
public class CustomStack {
    private final CustomItems.Template template;

    private CustomStack(CustomItems.Template template) {
        this.template = template;
    }

    /** The item of that id, or null. */
    public static CustomStack getInstance(String id) {
        CustomItems.Template template = ItemsAdderStandIn.get().items().template(id);
        return template == null ? null : new CustomStack(template);
    }

    /** The custom item the stack is, or null for any other stack. */
    public static CustomStack byItemStack(ItemStack stack) {
        return getInstance(ItemsAdderStandIn.get().items().tag(stack, "id"));
    }

    public String getId() {
        return template.id();
    }

    /** A new stack of this item. */
    public ItemStack getItemStack() {
        return ItemsAdderStandIn.get().items().stack(template, Map.of());
    }
}
