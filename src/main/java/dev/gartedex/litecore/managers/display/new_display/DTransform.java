/*
 * Wraps a Display entity with helpers that edit its Transformation: uniform scale, translation,
 * rotation by degrees or by block face, and per-tick scale animations. Most helpers read the
 * current transformation, change one part and write a new Transformation back with the other parts
 * kept. Subclasses must fill d and uuid before any call, and update re-fetches d by uuid when the
 * held entity is no longer valid. Only one animation task runs at a time, because starting one
 * cancels the stored task; remove cancels it as well.
 */
package dev.gartedex.litecore.managers.display.new_display;

import dev.gartedex.litecore.managers.Scheduler;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class DTransform {
    public UUID uuid;
    public Display d;
    public BukkitTask task;
    /**
     * Re-fetches the entity by UUID when the held one is invalid; if the lookup returns null, d is
     * kept as it was.
     */
    public void update(){
        if(!d.isValid()){
            Entity entity = Bukkit.getEntity(uuid);
            if(entity != null){
                d = (Display) entity;
            }
        }
    }

    public void set_scale(float s){
        Transformation transformation = d.getTransformation();
        Vector3f scale = transformation.getScale();
        scale.set(s);
        d.setTransformation(new Transformation(transformation.getTranslation(),transformation.getLeftRotation(),scale,transformation.getRightRotation()));
    }

    /**
     * Grows the scale from 0.1 toward s by multiplying it each tick and clamping each axis to s. A
     * factor below 1 gets 1 added, so k = 0.4 gives 1.4: with s = 0.4 the scale goes 0.1, 0.14,
     * 0.196, 0.274, 0.384, then clamps to 0.4 and the task cancels.
     */
    public void animation_in(float k,float s){
        update();
        if(task != null){
            task.cancel();
        }
        set_scale(0.1f);
        if(k < 1) k+= 1;
        float finalK = k;
        final float[] max = {finalK};
        task = Scheduler.runTaskTimer(()->{
            Transformation transformation = d.getTransformation();
            Vector3f scale = transformation.getScale();
            scale.mul(max[0]);
            if(scale.x() > s) scale.set(s,scale.y,scale.z);
            if(scale.y() > s) scale.set(scale.x,s,scale.z);
            if(scale.z() > s) scale.set(scale.x,scale.y,s);
            d.setTransformation(new Transformation(transformation.getTranslation(),transformation.getLeftRotation(),scale,transformation.getRightRotation()));
            scale = d.getTransformation().getScale();
            // Completion is checked on the scale read back from the entity after the write.
            if(scale.x() >= s && scale.y() >= s && scale.z() >= s){
                task.cancel();
            }
        },1L);
    }

    /**
     * Shrinks the scale by k each tick; once any axis would fall below min_s, the entity is
     * removed instead of the new scale being written. With k = 0.6 and min_s = 0.05, a scale of
     * 0.4 goes 0.24, 0.144, 0.086, 0.052, and the next step (0.031) removes it.
     */
    public void animation_out(float k, float min_s){
        update();
        if(task != null) task.cancel();
        float finalK = k;
        task = Scheduler.runTaskTimer(()->{
            Transformation transformation = d.getTransformation();
            Vector3f scale = transformation.getScale();
            scale.mul(finalK);
            if(scale.x() < min_s || scale.y() < min_s || scale.z() < min_s){
                remove();
            }else{
                d.setTransformation(new Transformation(transformation.getTranslation(),transformation.getLeftRotation(),scale,transformation.getRightRotation()));
            }
        },1L);
    }

    public void set_face(BlockFace bf){

    }

    public void offset(float x,float y,float z){
        Transformation transformation = d.getTransformation();
        Vector3f translate = transformation.getTranslation();
        translate.add(x,y,z);
        d.setTransformation(new Transformation(translate, transformation.getLeftRotation(), transformation.getScale(), transformation.getRightRotation()));
    }

    /**
     * Adds a yaw on top of the current left rotation, whereas rotate(BlockFace) replaces the left
     * rotation.
     */
    public void rotate(float deg){
        Transformation t = d.getTransformation();
        Quaternionf left_rotation = new Quaternionf(t.getLeftRotation());
        float rad = (float) Math.toRadians(deg);
        left_rotation.rotateY(rad);
        d.setTransformation(new Transformation(t.getTranslation(),left_rotation,t.getScale(),t.getRightRotation()));
    }

    public void rotate_vertical(float deg){
        Transformation t = d.getTransformation();
        Quaternionf left_rotation = new Quaternionf(t.getLeftRotation());
        float rad = (float) Math.toRadians(deg);
        left_rotation.rotateX(rad);
        d.setTransformation(new Transformation(t.getTranslation(),left_rotation,t.getScale(),t.getRightRotation()));
    }

    public void rotate(BlockFace bf){
        Quaternionf rotation = face_to_q(bf);
        Transformation transformation = d.getTransformation();
        d.setTransformation(new Transformation(transformation.getTranslation(),rotation, transformation.getScale(), transformation.getRightRotation()));
    }

    /**
     * Shifts the translation along the face's unit direction scaled by mul; for example, NORTH
     * with 0.5 moves it by (0, 0, -0.5).
     */
    public void move_to_face(BlockFace face,float mul){
        Vector vec = face.getDirection();
        vec = vec.multiply(mul);
        Transformation transformation = d.getTransformation();
        Vector3f translate = transformation.getTranslation();
        translate.add((float) vec.getX(), (float) vec.getY(), (float) vec.getZ());
        d.setTransformation(new Transformation(translate, transformation.getLeftRotation(), transformation.getScale(), transformation.getRightRotation()));
    }

    /**
     * Turns the display toward the opposite horizontal face; any non-horizontal face leaves it
     * unchanged.
     */
    public void rotate_to_face(BlockFace face){
        BlockFace bf = null;
        switch (face) {
            case NORTH -> bf = BlockFace.SOUTH;
            case SOUTH -> bf = BlockFace.NORTH;
            case EAST -> bf = BlockFace.WEST;
            case WEST -> bf = BlockFace.EAST;
        }
        if(bf == null) return;
        Quaternionf rotation = face_to_q(bf);
        Transformation transformation = d.getTransformation();
        d.setTransformation(new Transformation(transformation.getTranslation(),rotation,transformation.getScale(),transformation.getRightRotation()));
    }

    /**
     * Yaw for each horizontal face is SOUTH 180, WEST 90 and EAST 270 degrees; NORTH and every
     * other face get the identity rotation.
     */
    private Quaternionf face_to_q(BlockFace bf){
        switch (bf){
            case SOUTH -> {
                return new Quaternionf().rotateY((float) Math.toRadians(180));
            }
            case WEST -> {
                return new Quaternionf().rotateY((float) Math.toRadians(90));
            }
            case EAST ->{
                return new Quaternionf().rotateY((float) Math.toRadians(270));
            }
            default -> {
                return new Quaternionf().rotateY((float) Math.toRadians(0));
            }
        }
    }

    /**
     * Also called by animation_out from inside its own task, which this cancels.
     */
    public void remove(){
        update();
        if(task != null) task.cancel();
        if(d != null) d.remove();
    }
}
