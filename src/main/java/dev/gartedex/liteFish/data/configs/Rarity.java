/*
 * Describes one rarity tier: an editable display name, a list of DropConfig entries, and a catch
 * chance that is either fixed or, when an expression is set, computed per player. A shared list of
 * six preset labels maps a tier index to a colored name.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.gui.debug.ExpressionEvaluator;
import dev.gartedex.litecore.plugins.PlaceholderAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Rarity {
    public static List<String> rarities = List.of("<#FFFFFF>Common", "<#0070FF>Rare", "<#A335EE>Epic", "<#FF8000>Legendary", "<#E600FF>Mythic", "<#FF4040>Ancient");
    private final List<DropConfig> drop = new ArrayList<>();
    private String name = "<primary>Custom Rarity";
    public double chance = 0;
    private String expression;
    public Modificator modificator;

    public void add_drop(DropConfig d) {
        drop.add(d);
    }

    public List<DropConfig> get_drop() {
        return drop;
    }

    /**
     * Returns a new list of configs whose level is at most the given level; with level 2, entries
     * at levels 0 to 2 are kept and level 3 is skipped.
     */
    public List<DropConfig> get_drop_by_level(int level) {
        List<DropConfig> d = new ArrayList<>();
        for (DropConfig config : drop) {
            if (config.level > level) continue;
            d.add(config);
        }
        return d;
    }

    public DropConfig get_drop(int pos) {
        return drop.get(pos);
    }

    public void delete_drop(int pos) {
        drop.remove(pos);
    }

    public void delete_drop(DropConfig d) {
        drop.remove(d);
    }

    public String get_name() {
        return name;
    }

    public void set_name(String name) {
        this.name = name;
    }

    public double get_chance() {
        return chance;
    }

    /**
     * Falls back to the fixed chance when there is no expression or no player, or when a '%'
     * remains after placeholder parsing.
     */
    public double get_chance(Player player) {
        if (expression == null) return chance;
        if (player == null) return chance;
        String result = PlaceholderAPI.parse(player, expression);
        if (result.contains("%")) return chance;

        return ExpressionEvaluator.eval(result);
    }

    public void set_chance(double chance) {
        this.chance = chance;
    }

    /**
     * Index 2 gives the Epic label; index 6 or higher, past the six presets, gives the generic
     * name.
     */
    public static String get_custom_name(int level) {
        if (rarities.size() > level) return rarities.get(level);
        return "<primary>Custom Rarity";
    }


}
