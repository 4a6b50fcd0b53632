// Stand-in for the Bukkit API's InventoryView (an open window: top inventory, player inventory, cursor), written from LiteFish's callers.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/**
 * Raw slots: 0..top.size-1 are the top inventory, then the player's 27 main slots (9-35) and the 9
 * hotbar slots (0-8). When the top is the player's own CRAFTING grid (no other window open) the
 * layout is the player screen's: 0 result, 1-4 grid, 5-8 helmet..boots, 9-35 main, 36-44 hotbar,
 * 45 off hand. OUTSIDE (-999) is a click outside the window.
 * The cursor stack lives here. The click methods below carry out what a client click does; the
 * server calls them after the InventoryClickEvent / InventoryDragEvent was not cancelled.
 */
public class InventoryView {
    public static final int OUTSIDE = -999;

    private final Inventory top;
    private final PlayerInventory bottom;
    private final Player player;
    private String title;
    private ItemStack cursor;

    public InventoryView(Inventory top, PlayerInventory bottom, Player player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = top.getTitle();
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Player getPlayer() {
        return player;
    }

    public InventoryType getType() {
        return top.getType();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Top size plus the player inventory's 41 slots. */
    public int countSlots() {
        return top.getSize() + bottom.getSize();
    }

    private boolean playerScreen() {
        return top.getType() == InventoryType.CRAFTING;
    }

    /** The inventory a raw slot belongs to; null outside the window. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0) return null;
        if (rawSlot < top.getSize()) return top;
        int max = playerScreen() ? 46 : top.getSize() + 36;
        return rawSlot < max ? bottom : null;
    }

    /** The slot index inside the inventory the raw slot belongs to (rawSlot itself outside). */
    public int convertSlot(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        if (inv == null || inv == top) return rawSlot;
        if (playerScreen()) {
            if (rawSlot <= 8) return 39 - (rawSlot - 5);
            if (rawSlot <= 35) return rawSlot;
            if (rawSlot <= 44) return rawSlot - 36;
            return PlayerInventory.OFF_HAND;
        }
        int r = rawSlot - top.getSize();
        return r < 27 ? r + 9 : r - 27;
    }

    /** The stored stack at a raw slot (live), null when empty or outside. */
    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        if (inv != null) inv.setItem(convertSlot(rawSlot), item);
    }

    /** The stack on the cursor (live), or null when the cursor is empty. */
    public ItemStack getCursor() {
        if (Inventory.isEmpty(cursor)) cursor = null;
        return cursor;
    }

    /** Puts a copy on the cursor; null or air empties it. */
    public void setCursor(ItemStack item) {
        cursor = Inventory.isEmpty(item) ? null : item.clone();
    }

    // --- click semantics

    /**
     * Left click on a raw slot: empty cursor picks the whole stack up; a cursor stack is put down
     * (as much as the slot takes), merged into a similar stack, or swapped with a different one.
     * Returns false when nothing changed (also for OUTSIDE: use dropCursor).
     */
    public boolean leftClick(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        if (inv == null) return false;
        int idx = convertSlot(rawSlot);
        ItemStack slot = inv.getItem(idx);
        ItemStack cur = getCursor();
        if (slot == null && cur == null) return false;
        if (cur == null) {
            cursor = slot;
            inv.putRaw(idx, null);
            return true;
        }
        int limit = inv.limit(cur);
        if (slot == null) {
            if (cur.getAmount() <= limit) {
                inv.putRaw(idx, cur);
                cursor = null;
            } else {
                inv.putRaw(idx, split(cur, limit));
            }
            return true;
        }
        if (slot.isSimilar(cur)) {
            int n = Math.min(cur.getAmount(), limit - slot.getAmount());
            if (n <= 0) return false;
            slot.setAmount(slot.getAmount() + n);
            cur.setAmount(cur.getAmount() - n);
            return true;
        }
        return swap(inv, idx, slot, cur);
    }

    /**
     * Right click on a raw slot: empty cursor picks up half the stack (rounded up); a cursor stack
     * puts one item into an empty or similar slot, or is swapped with a different stack.
     */
    public boolean rightClick(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        if (inv == null) return false;
        int idx = convertSlot(rawSlot);
        ItemStack slot = inv.getItem(idx);
        ItemStack cur = getCursor();
        if (slot == null && cur == null) return false;
        if (cur == null) {
            cursor = split(slot, (slot.getAmount() + 1) / 2);
            return true;
        }
        if (slot == null) {
            inv.putRaw(idx, split(cur, 1));
            return true;
        }
        if (slot.isSimilar(cur)) {
            if (slot.getAmount() >= inv.limit(cur)) return false;
            slot.setAmount(slot.getAmount() + 1);
            cur.setAmount(cur.getAmount() - 1);
            return true;
        }
        return swap(inv, idx, slot, cur);
    }

    /**
     * Shift click: moves the slot's stack to the other inventory, topping up similar stacks first,
     * then filling empty slots. Container -> player fills the hotbar from its right end, then the
     * main slots from the bottom; player -> container fills from slot 0. On the player screen it
     * moves between hotbar and main slots. What does not fit stays. False when nothing moved.
     */
    public boolean shiftClick(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        if (inv == null) return false;
        int idx = convertSlot(rawSlot);
        ItemStack slot = inv.getItem(idx);
        if (slot == null) return false;
        Inventory target;
        List<Integer> order = new ArrayList<>();
        if (inv == top) {
            target = bottom;
            if (playerScreen()) {
                range(order, 9, 35);
                range(order, 0, 8);
            } else {
                for (int i = 8; i >= 0; i--) order.add(i);
                for (int i = 35; i >= 9; i--) order.add(i);
            }
        } else if (!playerScreen()) {
            target = top;
            range(order, 0, top.getSize() - 1);
        } else {
            target = bottom;
            if (idx < 9) {
                range(order, 9, 35);
            } else if (idx < 36) {
                range(order, 0, 8);
            } else {
                range(order, 9, 35);
                range(order, 0, 8);
            }
        }
        int before = slot.getAmount();
        int limit = target.limit(slot);
        for (int i : order) {
            ItemStack s = target.getItem(i);
            if (s != null && s != slot && s.isSimilar(slot) && s.getAmount() < limit) {
                int n = Math.min(slot.getAmount(), limit - s.getAmount());
                s.setAmount(s.getAmount() + n);
                slot.setAmount(slot.getAmount() - n);
                if (slot.getAmount() == 0) break;
            }
        }
        for (int i : order) {
            if (slot.getAmount() == 0) break;
            if (target.getItem(i) == null) {
                target.putRaw(i, split(slot, Math.min(limit, slot.getAmount())));
            }
        }
        if (slot.getAmount() <= 0) inv.putRaw(idx, null);
        return slot.getAmount() != before;
    }

    /** What a drag of the cursor over some raw slots would do (see planDrag). */
    public static final class DragResult {
        private final Map<Integer, ItemStack> newItems;
        private final ItemStack cursor;

        DragResult(Map<Integer, ItemStack> newItems, ItemStack cursor) {
            this.newItems = newItems;
            this.cursor = cursor;
        }

        /** Raw slot -> the whole stack that slot will hold afterwards. */
        public Map<Integer, ItemStack> getNewItems() {
            return newItems;
        }

        /** What stays on the cursor afterwards, null when nothing. */
        public ItemStack getCursor() {
            return cursor;
        }
    }

    /**
     * Works out a drag without changing anything: a left drag spreads the cursor evenly over the
     * slots, a right drag puts one item in each. Slots outside, holding a different item or full
     * are skipped, and at most as many slots as the cursor has items are used.
     */
    public DragResult planDrag(Collection<Integer> rawSlots, boolean rightClick) {
        Map<Integer, ItemStack> items = new LinkedHashMap<>();
        ItemStack cur = getCursor();
        if (cur == null) return new DragResult(items, null);
        List<Integer> slots = new ArrayList<>();
        for (int raw : new LinkedHashSet<>(rawSlots)) {
            Inventory inv = getInventory(raw);
            if (inv == null) continue;
            ItemStack s = inv.getItem(convertSlot(raw));
            if (s == null || (s.isSimilar(cur) && s.getAmount() < inv.limit(cur))) slots.add(raw);
        }
        if (slots.size() > cur.getAmount()) slots = slots.subList(0, cur.getAmount());
        if (slots.isEmpty()) return new DragResult(items, cur.clone());
        int per = rightClick ? 1 : cur.getAmount() / slots.size();
        int rest = cur.getAmount();
        for (int raw : slots) {
            Inventory inv = getInventory(raw);
            ItemStack s = inv.getItem(convertSlot(raw));
            int have = s == null ? 0 : s.getAmount();
            int add = Math.min(per, inv.limit(cur) - have);
            ItemStack next = cur.clone();
            next.setAmount(have + add);
            items.put(raw, next);
            rest -= add;
        }
        ItemStack left = null;
        if (rest > 0) {
            left = cur.clone();
            left.setAmount(rest);
        }
        return new DragResult(items, left);
    }

    /** Carries out a drag: copies of newItems go into their raw slots, newCursor onto the cursor. */
    public void applyDrag(Map<Integer, ItemStack> newItems, ItemStack newCursor) {
        for (Map.Entry<Integer, ItemStack> e : newItems.entrySet()) setItem(e.getKey(), e.getValue());
        setCursor(newCursor);
    }

    /** Click outside the window: takes the whole cursor stack (or one item) off and returns it for the server to drop; null when empty. */
    public ItemStack dropCursor(boolean oneItem) {
        ItemStack cur = getCursor();
        if (cur == null) return null;
        if (!oneItem || cur.getAmount() == 1) {
            cursor = null;
            return cur;
        }
        return split(cur, 1);
    }

    /** On closing: the cursor stack goes back into the player's inventory; returns what did not fit (to drop), or null. */
    public ItemStack returnCursor() {
        ItemStack cur = getCursor();
        cursor = null;
        if (cur == null) return null;
        Map<Integer, ItemStack> left = bottom.addItem(cur);
        return left.isEmpty() ? null : left.get(0);
    }

    // Takes n items off stack into a new stack of the same kind.
    private static ItemStack split(ItemStack stack, int n) {
        ItemStack part = stack.clone();
        part.setAmount(n);
        stack.setAmount(stack.getAmount() - n);
        return part;
    }

    private boolean swap(Inventory inv, int idx, ItemStack slot, ItemStack cur) {
        if (cur.getAmount() > inv.limit(cur)) return false;
        inv.putRaw(idx, cur);
        cursor = slot;
        return true;
    }

    private static void range(List<Integer> out, int from, int to) {
        for (int i = from; i <= to; i++) out.add(i);
    }
}
