// Stand-in for the Bukkit API's ArmorStand (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/** An armor stand: LiteFish uses invisible marker stands for floating text and shown items. */
public class ArmorStand extends LivingEntity {
    private boolean visible = true;
    private boolean marker;
    private boolean small;
    private boolean basePlate = true;
    private ItemStack helmet;
    private EulerAngle headPose = new EulerAngle(0, 0, 0);

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setMarker(boolean marker) { this.marker = marker; }

    public void setSmall(boolean small) { this.small = small; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }

    public void setHelmet(ItemStack item) { helmet = item == null ? null : item.clone(); }

    public void setHeadPose(EulerAngle pose) { headPose = pose; }
}
