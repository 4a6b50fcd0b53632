/*
 * Looks up Bukkit materials, particles and item stacks by enum name at run time, so code can refer
 * to entries the running server may lack. Each lookup catches any failure and returns a substitute
 * instead of throwing. The static constants are resolved once, at class load, through these
 * lookups.
 */
package dev.gartedex.litecore.versions;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;

public class VerItems {
    /**
     * If a name is missing, BUNDLE becomes a chest and the other two items become stone, because
     * getItem has no gold-ingot case.
     */
    public static final ItemStack BUNDLE = getItem("BUNDLE");
    public static final ItemStack RAW_GOLD = getItem("RAW_GOLD");
    public static final ItemStack AMETHYST_SHARD = getItem("AMETHYST_SHARD");
    public static final Material CAVE_VINES = getMaterial("CAVE_VINES");
    public static final Material CAVE_VINES_PLANT = getMaterial("CAVE_VINES_PLANT");

    public static Material getMaterial(String name) {
        try {
            return Material.valueOf(name);
        } catch (Error | Exception e) {
            Material material = Material.STONE;
            switch (name) {
                case "BUNDLE", "BARREL" -> material = Material.CHEST;
                case "RAW_GOLD", "AMETHYST_SHARD" -> material = Material.GOLD_INGOT;
                case "ECHO_SHARD" -> material = Material.NAME_TAG;
            }
            return material;
        }
    }
    public static Particle getParticle(String name) {
        try {
            return Particle.valueOf(name);
        } catch (Error | Exception e) {
            // Names without a case become ASH.
            Particle particle = Particle.ASH;
            switch (name) {
                case "WITCH" -> particle = Particle.PORTAL;

            }
            return particle;
        }
    }
    public static ItemStack getItem(String name) {
        try {
            return new ItemStack(Material.valueOf(name));
        } catch (Error | Exception e) {
            Material material = Material.STONE;
            switch (name) {
                case "BUNDLE" -> material = Material.CHEST;
            }
            return new ItemStack(material);
        }
    }
    public static ItemStack getBundle(List<ItemStack> items) {
        try {
            // Any failure here yields an empty chest and drops the given items.
            ItemStack bundle = new ItemStack(Material.BUNDLE);
            BundleMeta bundleMeta = (BundleMeta) bundle.getItemMeta();
            bundleMeta.setItems(items);
            bundle.setItemMeta(bundleMeta);
            return bundle;
        } catch (Error | Exception e){
            return new ItemStack(Material.CHEST);
        }
    }
}
