/*
 * Holds the values a GuiBuilder puts into one menu, as a GuiQueue per key. Keys are icon patterns,
 * read by gen_icon, or "%name%" placeholders, read by setData. put appends text or items to the
 * key's queue and creates the queue on first use. "@add@" and add_button instead mark the queue to
 * show an add button when it runs out.
 */
package dev.gartedex.litecore.gui.builder;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class GuiData {
	
	/**
	 * Matched in GuiBuilder.gen_icon, where a lore line containing it is left out.
	 */
	public static String skip = "@skip@";
	/**
	 * Joins several command actions into one NBT value.
	 */
	public static String delimiter = "^#^";
	
    Map<String, GuiQueue> data = new HashMap<String, GuiQueue>();
    public GuiData() {}
    
    public void add_skip(String key) {
    	this.put(key, skip);
    }
    
    public void add_button(String key) {
    	GuiQueue que = data.get(key);
    	if(que == null) {
    		que = new GuiQueue();
    		data.put(key, que);
    	}
    	que.end_add = true;
    	que.has_icons = true;
    }
    
    public void put(String key, int d) {
    	this.put(key, String.valueOf(d));
    }
    
    public void put(String key, String d) {
    	GuiQueue que = data.get(key);
    	if(que == null) {
    		que = new GuiQueue();
    		data.put(key, que);
    	}
    	if(d != null && d.equals("@add@")) {
        	que.end_add = true;
        	que.has_icons = true;
        	return;
    	}
    	if(d == null) {
    		d = "null";
    	}
    	que.put(d);
    }
    
    public void put(String key, LiteItem d) {
    	// A null item becomes plain paper, so it still takes up a slot.
    	if(d == null) d = new LiteItem(Material.PAPER);
    	GuiQueue que = data.get(key);
    	if(que != null) {
    		que.put(d);
    	} else {
    		que = new GuiQueue(d);
    		data.put(key, que);
    	}
    }

    public GuiQueue get(String key) {
    	return data.get(key);
    }

}
