// Stand-in for the Bukkit API's Inventory (slots holding item stacks), written from LiteFish's callers.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * setItem/addItem store copies; getItem/getContents hand out the stored stacks
 * themselves, so changing those (e.g. setAmount(0)) changes the inventory, as on a server.
 * A stack with amount 0 or of air counts as an empty slot (getItem gives null).
 * Identity equality, so inventories can be map keys.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final ItemStack[] contents;
    private final String title;
    private int maxStackSize = 64;

    /** What Bukkit.createInventory(holder, size, title) makes: a chest-like inventory. */
    public Inventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, checkSize(size), title);
    }

    public Inventory(InventoryHolder holder, InventoryType type) {
        this(holder, type, type.getDefaultSize(), type.getDefaultTitle());
    }

    public Inventory(InventoryHolder holder, InventoryType type, String title) {
        this(holder, type, type.getDefaultSize(), title);
    }

    protected Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.contents = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    private static int checkSize(int size) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return size;
    }

    public int getSize() {
        return contents.length;
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** The title it was created with (a view starts with it). */
    public String getTitle() {
        return title;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Slots that addItem/first use (a player's 36 storage slots). */
    protected int storageSize() {
        return contents.length;
    }

    static boolean isEmpty(ItemStack s) {
        return s == null || s.getType().isAir() || s.getAmount() <= 0;
    }

    /** Most of one kind of stack a slot here takes. */
    int limit(ItemStack s) {
        return Math.min(s.getMaxStackSize(), maxStackSize);
    }

    /** The stored stack itself, or null when the slot is empty. */
    public ItemStack getItem(int index) {
        ItemStack s = contents[index];
        if (s != null && isEmpty(s)) {
            contents[index] = null;
            return null;
        }
        return s;
    }

    /** Stores a copy; null or air empties the slot. */
    public void setItem(int index, ItemStack item) {
        contents[index] = isEmpty(item) ? null : item.clone();
    }

    /** Stores the stack itself (the click logic moves stacks without copying). */
    void putRaw(int index, ItemStack item) {
        contents[index] = isEmpty(item) ? null : item;
    }

    /** A new array of the stored stacks (null for empty slots). */
    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[contents.length];
        for (int i = 0; i < contents.length; i++) out[i] = getItem(i);
        return out;
    }

    public boolean isEmpty() {
        for (int i = 0; i < contents.length; i++) {
            if (getItem(i) != null) return false;
        }
        return true;
    }

    /**
     * Puts copies of the items in: first topping up similar stacks, then into empty slots. Returns
     * what did not fit, keyed by the argument's index (empty when everything fitted).
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < items.length; a++) {
            ItemStack item = items[a];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            if (isEmpty(item)) continue;
            int rest = item.getAmount();
            int limit = limit(item);
            for (int i = 0; i < storageSize() && rest > 0; i++) {
                ItemStack s = getItem(i);
                if (s != null && s.isSimilar(item) && s.getAmount() < limit) {
                    int n = Math.min(rest, limit - s.getAmount());
                    s.setAmount(s.getAmount() + n);
                    rest -= n;
                }
            }
            for (int i = 0; i < storageSize() && rest > 0; i++) {
                if (getItem(i) == null) {
                    int n = Math.min(rest, limit);
                    ItemStack put = item.clone();
                    put.setAmount(n);
                    contents[i] = put;
                    rest -= n;
                }
            }
            if (rest > 0) {
                ItemStack l = item.clone();
                l.setAmount(rest);
                left.put(a, l);
            }
        }
        return left;
    }

    /** Empties every slot whose stack equals item (material, meta and amount). */
    public void remove(ItemStack item) {
        for (int i = 0; i < contents.length; i++) {
            ItemStack s = getItem(i);
            if (s != null && s.equals(item)) contents[i] = null;
        }
    }

    /** Empties every slot holding this material. */
    public void remove(Material material) {
        for (int i = 0; i < contents.length; i++) {
            ItemStack s = getItem(i);
            if (s != null && s.getType() == material) contents[i] = null;
        }
    }

    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    /** A slot holding a stack equal to item (amount included). */
    public boolean contains(ItemStack item) {
        return first(item) >= 0;
    }

    public int first(Material material) {
        for (int i = 0; i < storageSize(); i++) {
            ItemStack s = getItem(i);
            if (s != null && s.getType() == material) return i;
        }
        return -1;
    }

    public int first(ItemStack item) {
        if (item == null) return -1;
        for (int i = 0; i < storageSize(); i++) {
            ItemStack s = getItem(i);
            if (s != null && s.equals(item)) return i;
        }
        return -1;
    }

    public void clear(int index) {
        contents[index] = null;
    }

    public void clear() {
        for (int i = 0; i < contents.length; i++) contents[i] = null;
    }

    @Override
    public String toString() {
        return "Inventory{" + type + ", " + contents.length + " slots, \"" + title + "\"}";
    }
}
