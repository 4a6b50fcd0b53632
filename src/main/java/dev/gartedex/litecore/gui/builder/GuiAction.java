/*
 * Turns one inventory click into plain flags plus the clicked item's "id" tag, for menu handlers
 * to read. The constructor reads the event once, and the getters only report those stored values.
 * get_multiplier turns the click kind into a signed step for adjusting numbers.
 */
package dev.gartedex.litecore.gui.builder;

import dev.gartedex.litecore.Utils.NBTUtils;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GuiAction {
	public GuiAction(InventoryClickEvent event) {
		ItemStack item = event.getCursor();

		if (item != null && !item.getType().isAir()) this.cursor = item;
		if (event.isLeftClick()) this.left = true;
		if (event.isRightClick()) this.right = true;
		if (event.isShiftClick()) this.shift = true;
		// Any click that is neither left nor right, such as a drop key or a number key, counts as
		// a drop.
		if (!this.left && !this.right) this.drop = true;
		ItemStack c = event.getCurrentItem();
		if (c != null && !c.getType().isAir()) this.current = c;
		if (this.current != null) {
			// The id is read only when a non-air item was clicked; otherwise it stays null and
			// has_int_id returns false.
			String nbt = NBTUtils.readNbtString(this.current, "id");
		    if(nbt != null) this.id = nbt;
		}
	}	

	private ItemStack cursor = null;
	private ItemStack current = null;
	private boolean shift = false;
	private boolean left = false;
	private boolean right = false;
	private boolean drop = false;
	private String id;
	
	public boolean is_drop() {
		return drop;
	}
	
	public boolean is_right() {
		return right;
	}
	
	public boolean is_left() {
		return left;
	}
	
	public boolean is_shift() {
		return shift;
	}
	
	public boolean has_int_id() {
		try {
			Integer.parseInt(id);
			return true;
		} catch (Throwable ignore) {
			return false;
		}
	}
	
	/**
	 * Returns -1 when the id is missing or not a number.
	 */
	public int get_int_id() {
		try {
			return Integer.parseInt(id);
		} catch (Throwable ignore) {
			return -1;
		}
	}
	
	/**
	 * Left gives 1, right gives -1, shift-left gives 10 and shift-right gives -10; a drop always
	 * gives 0.
	 */
	public int get_multiplier() {
		int multi = 1;
		if (right) multi = -1;
		if (shift) multi *= 10;
		if (drop) multi = 0;
		return multi;
	}
	
	public ItemStack get_cursor() {
		return cursor;
	}
	
	/**
	 * True only when the player held a non-air item on the cursor while clicking.
	 */
	public boolean has_insert() {
		return cursor != null ? true : false;
	}
}
