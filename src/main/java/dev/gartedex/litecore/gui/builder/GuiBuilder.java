/*
 * Describes a chest menu as rows of space-separated slot tokens (map) plus Icon definitions, and
 * builds a Bukkit Inventory from them. enable_page and init_page adapt the layout for paging. They
 * may insert extra copies of the content row and report how many items to skip and whether a next
 * page exists. enable_page also swaps the "N" token through set_empty and appends a page counter
 * to title. init fills each slot from global_icons or from an Icon through gen_icon, which draws
 * values from a GuiData. setData resolves %key% placeholders. Paging changes map and title in
 * place.
 */
package dev.gartedex.litecore.gui.builder;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.gui.CustomInventoryHolder;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.plugins.PlaceholderAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiBuilder {
	public String sound;
	public String title;
	public List<Icon> icons = new ArrayList<Icon>(); 
	/**
	 * init counts one slot per token and getSize assumes nine per row, so each row is expected to
	 * hold nine tokens.
	 */
	public List<String> map = new ArrayList<String>(List.of("0 0 0 0 0 0 0 0 0", "0 0 0 0 0 0 0 0 0", "0 0 0 0 0 0 0 0 0"));  

	public int getSize() {
		return map.size() * 9;
	}
	
	/**
	 * Replaces only the pos-th occurrence of old_val, counting from 1 left to right and top to
	 * bottom; -1 replaces the first. For example, swap("A", "B", 2) on "A A A" gives "A B A".
	 * Nothing changes if there are fewer matches.
	 */
	public void swap(String old_val, String new_val, int pos) {
		int count = 0;
		for (int i = 0; i < map.size(); i++) {
			String[] parts = map.get(i).split(" ");
			for (int j = 0; j < parts.length; j++) {
				if (parts[j].equals(old_val)) {
					count++;
					if (count == pos || pos == -1) {
						parts[j] = new_val;
						map.set(i, String.join(" ", parts));
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Each Icon is rebuilt through its copy constructor and map goes into a new list, so adding
	 * rows or swapping tokens on the clone leaves this builder's layout as it was.
	 */
	@Override
    public GuiBuilder clone() {
        GuiBuilder builder = new GuiBuilder();
        builder.sound = this.sound;
        builder.title = this.title;
        for(Icon icon : this.icons) {
        	builder.icons.add(new Icon(icon));
        }
        builder.map = new ArrayList<>(map);
        return builder; 
    }
	
	/**
	 * When there is no next page, the "N" token becomes its if_empty_id. With more than one page
	 * the title gets "gui.page_status" with a one-based page number, so page 0 of 3 shows now 1
	 * and all 3. Each call appends to title again.
	 */
	public PageSystem enable_page(int size, int page, boolean unlock) {
	    PageSystem system = init_page(size, page, unlock);
	    if(!system.has_next) {
	    	set_empty("N");
	    }
	    if(system.pages > 1) {
	    	String msg = LanguagesManager.lang("gui.page_status");
	        if (msg != null) {
	        	msg = msg.replace("%now%", String.valueOf(page+1));
	        	msg = msg.replace("%all%", String.valueOf(system.pages));
	            title = title + " " + msg;
	         }
	    }
	 
	    return system;
	}
	
	/**
	 * Same as the three-argument form with unlock set to true.
	 */
	public PageSystem enable_page(int size, int page) {
	    PageSystem system = init_page(size, page, true);
	    if(!system.has_next) {
	    	set_empty("N");
	    }
	    if(system.pages > 1) {
	    	String msg = LanguagesManager.lang("gui.page_status");
	        if (msg != null) {
	        	msg = msg.replace("%now%", String.valueOf(page+1));
	        	msg = msg.replace("%all%", String.valueOf(system.pages));
	            title = title + " " + msg;
	         }
	    }
	 
	    return system;
	}

	/**
	 * The content marker is the character at index 2 of the second row, so map needs at least two
	 * rows. Markers are counted as single characters. Example: a row "X C C C C C C C X" gives
	 * count 7 and pageToll 21. With 50 items on page 1, skip is 21 and 29 items remain, which need
	 * ceil(29/7) = 5 rows. The 4 extra rows are capped at 2, has_next is 50 - 42 > 0 and pages is
	 * 70 / 21 = 3.
	 */
	public PageSystem init_page(int item_size, int page, boolean unlock) {
	    int count;
	    String itemLine = map.get(1);
	    int skip = 0;
	    int pageToll = 0;
	    
	    if(unlock) {
		    // Посчитать сколько иконок входит в строку с контентом
		    count = (int) itemLine.chars().filter(c -> c == itemLine.charAt(2)).count();
		    int maxLines = 3;
		    // If the first row also holds the marker, a page counts four rows' worth of content.
		    if(map.get(0).contains(""+itemLine.charAt(2))) {
		    	maxLines = 4;
		    }
		    // сколько иконок на одной странице
		    pageToll = count * maxLines;
	
		    // Сколько иконок, чтобы пропустить
		    skip = page * pageToll; 
		    // Сколько иконок осталось для этой и следующих страниц
		    int need_free_size = item_size - skip;
		     
		    if(need_free_size < 0) {
		    	need_free_size = 0;
		    }

		    int need_lin_amount = (int) Math.ceil((double) need_free_size / count);
		    int add_lines = need_lin_amount - 1;
		    
		    if(add_lines < 0) {
		    	add_lines = 0;
		    }
		    
		    if(add_lines > 2) {
		    	add_lines = 2;
		    }
		    
		    for(int i = 0; i < add_lines; i++) {
		    	// Copies are inserted just above the last row, so the last row stays at the bottom
		    	// while the layout grows to at most five rows.
		    	map.add(map.size() - 1, itemLine);
		    }
	    } else {
		    // Locked layouts never grow; every marker character in every row counts, and one page
		    // holds exactly that many.
		    count = 0;
		    for(String line : map) {
			    count += (int) line.chars().filter(c -> c == itemLine.charAt(2)).count();
		    }
		    pageToll = count;
	    	skip = page * pageToll;
	    }
 
	    PageSystem system = new PageSystem();
	    // skip is capped at item_size, so a page past the end skips everything instead of going
	    // beyond the list.
	    system.skip = Math.min(skip, item_size);
	    system.has_next = (item_size - (skip + pageToll)) > 0;
	    system.pages = (item_size + pageToll - 1) / pageToll;
	   
	    return system;
	}
	
	/**
	 * Icons on the "global_icons" page are checked first, and the first match with an if_empty_id
	 * ends the search before local icons are tried. The replacement works on raw row text, not on
	 * whole tokens.
	 */
	public void set_empty(String icon_name) {
		GuiBuilder global_page = LiteCore.customization.getPage("global_icons");
		if(global_page != null) {
			for(Icon icon : global_page.icons) {
				if(icon.id == null || icon.if_empty_id == null) continue;
				if(!icon.id.equals(icon_name)) continue;
				map = map.stream()
			            .map(line -> line.replace(icon.id, icon.if_empty_id))
			            .collect(Collectors.toList());
				return;
			} 
		}
		for(Icon icon : icons) {
			if(icon.id == null || icon.if_empty_id == null) continue;
			if(!icon.id.equals(icon_name)) continue;
			map = map.stream()
		            .map(line -> line.replace(icon.id, icon.if_empty_id))
		            .collect(Collectors.toList());
			return;
		}
	}
	
	public Icon get_icon_by_id(String id) {
		for(Icon icon : icons) {
			if(icon.id.equals(id)) {
				return icon;
			}
		}
		return null;
	}
	
	/**
	 * Items for tokens that have no Icon in the builder being drawn; shared by every builder.
	 */
	public static Map<String, ItemStack> global_icons = new HashMap<String, ItemStack>();
	/**
	 * The first pass places global items. The second pass lets the builder's own icons fill their
	 * slots. The slot index counts tokens across rows, so row r, token c is slot r * 9 + c.
	 */
	public Inventory init(GuiData gi, Player player) {
		String t = setData(title, gi, player);
		Inventory inventory = Bukkit.createInventory(new CustomInventoryHolder(), getSize(), ColorManager.setMultiplyHexColor(t));
		List<String> ids = new ArrayList<String>();
		for(Icon i : this.icons) {
			ids.add(i.id);
		}

		int pos = 0;
		for(String line : map) {
			String[] parts = line.split(" ");
			for(String pat : parts) {
				if(!ids.contains(pat) && global_icons.containsKey(pat)) {
					inventory.setItem(pos, global_icons.get(pat));
				}
				pos ++;
			}
		}
		
		// gen_icon runs once per matching slot. Once it returns air, the rest of that icon's slots
		// get the if_empty_id icon. Without an if_empty_id, the remaining slots in that row get
		// air and later rows are left alone.
		for(Icon icon : this.icons) {  
			boolean end = false;
			pos = 0;
			for(String line : map) {

				if(end && icon.if_empty_id == null) break;
				String[] parts = line.split(" ");
				for(String pat : parts) {
					if(pat.equals(icon.id)) {
						ItemStack item = new ItemStack(Material.PAPER);
						if(!end) {
							item = gen_icon(gi, icon, player);
							if(item.getType().isAir()) {
								end = true;
							}
						}
						if(end) {
							Icon empty_icon = get_icon_by_id(icon.if_empty_id);
							item = gen_icon(gi, empty_icon, player);
						}

						inventory.setItem(pos, item);
						
					}
					pos ++;
				}
			}
		}
		return inventory;
	}
	
	/**
	 * The GuiQueue is looked up by the icon's pattern. When it is marked has_icons, each call
	 * takes the next queued item as the base.
	 */
	public ItemStack gen_icon(GuiData gi, Icon icon, Player player) {
	  	LiteItem item = new LiteItem(Material.PAPER);
	  	if(icon == null) return new ItemStack(Material.AIR);
	  	LiteItem template = icon.get_icon();
	  	GuiQueue queue = gi.get(icon.pattern);
	  	// With an empty queue, the first call after add_button or "@add@" returns a one-time "add"
	  	// book, because end_add is cleared. Calls after that return air, which tells init to stop.
	  	if(queue != null && queue.has_icons) {
	  		if(queue.item.isEmpty()) {
	  			if(queue.end_add) {
	  				queue.end_add = false;
	  				
	  				LiteItem i = new LiteItem(Material.WRITABLE_BOOK);
	  				i.display_name = "§f" + LanguagesManager.lang("gui.add");
	  				i.add_nbt("sound", "ITEM_BOOK_PAGE_TURN:1:1");
	  				i.add_nbt("gui", "add");
	  				return new ItemStack(i.get_item());
	  			}
	  	  		return new ItemStack(Material.AIR);
	  		} else {
	  	  		item = new LiteItem(queue.get_item());
	  	  		if(template != null) {
	  	  			// The template takes the queued item's material and lore, and the item's own
	  	  			// lore is cleared. As a result, the merge below puts the template's lines
	  	  			// first and then the queued lines, all passed through setData.
	  	  			template.material = item.material;
	  	  			if(item.lore != null) {
	  	  				if(template.lore != null) {
	  	  					template.lore.addAll(item.lore);
	  	  				} else {
	  	  					template.lore = item.lore;
	  	  				}
	  	  				item.lore = null;
	  	  			}
	  	  		}
	  	  		
	  		}
	  	}
	  	
	  	// These NBT tags carry the slot's behavior. The sound comes from the icon, or failing that
	  	// from the builder.
	  	if(icon.pattern != null) {
	  		item.add_nbt("gui", icon.pattern);
	  	}
	  	if(icon.sound != null) {
	  		item.add_nbt("sound", icon.sound);
	  	} else if(this.sound != null){
	  		item.add_nbt("sound", this.sound);
	  	}
	  	if(icon.actions != null) {
	  		List<String> commands = new ArrayList<String>();
	  		for(String action : icon.actions) {
	  			if(action.startsWith("open:")) {
	  				item.add_nbt("open", action.replace("open:", ""));
	  			}
	  			if(action.startsWith("command:")) {
	  				commands.add(action.replace("command:", ""));
	  				item.add_nbt("command", action.replace("command:", ""));
	  			}
	  		}
	  		// The joined list is the last write to the command tag, so "command:a" and "command:b"
	  		// give "a^#^b".
	  		if(!commands.isEmpty()) {
	  			item.add_nbt("command", String.join(GuiData.delimiter, commands));
	  		}
	  	}

	  	if(template == null) {
	  		return item.get_item();
	  	}
	  	
	  	
        if (template.link != null) item.link = template.link;
        if (template.material != null) item.material = template.material;
        if (template.display_name != null) item.display_name = setData(template.display_name, gi, player);
        if (template.lore != null && !template.lore.isEmpty()) {
            List<String> added = new ArrayList<String>();
            for(String line : template.lore) {
            	String parse = setData(line, gi, player);
            	// Lines that resolve to GuiData.skip are dropped, so GuiData.add_skip can hide a
            	// lore line.
            	if(parse.contains("@skip@")) continue;
            	added.add(parse);
            }
            if(item.lore != null) {
                item.lore.addAll(added);
            } else {
            	item.lore = added;
            }
        }
        if (template.head_url != null) item.head_url = template.head_url;
        if (template.custom_model_data != null) item.custom_model_data = template.custom_model_data;
        if (template.item_model != null) item.item_model = template.item_model;
        if (template.effects != null) item.effects = template.effects;
	  	
       
	  	return item.get_item();
	}
	
	/**
	 * Null, empty or single-space text gives " ". Without a GuiData the text comes back unchanged.
	 * A %key% with a queued value takes that value and then goes through langAll. Otherwise it
	 * takes lang(key) and then PlaceholderAPI. The matcher scans the original text, so
	 * placeholders brought in by a replacement are not matched by the regex.
	 */
	public String setData(String data, GuiData gi, Player player) {
		if(data == null || data.isEmpty() || data.equals(" ")) return " ";
		if(gi == null) return data;
        String regex = "%([^ ]*?)%";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        while(matcher.find()) {
            String match = matcher.group(1);
            GuiQueue queue = gi.get("%" + match + "%");
            if(queue != null) {
            	String d = queue.get();
            	if(d != null) {
            		data = data.replace("%" + match + "%", d);
            		data = LanguagesManager.langAll(data);
            	} else {
            		data = data.replace("%" + match + "%", LanguagesManager.lang(match));
					data = PlaceholderAPI.parse(player, data);
             	}
            } else {
        		data = data.replace("%" + match + "%", LanguagesManager.lang(match));
				data = PlaceholderAPI.parse(player, data);
            }
        }
		return data;
	}
}
