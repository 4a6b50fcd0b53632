// Stand-in for the Bukkit API's EntityType (host server API), written from LiteFish's callers.
package org.bukkit.entity;

/**
 * Entity kinds with the class the stand-in world creates for each. Mobs are plain LivingEntity
 * objects; each mob named here has a matching *_SPAWN_EGG material.
 */
public enum EntityType {
    // non-living
    ITEM(Item.class, false, false, 0.25, 0.25),
    EXPERIENCE_ORB(ExperienceOrb.class, true, false, 0.5, 0.5),
    FISHING_BOBBER(FishHook.class, false, false, 0.25, 0.25),
    FALLING_BLOCK(FallingBlock.class, false, false, 0.98, 0.98),
    ITEM_DISPLAY(ItemDisplay.class, true, false, 0, 0),
    BLOCK_DISPLAY(BlockDisplay.class, true, false, 0, 0),
    TEXT_DISPLAY(TextDisplay.class, true, false, 0, 0),
    // living
    ARMOR_STAND(ArmorStand.class, true, true, 0.5, 1.975),
    PLAYER(LivingEntity.class, false, true, 0.6, 1.8),
    PIG(LivingEntity.class, true, true, 0.9, 0.9),
    COW(LivingEntity.class, true, true, 0.9, 1.4),
    SHEEP(LivingEntity.class, true, true, 0.9, 1.3),
    CHICKEN(LivingEntity.class, true, true, 0.4, 0.7),
    RABBIT(LivingEntity.class, true, true, 0.4, 0.5),
    HORSE(LivingEntity.class, true, true, 1.4, 1.6),
    WOLF(LivingEntity.class, true, true, 0.6, 0.85),
    CAT(LivingEntity.class, true, true, 0.6, 0.7),
    FOX(LivingEntity.class, true, true, 0.6, 0.7),
    ZOMBIE(LivingEntity.class, true, true, 0.6, 1.95),
    SKELETON(LivingEntity.class, true, true, 0.6, 1.99),
    CREEPER(LivingEntity.class, true, true, 0.6, 1.7),
    SPIDER(LivingEntity.class, true, true, 1.4, 0.9),
    ENDERMAN(LivingEntity.class, true, true, 0.6, 2.9),
    WITCH(LivingEntity.class, true, true, 0.6, 1.95),
    SLIME(LivingEntity.class, true, true, 1.0, 1.0),
    BLAZE(LivingEntity.class, true, true, 0.6, 1.8),
    MAGMA_CUBE(LivingEntity.class, true, true, 1.0, 1.0),
    STRIDER(LivingEntity.class, true, true, 0.9, 1.7),
    GHAST(LivingEntity.class, true, true, 4.0, 4.0),
    PIGLIN(LivingEntity.class, true, true, 0.6, 1.95),
    ENDERMITE(LivingEntity.class, true, true, 0.4, 0.3),
    COD(LivingEntity.class, true, true, 0.5, 0.3),
    SALMON(LivingEntity.class, true, true, 0.7, 0.4),
    PUFFERFISH(LivingEntity.class, true, true, 0.7, 0.7),
    TROPICAL_FISH(LivingEntity.class, true, true, 0.5, 0.4),
    SQUID(LivingEntity.class, true, true, 0.8, 0.8),
    GLOW_SQUID(LivingEntity.class, true, true, 0.8, 0.8),
    DROWNED(LivingEntity.class, true, true, 0.6, 1.95),
    GUARDIAN(LivingEntity.class, true, true, 0.85, 0.85),
    ELDER_GUARDIAN(LivingEntity.class, true, true, 2.0, 2.0),
    AXOLOTL(LivingEntity.class, true, true, 0.75, 0.42),
    DOLPHIN(LivingEntity.class, true, true, 0.9, 0.6),
    TURTLE(LivingEntity.class, true, true, 1.2, 0.4),
    FROG(LivingEntity.class, true, true, 0.5, 0.5),
    VILLAGER(LivingEntity.class, true, true, 0.6, 1.95);

    private final Class<? extends Entity> entityClass;
    private final boolean spawnable, alive;
    private final double width, height;

    EntityType(Class<? extends Entity> entityClass, boolean spawnable, boolean alive, double width, double height) {
        this.entityClass = entityClass;
        this.spawnable = spawnable;
        this.alive = alive;
        this.width = width;
        this.height = height;
    }

    /**
     * Gives LivingEntity for PLAYER and for every mob in this stub, where Bukkit returns the
     * specific interface, such as Player, Pig or Zombie.
     */
    public Class<? extends Entity> getEntityClass() { return entityClass; }

    /** Whether World.spawnEntity may create this type. */
    public boolean isSpawnable() { return spawnable; }

    public boolean isAlive() { return alive; }

    /** Hitbox size (the stand-in world's own use). */
    public double getWidth() { return width; }
    public double getHeight() { return height; }
}
