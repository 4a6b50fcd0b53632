/*
 * Stores the baits loaded on a fishing rod item as an NBT string under the key "bait", written as
 * id:amount pairs joined by "@%@", and keeps the rod's lore lines in step with that string. parse
 * turns the string into an ordered map, and the other methods read or rewrite the tag in the same
 * format. insert_bait checks conflicts and slot limits before loading a bait, and use takes one
 * charge off each consumable bait per call. update_bait_lore and the two remove_bait_lore methods
 * rewrite both the tag and the matching lore line, so lore and NBT are always changed together.
 */
package dev.gartedex.liteFish.managers;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.SimpleBait;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.MessageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BaitManager {
    public static Map<String, Integer> parse(ItemStack rod) {
        Map<String, Integer> map = new LinkedHashMap<>();

        String nbt = NBTUtils.readNbtString(rod, "bait");
        if (nbt == null) {
            return map;
        }
        String separator = "@%@";

        if (!nbt.isEmpty()) {
            // String.split takes a regex, but "@%@" contains no metacharacters, so it matches
            // literally.
            String[] parts = nbt.split(separator);
            for (String part : parts) {
                if (part.contains(":")) {
                    String[] keyValue = part.split(":");
                    if (keyValue.length == 2) {
                        String key = keyValue[0];
                        Integer value = Integer.parseInt(keyValue[1]);
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Takes one charge from each loaded bait whose durability is positive. Baits with durability 0
     * or below, and ids missing from LiteFish.baits, are left untouched, so durability 0 baits are
     * never used up here. The loop runs over the separate map returned by parse, so rewriting the
     * tag inside the loop does not disturb it. Example: worm:3 becomes worm:2, and worm:1 reaches
     * 0, which update_bait_lore turns into removal.
     */
    public static void use(Player player, ItemStack rod) {
        for (Map.Entry<String, Integer> entry : parse(rod).entrySet()) {
            String id = entry.getKey();
            int amount = entry.getValue();
            Bait bait = LiteFish.baits.get(id);
            if (bait == null || bait.durability <= 0) continue;
            update_bait_lore(rod,bait,amount-1);
        }
    }

    /**
     * Resolves the loaded ids in tag order. Ids with no entry in LiteFish.baits are dropped, so
     * the list can be shorter than the tag.
     */
    public static List<Bait> get_bait(ItemStack rod) {
        List<Bait> baits = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : parse(rod).entrySet()) {
            String id = entry.getKey();
            Bait bait = LiteFish.baits.get(id);
            if (bait != null) baits.add(bait);
        }
        return baits;
    }

    /**
     * Clears every bait from the rod by dropping lore lines that contain the marker word and then
     * deleting the whole bait tag. It returns before touching the tag if the rod has no meta or no
     * lore.
     */
    public static void remove_bait_lore(ItemStack rod) {
        ItemMeta meta = rod.getItemMeta();
        if (meta == null) return;
        List<String> lore = meta.getLore();
        if (lore == null) return;
        String msg = LanguagesManager.lang("game.bait_lore");
        // Only the text before the first space of game.bait_lore is matched, so any lore line
        // containing that word is dropped, whatever bait it names.
        msg = msg.split(" ")[0];

        List<String> n_lore = new ArrayList<>();
        for (String line : lore) {
            if (line.contains(msg)) continue;
            n_lore.add(line);
        }

        meta.setLore(n_lore);
        rod.setItemMeta(meta);

        NBTUtils.remove_nbt(rod, "bait");
    }

    /**
     * Unloads one bait. On a rod with slots, each lore line containing the bait's display name
     * becomes the lang.slot_empty line; on a rod without slots, that line is dropped. The tag is
     * then rebuilt without the bait's id, and it is deleted outright when no entry remains instead
     * of being stored empty.
     */
    public static void remove_bait_lore(ItemStack rod, Bait bait) {
        int slots = 0;
        CustomRod custom = RodManager.get_rod(rod);
        if (custom != null) slots = custom.slots;

        String bait_name = bait.get_name();
        ItemMeta meta = rod.getItemMeta();
        if (meta == null) return;
        List<String> lore = meta.getLore();
        if (lore == null) return;
        List<String> n_lore = new ArrayList<>();

        String m = LanguagesManager.lang("lang.slot_empty");
        for (String line : lore) {
            if (line.contains(bait_name)) {
                if (slots > 0) {
                    n_lore.add(m);
                }
                continue;
            }
            n_lore.add(line);
        }

        meta.setLore(n_lore);
        rod.setItemMeta(meta);

        // Malformed parts (no colon, or more than one) are also left out of the rebuilt tag, not
        // just the removed id.
        String nbt = NBTUtils.readNbtString(rod, "bait");
        if (nbt != null && !nbt.isEmpty()) {
            String separator = "@%@";
            String[] parts = nbt.split(separator);

            StringBuilder result = new StringBuilder();

            // first puts the separator only between kept parts, so skipping the leading entry
            // leaves no stray "@%@" at the start.
            boolean first = true;
            for (String part : parts) {
                if (part.contains(":")) {
                    String[] keyValue = part.split(":");

                    if (keyValue.length == 2) {
                        String name = keyValue[0];

                        if (!name.equals(bait.get_id())) {
                            if (!first) {
                                result.append(separator);
                            }

                            first = false;
                            result.append(part);
                        }
                    }
                }
            }

            if (result.isEmpty()) {
                NBTUtils.remove_nbt(rod, "bait");
            } else {
                NBTUtils.setNbtString(rod, result.toString(), "bait");
            }
        }
    }

    /**
     * Sets the stored count for a bait and redraws its lore line. An amount of 0 hands off to
     * remove_bait_lore instead. The tag is written before the meta check, so the count is saved
     * even when the rod has no meta.
     */
    public static void update_bait_lore(ItemStack rod, Bait bait, int amount) {
        if (amount == 0) {
            remove_bait_lore(rod, bait);
            return;
        }
        int slots = 0;
        CustomRod custom = RodManager.get_rod(rod);
        if (custom != null) slots = custom.slots;
        String separator = "@%@";


        Map<String, Integer> map = parse(rod);
        // put overwrites an existing id in place or appends a new one at the end, so other baits
        // keep their order. Example: {worm=3, fly=1} with fly set to 5 is written as
        // "worm:3@%@fly:5".
        map.put(bait.get_id(), amount);

        StringBuilder result = new StringBuilder();

        boolean first = true;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (!first) {
                result.append(separator);
            }
            first = false;

            result.append(entry.getKey()).append(":").append(entry.getValue());
        }

        NBTUtils.setNbtString(rod, result.toString(), "bait");

        // The line template depends on durability. Durability 0 uses game.bait_lore_1. Durability
        // above 1 uses game.bait_lore_2, with %now% as the remaining charges and %max% as the
        // durability. Any other value keeps game.bait_lore. Example: durability 5 with amount 4
        // fills in now 4 and max 5.
        String msg = LanguagesManager.lang("game.bait_lore");

        if (bait.durability == 0) {
            msg = LanguagesManager.lang("game.bait_lore_1");
        }
        if (bait.durability > 1) {
            msg = LanguagesManager.lang("game.bait_lore_2");
            msg = msg.replace("%now%", String.valueOf(amount));
            msg = msg.replace("%max%", String.valueOf(bait.durability));
        }

        msg = msg.replace("%bait_name%", bait.get_name());
        msg = msg.replace("%amount%", String.valueOf(amount));

        ItemMeta meta = rod.getItemMeta();
        String emptySlot = LanguagesManager.lang("lang.slot_empty");
        emptySlot = ColorManager.setMultiplyHexColor(emptySlot);
        if (meta == null) return;
        List<String> lore = meta.getLore();

        if (lore != null) {
            List<String> n_lore = new ArrayList<>();

            // find records whether this bait already has its own line. Only when it does is an
            // empty slot left alone, so reloading a bait rewrites its own line rather than taking
            // a second slot.
            boolean find = false;

            for (String line : lore) {
                if (line.contains(bait.get_name())) {
                    find = true;
                    break;
                }
            }

            // set stops after the first replacement, so one line is rewritten and every later line
            // is copied unchanged. If the bait has no line of its own and no empty slot matched,
            // or the rod has no slots, the new line is appended at the end.
            boolean set = false;
            for (String line : lore) {
                if (set) {
                    n_lore.add(line);
                    continue;
                }
                if (slots > 0) {
                    if (!find) {
                        if (line.equalsIgnoreCase(emptySlot)) {
                            set = true;
                            n_lore.add(msg);
                            continue;
                        }
                    }
                }
                if (line.contains(bait.get_name())) {
                    set = true;
                    n_lore.add(msg);
                    continue;
                }
                n_lore.add(line);
            }

            if (!set) n_lore.add(msg);

            meta.setLore(n_lore);
            rod.setItemMeta(meta);
        } else {
            // A rod with no lore at all just gets the line added.
            ItemEdit.addLore(rod, msg);
        }
    }

    /**
     * Loads baits from the held stack item onto the rod, charging the stack and playing the bait's
     * insert animation. Ids in the tag that are unknown to LiteFish.baits are ignored by the
     * conflict and slot checks. The call stops with a message when is_conflict reports a clash
     * with a loaded bait, or when the slots are full. The slot limit applies only to rods whose
     * CustomRod has slots above 0.
     */
    public static void insert_bait(ItemStack rod, Bait bait, ItemStack item, Player player) {
        int amount = item.getAmount();

        int slots = 0;
        CustomRod custom = RodManager.get_rod(rod);

        if (custom != null) slots = custom.slots;

        String nbt = NBTUtils.readNbtString(rod, "bait");
        String b_name = bait.get_name();
        String id = bait.get_id();

        List<SimpleBait> ex_baits = new ArrayList<>();

        if (nbt != null) {
            String[] args = nbt.split("@%@");

            for (String part : args) {
                String[] fields = part.split(":");
                SimpleBait simple = new SimpleBait();
                simple.id = fields[0];
                simple.amount = Integer.parseInt(fields[1]);

                Bait b = LiteFish.baits.get(simple.id);

                if (b != null) {
                    simple.name = b.get_name();
                    ex_baits.add(simple);
                }
            }

            // find is set only when a bait of durability 1 is already loaded. That entry skips the
            // conflict check and the slot limit, because adding to it takes no new slot.
            boolean find = false;

            for(SimpleBait simple : ex_baits) {
                if(bait.durability == 1 && simple.id.equals(bait.get_id())) {
                    find = true;
                    continue;
                }
                if(bait.is_conflict(simple)) {
                    MessageManager.sendMessage(player, LanguagesManager.lang("message.bait_conflict"));
                    return;
                }
            }

            // Example: a rod with 2 slots and 2 baits loaded refuses a third bait, but still
            // accepts more of an already loaded durability 1 bait.
            if(!find && slots > 0 && ex_baits.size() >= slots) {
                MessageManager.sendMessage(player, LanguagesManager.lang("message.bait_limit"));
                return;
            }

            // A loaded bait with durability 0 or 1 is stacked: the whole held stack is consumed
            // and added to the stored count, so 10 loaded plus a stack of 16 gives 26. A loaded
            // bait with durability above 1 cannot be topped up, and the call returns without
            // changing anything.
            for (SimpleBait simple : ex_baits) {
                if (id.equals(simple.id)) {
                    if (bait.durability == 1 || bait.durability == 0) {
                        bait.insert_animation(player.getLocation(), player);
                        item.setAmount(0);

                        update_bait_lore(rod, bait, amount + simple.amount);
                        return;
                    } else if(bait.durability > 1) {
                        return;
                    }
                }
            }
        }
        // Fresh load. Durability 1 consumes the whole stack and stores its size. Durability 0
        // consumes one item and stores 1. Durability above 1 consumes one item and stores the
        // durability as its charges. A negative durability gets the animation but no load.
        bait.insert_animation(player.getLocation(), player);

        if(bait.durability == 1) {
            item.setAmount(0);
            update_bait_lore(rod, bait, amount);
        }
        if(bait.durability == 0) {
            item.setAmount(amount-1);
            update_bait_lore(rod, bait, 1);
        }
        if(bait.durability > 1 ) {
            item.setAmount(amount-1);
            update_bait_lore(rod, bait, bait.durability);
        }
    }
}
