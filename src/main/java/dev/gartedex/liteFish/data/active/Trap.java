/*
 * Keeps a fish trap as a saved file under data/traps/, with a list of caught items. When a player
 * opens it, the time since the previous open becomes a number of catches. Each catch is rolled
 * from the trap's category at the trap's level and merged into storage until storage_size is
 * reached. The first open only starts the clock.
 */
package dev.gartedex.liteFish.data.active;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.data.configs.SimpleDrop;
import dev.gartedex.liteFish.data.configs.TrapConfig;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.liteFish.managers.FishingManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.LiteLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Trap extends FileConfig {

    public String config_id;
    public UUID owner;

    public List<LiteItem> storage = new ArrayList<>();
    public long last_open;

    public TrapConfig get_config() {
        return LiteFish.trap_configs.get(config_id);
    }

    public Trap() {
        path = ConfigManager.folderPath + "data/traps/";
    }

    /**
     * Total item count across all stored stacks, compared with storage_size to find the free
     * space.
     */
    public int get_amount() {
        int amount = 0;
        for (LiteItem item : storage) {
            amount += item.get_amount();
        }
        return amount;
    }

    public void open(Player player) {
        player.swingMainHand();
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_BARREL_OPEN, 0.5F, 1.5F);

        long now = System.currentTimeMillis();
        if (last_open == 0) {
            last_open = now;
            return;
        }

        // Elapsed time in whole seconds.
        long dif = now - last_open;
        dif = dif / 1000;
        TrapConfig config = get_config();
        Category category = null;
        // With a fixed category in the config, the water type at the trap must match that
        // category's type or nothing is caught. Without one, the category comes from the trap's
        // location, read from its id.
        if (config.category_id != null) {
            category = get_category();
            LiteLocation location = new LiteLocation(get_id());

            TypeArea type = FishingManager.get_type(location.getLocation());

            if (category != null && category.type != type) {
                return;
            }
        } else {
            LiteLocation location = new LiteLocation(get_id());
            category = FishingManager.get_category(location.getLocation());
        }

        if (category == null) {
            return;
        }

        // A VOID category only yields catches while the opening player's world is the End.
        if (category.type == TypeArea.VOID && player.getWorld().getEnvironment() != World.Environment.THE_END) {
            return;
        }

        // last_open is reset before the space check, so a full trap still loses the waiting time.
        // With catch_time 60 and 250 s elapsed, count is 4, and the leftover 10 s are dropped.
        if (dif >= config.catch_time) {
            last_open = now;
            long count = dif / config.catch_time;

            // Example: storage_size 64 with 60 items stored leaves 4 free.
            int free_slots = config.storage_size - get_amount();
            if (free_slots <= 0) {
                return;
            }

            // Each pass rolls one drop, and group drops can add more items to the same pass.
            for (int i = 0; i < count; i++) {
                List<SimpleDrop> drop = FishingManager.get_random_drop(config.level, category, 1);
                List<SimpleDrop> add = new ArrayList<>();
                for (SimpleDrop simple : drop) {
                    if (simple == null) continue;
                    DropConfig drop_config = LiteFish.cache_drop.get(simple.id);
                    if (drop_config != null) {
                        // Group drops add the group's own rolled drops, and the original drop
                        // stays in the list. A missing group adds nothing.
                        if (drop_config.group_id != null) {
                            GroupDrop group = GroupDrop.groups.get(drop_config.group_id);
                            if (group == null) {
                                continue;
                            }
                            List<DropConfig> drops = FishingManager.get_random_drop_config(player, null, group, group.get_limit());

                            for (DropConfig d : drops) {
                                SimpleDrop s = new SimpleDrop(d);
                                s.config = d;
                                s.chance = d.getChance(player);
                                add.add(s);
                            }
                        }
                    }
                }
                drop.addAll(add);
                List<ItemStack> list = FishingManager.simple_to_normal(drop, player);
                for (ItemStack stack : list) {

                    LiteItem item = new LiteItem(stack);
                    int amount = item.get_amount();
                    // A stack larger than the free space is cut to fit, and catching stops. With
                    // no space left nothing is kept.
                    if (free_slots < amount) {
                        item.amount = String.valueOf(free_slots);
                        if (free_slots > 0) caught_item(item);
                        return;
                    }
                    caught_item(item);
                    free_slots = free_slots - amount;
                }
            }
        }
    }

    public Category get_category() {
        return Category.get_category(get_config().category_id);
    }

    /**
     * Merges the item into the first stored entry that compare() matches, summing the amounts, or
     * adds it as a new entry. The caller has already limited the amount to the free space.
     */
    public void caught_item(LiteItem item) {
        ItemStack stack = item.get_item();
        for (LiteItem l : storage) {
            if (l.compare(stack)) {
                l.amount = String.valueOf(l.get_amount() + item.get_amount());
                return;
            }
        }
        storage.add(item);
    }
}
