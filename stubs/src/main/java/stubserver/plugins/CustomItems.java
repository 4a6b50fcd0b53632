// Shared by the ItemsAdder, Nexo and MMOItems stand-ins: item templates, tagged stacks, placed blocks (stand-in runtime).
package stubserver.plugins;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/** One plugin's custom items (by id) and the custom blocks placed in the worlds. */
public class CustomItems {
    /** A custom item: the material it is made of and its display name (null: none). */
    public record Template(String id, Material material, String displayName) {
    }

    private record Placed(String id, Material material) {
    }

    private final Plugin owner;
    private final Map<String, Template> templates = new HashMap<>();
    private final Map<String, Placed> blocks = new HashMap<>();

    public CustomItems(Plugin owner) {
        this.owner = owner;
    }

    /** Set-up: adds the item, replacing one of the same id. */
    public Template define(String id, Material material, String displayName) {
        Template template = new Template(id, material, displayName);
        templates.put(id, template);
        return template;
    }

    public Template template(String id) {
        return id == null ? null : templates.get(id);
    }

    /** A new stack of the item carrying its id (and any extra tags) in the owner plugin's keys. */
    public ItemStack stack(Template template, Map<String, String> extraTags) {
        ItemStack stack = new ItemStack(template.material());
        ItemMeta meta = stack.getItemMeta();
        if (template.displayName() != null) meta.setDisplayName(template.displayName());
        meta.getPersistentDataContainer().set(key("id"), PersistentDataType.STRING, template.id());
        extraTags.forEach((k, v) -> meta.getPersistentDataContainer().set(key(k), PersistentDataType.STRING, v));
        stack.setItemMeta(meta);
        return stack;
    }

    /** A tag this plugin put on the stack, or null. */
    public String tag(ItemStack stack, String name) {
        if (stack == null || stack.getType().isAir()) return null;
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return null;
        return meta.getPersistentDataContainer().get(key(name), PersistentDataType.STRING);
    }

    /** Places the item's block there; false (nothing placed) when the id is unknown or not a block. */
    public boolean place(String id, Location location) {
        Template template = template(id);
        if (template == null || !template.material().isBlock()) return false;
        Block block = location.getBlock();
        block.setType(template.material());
        blocks.put(pos(block), new Placed(id, template.material()));
        return true;
    }

    /** The id of the custom block there, or null; a block changed since it was placed is forgotten. */
    public String placedAt(Block block) {
        Placed placed = blocks.get(pos(block));
        if (placed == null) return null;
        if (block.getType() != placed.material()) {
            blocks.remove(pos(block));
            return null;
        }
        return placed.id();
    }

    /** Removes the custom block there (the block becomes air); false when there was none. */
    public boolean remove(Location location) {
        Block block = location.getBlock();
        if (placedAt(block) == null) return false;
        blocks.remove(pos(block));
        block.setType(Material.AIR);
        return true;
    }

    private NamespacedKey key(String name) {
        return new NamespacedKey(owner, name);
    }

    private static String pos(Block block) {
        return block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();
    }
}
