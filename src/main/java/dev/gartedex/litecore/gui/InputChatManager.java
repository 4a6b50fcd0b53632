/*
 * Collects one typed chat answer from a player, checks it against a named type and returns the
 * result through a CompletableFuture. getMessage registers the instance in the static stack under
 * the player's UUID string. It then sends the prompt and starts a once-a-second title countdown.
 * onMessage is public and is how an answer arrives; the countdown also calls it with null when
 * time runs out. Each onMessage path completes the future, either with the accepted text (or a
 * seconds count for TIME) or with null, and then drops the instance from stack.
 */
package dev.gartedex.litecore.gui;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.plugins.regions.RegionProvider;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class InputChatManager {
    /**
     * Live prompts keyed by player UUID string, at most one per player; a later getMessage for the
     * same player overwrites the entry.
     */
    public final static HashMap<String, InputChatManager> stack = new HashMap<>();

    private CompletableFuture<String> future;
    private int timeOut = 30;
    private String uuid;
    private Player player;
    String main_message;
    String type;
    
    public InputChatManager(String message, int time) {
        this.main_message = message;
        // The timer's first tick runs on the next server tick and decrements before showing, so the extra second
        // makes the first title show the requested time: 30 gives 31, first title 30, last title
        // 0.
        timeOut = time + 1;
    }
    
    /**
     * Same as the other constructor, but the prompt is the localized "input.enter_value" text.
     */
    public InputChatManager(int time) {
        this.main_message = LanguagesManager.lang("input.enter_value");
        timeOut = time + 1;
    }
    
    /**
     * type chooses the check in onMessage, and any type string not listed there accepts the text
     * as is. The inventory is closed because the answer comes through chat.
     */
    public CompletableFuture<String> getMessage(Player player, String type) {
        this.player = player;
        this.type = type;
        future = new CompletableFuture<String>();
    	uuid = player.getUniqueId().toString();
        // Must happen before the timer starts, because every tick first checks that stack still
        // maps the player to this instance and cancels otherwise.
        stack.put(player.getUniqueId().toString(), this);
        player.closeInventory();

    	player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
    	MessageManager.sendMessage(player, main_message);
    	
        // The "input.timer" text carries a %time% placeholder that each tick fills with the
        // seconds left; the localized enter-value text is reused as the title line.
        String timer = LanguagesManager.lang("input.timer");
        String timerEnter = LanguagesManager.lang("input.enter_value");
    	
        // Ticks every 20 server ticks (1 s) on the server thread. It stops itself once the
        // player's entry in stack is no longer this prompt, so a prompt that got an answer or was
        // replaced by a new one ends its countdown on the next tick.
        new BukkitRunnable() {
            @Override
            public void run() {
            	timeOut --;
	        	if (stack.get(player.getUniqueId().toString()) != InputChatManager.this) {
	        		this.cancel();
	        		return;
	        	}

            	player.sendTitle(timerEnter, timer.replace("%time%", String.valueOf(timeOut)), 0,  40, 0);
            	
            	// At zero the entry is removed and the timer cancelled before onMessage(null), so
            	// the countdown cannot fire again. The player then sees the invalid-values message
            	// with "null" as the text.
            	if (timeOut == 0) {
            		stack.remove(player.getUniqueId().toString());
            		this.cancel();
            		onMessage(null);
            	} 
            }
        }.runTaskTimer(LiteCore.plugin, 0, 20);
        
    	return future;
    }
    
    /**
     * CompletableFuture.complete has no effect once the future is done, so a second call can show
     * messages again but cannot change the value already delivered.
     */
    public void onMessage(String msg) {
    	if (msg == null) {
    		sendBad(null);
    		removeFromStack();
        	future.complete(null);
    		return;
    	}
        // This marker string ends the prompt with the "input.cancel_move" text instead of the
        // invalid-values text.
        if (msg.equals("@on_move_cancel@")) {
    		sendBad("@on_move_cancel@");
    		removeFromStack();
        	future.complete(null);
    		return;
        }
    	// Color codes are stripped before any check, so the completed value is always the
    	// uncolored text.
    	msg = ChatColor.stripColor(msg);
    	
    	switch (type) {
    		case "INT":
    			try {
    				// Only the parse is checked; the future gets the string itself. For example
    				// "42" completes with "42", while "4.2" completes with null and shows the
    				// invalid message.
    				Integer.parseInt(msg);
        			future.complete(msg);
        	    	sendGood();
    			}catch (Exception err) {
    	    		future.complete(null);
    	    		sendBad(msg);
    			}
    			break;
    		case "DOUBLE":
    			try {
    				Double.parseDouble(msg);
        	    	future.complete(msg);
        	    	sendGood();
    			}catch (Exception err) {
    	    		future.complete(null);
    	    		sendBad(msg);
    			}
    			break;
    		case "MATERIAL":
    			try {
    				// The check upper-cases the text, but the future gets it as typed, so "stone"
    				// is accepted and returned as "stone".
    				Material.valueOf(msg.toUpperCase());
        			future.complete(msg);
        	    	sendGood();
    			}catch (Exception err) {
    	    		future.complete(null);
    	    		sendBad(msg);
    			}
    			break;

    		case "TIME":
    			try {
    				// All three spellings of "no limit" are normalized to "-1".
    				if (msg.equals("-1") || msg.equals("inf") || msg.equals("infinity")) {
            			future.complete("-1");
            			sendGood();
            			break;
    				}
    				boolean valid = false;
    				int allTime = 0;
    				// Each number-plus-unit pair adds to a total in seconds, and any text between
    				// pairs is ignored. For "1h30m" the total is 3600 + 1800 = 5400, so the future
    				// gets "5400". A repeated unit adds up, so "5s5s" gives 10. Text with no pair,
    				// such as "10x", completes with null.
    				String pattern = "(\\d+)(h|m|s)";
    		        Pattern compiledPattern = Pattern.compile(pattern);
    		        Matcher matcher = compiledPattern.matcher(msg);
    		        int hours = 0;
    		        int minutes = 0;
    		        int seconds = 0;
    		        while (matcher.find()) {
    		        	valid = true;
    		            int value = Integer.parseInt(matcher.group(1));
    		            String unit = matcher.group(2);
    		            switch (unit) {
    		                case "h":
    		                    hours = value;
    		                    allTime += hours * 60 * 60;
    		                    break;
    		                case "m":
    		                    minutes = value;
    		                    allTime += minutes * 60;
    		                    break;
    		                case "s":
    		                    seconds = value;
    		                    allTime += seconds;
    		                    break;
    		            }
    		        }
    		        if (valid) {
        				future.complete(String.valueOf(allTime));
                    	sendGood();
    		        } else {
    		        	future.complete(null);
   	    	    		sendBad(msg);
    		        }
    			}catch (Exception err) {
    	    		future.complete(null);
    	    		sendBad(msg);
    			}
    			break;
    			
        	case "LOCATION":
        		try {
        			// At least three comma-separated numbers are needed; with fewer parts the
        			// array index throws, and the catch treats that as invalid. Parts after the
        			// third are not checked, so "1,64,-3" passes and "1,64" fails.
        			String[] args = msg.split(",");
        			Double.parseDouble(args[0]);
        			Double.parseDouble(args[1]);
        			Double.parseDouble(args[2]);
        			future.complete(msg);
            	    sendGood();
        			
    			}catch (Exception err) {
    	    		future.complete(null);
    	    		sendBad(msg);
    			}
        		break;
        	case "REGION": 
        		// The region name is looked up in the world the player is standing in at answer
        		// time.
        		if (RegionProvider.isRegion(player.getLocation().getWorld(), msg)) {
        			future.complete(msg);
           	    	sendGood();
        		} else {
        			future.complete(null);
           	    	sendBad(msg);
        		}
        		break;
        	case "WORLD":
        		// Bukkit.getWorld returns null for a name with no loaded world, and that null is
        		// what rejects the answer.
        		World world = Bukkit.getWorld(msg);
        		if (world != null) {
        			future.complete(msg);
           	    	sendGood();
        		} else {
        			future.complete(null);
           	    	sendBad(msg);
        		}
        		break;

        	case "SOUND":
    			try {
    				// Only the text before the first colon must name a Sound constant. A value
    				// like "ITEM_BOOK_PAGE_TURN:1:1" with volume and pitch therefore passes, and
    				// the whole string is returned.
    				Sound.valueOf(msg.toUpperCase().split(":")[0]);
           	    	future.complete(msg);
           	    	sendGood();
    			}catch (Exception err) {
    				future.complete(null);
           	    	sendBad(msg);
    			}
    			break;
        	default:
        	    // Any other type string completes with the stripped text unchanged.
        	    future.complete(msg);
        	    sendGood();
    	}

    	removeFromStack();
    }
    
    // Only this prompt's own entry goes; a newer prompt for the same player stays.
    private void removeFromStack() {
    	stack.remove(uuid, this);
    }
    
    private void sendGood() {
    	player.sendTitle(LanguagesManager.lang("input.values_accepted"), "", 0,  40, 0) ;
    	player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
    }
    
    /**
     * A null message becomes "null" so the %message% placeholder still has text on timeout. The
     * same text goes both to the title and to chat.
     */
    private void sendBad(String msg) {
    	if (msg == null) msg = "null";
    	player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
        if(msg.equals("@on_move_cancel@")) {
        	player.sendTitle(LanguagesManager.lang("input.cancel_move"), "", 0,  40, 0);
        	MessageManager.sendMessage(player, LanguagesManager.lang("input.cancel_move"));
        } else {
        	String m = LanguagesManager.lang("input.invalid_values");
        	m = m.replace("%message%", msg);
        	player.sendTitle(m, "", 0,  40, 0);
        	MessageManager.sendMessage(player, m);
        }
    }
}
