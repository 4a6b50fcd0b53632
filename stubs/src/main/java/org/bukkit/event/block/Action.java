// Stand-in for the Bukkit API's event.block.Action (host server API), written from LiteFish's callers.
package org.bukkit.event.block;

/** What a PlayerInteractEvent click was. */
public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
