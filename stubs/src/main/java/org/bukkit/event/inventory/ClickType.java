// Stand-in for the Bukkit API's ClickType (host server API), written from LiteFish's callers.
package org.bukkit.event.inventory;

/** The mouse or key action of an InventoryClickEvent (DROP = the drop key over a slot). */
public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, DROP;

    public boolean isLeftClick() {
        return this == LEFT || this == SHIFT_LEFT;
    }

    public boolean isRightClick() {
        return this == RIGHT || this == SHIFT_RIGHT;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT || this == SHIFT_RIGHT;
    }
}
