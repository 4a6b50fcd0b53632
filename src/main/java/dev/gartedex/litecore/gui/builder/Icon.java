/*
 * Describes one icon of a GUI layout: its id, pattern, item, actions and sound. The copy
 * constructor builds a new ArrayList of the actions and a new LiteItem from the source item.
 * get_icon likewise returns a new LiteItem built from the stored one, or a paper item when none is
 * set.
 */
package dev.gartedex.litecore.gui.builder;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Icon {

    public String id;
    public String if_empty_id;
    public String pattern;
    public LiteItem icon;
    public List<String> actions;
    public String sound;

    public Icon(Icon copy) {
        this.id = copy.id;
        this.if_empty_id = copy.if_empty_id;
        this.pattern = copy.pattern;

        if (copy.icon != null) this.icon = new LiteItem(copy.icon);

        if (copy.actions != null) this.actions = new ArrayList<>(copy.actions);
        this.sound = copy.sound;

    }

    public Icon(ItemStack item) {
        this.icon = new LiteItem(item);
    }

    public Icon(Material material) {
        this.icon = new LiteItem(material);
    }

    public LiteItem get_icon() {

        if (this.icon == null) return new LiteItem(Material.PAPER);

        return new LiteItem(this.icon);
    }
}
