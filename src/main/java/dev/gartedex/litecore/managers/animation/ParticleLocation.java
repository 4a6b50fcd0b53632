/*
 * Position settings for a particle cloud: its anchor on the block, plus extra offset and spread
 * per axis.
 */
package dev.gartedex.litecore.managers.animation;

public class ParticleLocation
{
    public enum CenterType{CENTER, FACE, TOP}
    public CenterType center;
    public float offset_x;
    public float offset_y;
    public float offset_z;
    public float range_x;
    public float range_y;
    public float range_z;
}
