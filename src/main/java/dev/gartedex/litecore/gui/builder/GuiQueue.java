/*
 * Holds the values a GUI page is filled from, in three first-in-first-out queues: text data,
 * LiteItem icons and raw ItemStacks. Reads take from the front. Text reads keep returning the last
 * value, and item reads return an empty LiteItem once their queue is empty.
 */
package dev.gartedex.litecore.gui.builder;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.inventory.ItemStack;

public class GuiQueue {

    Queue<ItemStack> item_stack = new ArrayDeque<>();
    Queue<LiteItem> item = new ArrayDeque<>();
    Queue<String> data = new ArrayDeque<>();
    /**
     * Set whenever a constructor or put adds an item, so callers can tell that the queue carries
     * icons.
     */
    public boolean has_icons = false;
    public boolean end_add = false;

    public GuiQueue(LiteItem item) {
        this.item.add(item);
        this.has_icons = true;
    }

    public GuiQueue(String data) {
        // A null argument is stored as the text "null", so this constructor always leaves one
        // value for get to return.
        if (data != null) this.data.add(data);
        else this.data.add("null");
    }

    // The last remaining value is kept and returned repeatedly
    public String get() {
        if (data.size() == 1) return data.peek();
        return data.poll();
    }

    public GuiQueue() {}

    public void put(String data) {
        this.data.add(data);
    }

    public void put(LiteItem item) {
        this.has_icons = true;
        this.item.add(item);
    }

    public void put(ItemStack item) {
        this.has_icons = true;
        this.item_stack.add(item);
    }

    public LiteItem get_item() {
        if (item.isEmpty()) return new LiteItem();
        return item.poll();
    }

    public LiteItem get_item_stack() {
        if (item_stack.isEmpty()) return new LiteItem();
        return new LiteItem(item_stack.poll());
    }
}
