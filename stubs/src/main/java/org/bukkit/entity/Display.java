// Stand-in for the Bukkit API's Display entity (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A display entity: does not move by itself; keeps its transformation and billboard. */
public abstract class Display extends Entity {
    /** How the display turns toward the viewer. */
    public enum Billboard {
        FIXED, VERTICAL, HORIZONTAL, CENTER
    }

    private Transformation transformation = new Transformation(new Vector3f(), new Quaternionf(),
            new Vector3f(1, 1, 1), new Quaternionf());
    private Billboard billboard = Billboard.FIXED;
    private int interpolationDuration;

    protected Display(EntityType type, Location location) {
        super(type, location);
        gravity = false;
    }

    /** A copy; changing it does not change the display until setTransformation. */
    public Transformation getTransformation() {
        Transformation t = transformation;
        return new Transformation(t.getTranslation(), t.getLeftRotation(), t.getScale(), t.getRightRotation());
    }

    public void setTransformation(Transformation t) {
        transformation = new Transformation(t.getTranslation(), t.getLeftRotation(), t.getScale(), t.getRightRotation());
    }

    public void setBillboard(Billboard billboard) { this.billboard = billboard; }

    public void setInterpolationDuration(int ticks) { interpolationDuration = ticks; }
}
