/*
 * Static helpers that change an ItemStack's name, lore, model, skull texture, durability and
 * glint. Most follow one pattern: fetch the item meta, change it, then write it back with
 * setItemMeta, because Bukkit's getItemMeta hands out a copy and changes to it are otherwise lost.
 * Helpers treat missing meta differently: most return null, while setModel(int) and setLore with
 * an index return the item unchanged. The version-dependent calls (setItemModel, ItemStack#damage,
 * skin profiles and getAsString) are reached by reflection or wrapped in catches, so servers
 * without them either fall back or skip the change.
 */
package dev.gartedex.litecore.Utils;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class ItemEdit {

    /**
     * Returns null, leaving the item untouched, when it has no meta or name is null. Otherwise it
     * returns the same item.
     */
    public static ItemStack setDisplayName(ItemStack item, String name) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        if (name == null) return null;
        im.setDisplayName(name);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Appends name to the current display name, so Rod with " +1" becomes "Rod +1".
     */
    public static ItemStack addDisplayName(ItemStack item, String name) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        if (name == null) return null;
        String dName = im.getDisplayName();
        im.setDisplayName(dName + name);
        item.setItemMeta(im);
        return item;
    }

    public static void setHead(ItemStack itemStack, OfflinePlayer offlinePlayer) {
        // Items of any other material are left as they are.
        if (itemStack.getType() != Material.PLAYER_HEAD) {
            return;
        }
        SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
        if (skullMeta == null) return;
        skullMeta.setOwningPlayer(offlinePlayer);
        itemStack.setItemMeta(skullMeta);
    }

    public static ItemStack setModel(ItemStack is, int id) {
        ItemMeta im = is.getItemMeta();
        if (im == null) return is;
        im.setCustomModelData(id);
        is.setItemMeta(im);
        return is;
    }

    public static void setModel(ItemStack is, String id) {
        try {
            ItemMeta meta = is.getItemMeta();
            if (meta == null) {
                return;
            }
            String k = "minecraft";
            String v = id;
            // An id like custom:rod gives namespace custom and key rod, and an id without a colon
            // uses the minecraft namespace. Only the first two colon-separated parts are used.
            String[] args = id.split(":");
            if (args.length > 1) {
                k = args[0];
                v = args[1];
            }
            // Looked up reflectively on the runtime meta class, inherited public methods included.
            // If the method is absent, the exception is printed and the item keeps its model.
            Method method = meta.getClass().getMethod("setItemModel", NamespacedKey.class);
            method.setAccessible(true);
            method.invoke(meta, new NamespacedKey(k, v));
            is.setItemMeta(meta);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the text between Value:" and the next quote from the skull meta's string form. Returns
     * null when there is no Value:" marker, no closing quote follows or getAsString is missing at
     * runtime.
     */
    public static String get_head_texture(ItemStack is){
        ItemMeta im = is.getItemMeta();
        if (im instanceof SkullMeta){
            String json = null;
            SkullMeta skull = (SkullMeta) im;
            try {
                json = skull.getAsString();
                String target = "Value:\"";
                // When the marker is missing, indexOf gives -1 and startIndex becomes 6, one below
                // the marker's 7-character length, which the check below catches.
                int startIndex = json.indexOf(target) + target.length();
                int endIndex = json.indexOf("\"", startIndex);
                if (endIndex == -1 || startIndex < target.length()){
                    return null;
                }
                return json.substring(startIndex, endIndex);
            }
            catch (NoSuchMethodError e){
                return null;
            }
        }
        return null;
    }

    public static ItemStack setSkull(ItemStack is, String url) {
        // The parameter holds a texture hash that is appended to the texture server's base
        // address, not a full address.
        url = "https://textures.minecraft.net/texture/"+url;
        ItemMeta im = is.getItemMeta();
        if (im instanceof SkullMeta){
            SkullMeta meta = (SkullMeta) im;
            try {
                // A profile with the fixed UUID(1,1) carries the skin. On any Exception or Error
                // the method returns a new plain player head with two lore lines instead and
                // leaves the caller's stack unchanged. Items without SkullMeta are returned
                // untouched.
                PlayerProfile playerProfile = Bukkit.createPlayerProfile(new UUID(1,1));
                playerProfile.getTextures().setSkin(new URL(url));
                meta.setOwnerProfile(playerProfile);
                is.setItemMeta(meta);
            }catch (Exception | Error e){
                is = new ItemStack(Material.PLAYER_HEAD);
                addLore(is,"§7Custom Head only for 1.18+");
                addLore(is,"§7Please edit this Item");
            }
        }
        return is;
    }

    public static ItemStack getSkull(String url) {
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        return setSkull(skull, url);
    }

    /**
     * A leading <insert_position:N> tag inserts the text at 1-based line N, so
     * <insert_position:3>Hi puts Hi at index 2. A non-numeric N throws NumberFormatException. With
     * no existing lore, the text becomes the only line and the position is ignored.
     */
    public static ItemStack addLore(ItemStack itemStack, String lore){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return null;
        List<String> loreList = im.getLore();
        int pos = -1;
        String prefix = "<insert_position:";
        if (lore.startsWith(prefix)) {
            int endIndex = lore.indexOf('>');
            if (endIndex != -1) { 
                String numPart = lore.substring(prefix.length(), endIndex);
                pos = Integer.parseInt(numPart) - 1;
                lore = lore.substring(endIndex + 1); 
            }
        }
        if (loreList == null) {
            loreList = List.of(lore); 
        } else {
            if (pos != -1) {
                loreList.add(pos, lore);
            } else {
                loreList.add(lore);
            }
        }
        im.setLore(loreList);
        itemStack.setItemMeta(im);
        return itemStack;
    }
    /**
     * Inserts at a 0-based index into the existing lore. With no lore, the text becomes the only
     * line.
     */
    public static ItemStack addLore(ItemStack itemStack, String lore, int index){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return null;
        List<String> loreList = im.getLore();
        if (loreList == null){
            loreList = List.of(lore);
        }
        else{
            loreList.add(index,lore);
        }
        im.setLore(loreList);
        itemStack.setItemMeta(im);
        return itemStack;
    }

    public static ItemStack setLore(ItemStack itemStack, String lore, int index){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return itemStack;
        List<String> loreList = im.getLore();
        
        // Pads with empty lines until index exists. With one line and index 3, empty lines fill
        // indexes 1 to 3, and index 3 is then replaced.
        if (loreList == null){
            loreList = new ArrayList<>();
            for (int i = 0; i <= index; i++) {
                loreList.add("");
            }
        } else {
            if (index >= loreList.size()) {
                for (int i = loreList.size(); i <= index; i++) {
                    loreList.add("");
                }
            }
        }
    
        loreList.set(index, lore);
    
        im.setLore(loreList);
        itemStack.setItemMeta(im);
        return itemStack;
    }
    
    public static ItemStack setLore(ItemStack itemStack, String lore){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return null;
        if (lore == null) return null;
        // Each line break starts a new lore line, so text with one break gives two lines, and any
        // existing lore is replaced.
        List<String> loreList = List.of(lore.split("\n"));
        im.setLore(loreList);
        itemStack.setItemMeta(im);
        return itemStack;
    }

    public static ItemStack addLore(ItemStack itemStack, List<String> lore){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return null;
        List<String> loreList = im.getLore();
        // With no lore yet, the given list itself becomes the lore.
        if (loreList == null){
            loreList = lore;
        }
        else{
            loreList.addAll(lore);
        }
        im.setLore(loreList);
        itemStack.setItemMeta(im);
        return itemStack;
    }
    public static ItemStack addLore(ItemStack itemStack, List<String> lore, int index){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return null;
        List<String> loreList = im.getLore();
        if (loreList == null){
            loreList = lore;
        }
        else{
            // The new lines are placed before all existing lines.
            loreList.addAll(0,lore);
        }
        im.setLore(loreList);
        itemStack.setItemMeta(im);
        return itemStack;
    }

    public static ItemStack setLore(ItemStack itemStack, List<String> lore){
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return null;
        im.setLore(lore);
        itemStack.setItemMeta(im);
        return itemStack;
    }

    public static ItemStack setMaterial(ItemStack itemStack, Material material){
        itemStack.setType(material);
        return itemStack;
    }

    public static ItemStack setAmount(ItemStack itemStack, int amount){
        itemStack.setAmount(amount);
        return itemStack;
    }

    public static ItemStack addDamage(ItemStack itemStack, int amount){
        // Items with no durability are returned untouched.
        if (itemStack.getType().getMaxDurability() == 0) return itemStack;
        ItemMeta im = itemStack.getItemMeta();
        if (im instanceof Damageable){
            Damageable meta = (Damageable) im;
            meta.setDamage(meta.getDamage() + amount);
            // Damage past the maximum resets to 0. With max 64 and damage 60, adding 10 gives 70,
            // which exceeds 64, so damage becomes 0. Landing exactly on 64 is kept.
            if (meta.getDamage() - itemStack.getType().getMaxDurability() > 0){
                meta.setDamage(0);
            }
            itemStack.setItemMeta(meta);
        }
        return itemStack;
    }

    /**
     * Wears an item by one point for a player who is not in creative mode. If the reflective call
     * fails for any reason other than the method being absent, the error is printed and the manual
     * path still runs.
     */
    public static void hit_damage(Player player, ItemStack item) {
        if (item == null || player == null) return;
        if (player.getGameMode() == GameMode.CREATIVE) return;
        // Newer servers provide ItemStack#damage(int, LivingEntity); fall back to manual damage otherwise
        try {
            Method damageMethod = ItemStack.class.getMethod("damage", int.class, LivingEntity.class);
            damageMethod.invoke(item, 1, player);
            return;
        } catch (NoSuchMethodException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int unbreaking = item.getEnchantmentLevel(Enchantment.DURABILITY);
            if (unbreaking > 0) {
                // Unbreaking level N applies damage with chance 1/(N+1). At level 3 the item is
                // damaged only when the random draw is at most 0.25.
                double chance = 1.0 / (unbreaking + 1);
                if (Math.random() > chance) return;
            }
            ItemMeta meta = item.getItemMeta();
            // Items without durability (max durability 0) are left alone.
            if (!(meta instanceof Damageable) || item.getType().getMaxDurability() <= 0) return;
            Damageable dmg = (Damageable) meta;
            int newDamage = dmg.getDamage() + 1;
            // Reaching max durability removes the item from the player's inventory instead of
            // storing the damage.
            if (newDamage >= item.getType().getMaxDurability()) {
                player.getInventory().remove(item);
            } else {
                dmg.setDamage(newDamage);
                item.setItemMeta(meta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a hidden Unbreaking 1 enchantment to give the item a glint. On hit_damage's manual
     * path, that level also halves how often the item takes damage.
     */
    public static void add_shiny(ItemStack itemStack) {
        ItemMeta im = itemStack.getItemMeta();
        if (im == null) return;
        im.addEnchant(Enchantment.DURABILITY, 1, true);
        im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemStack.setItemMeta(im);
    }
}
