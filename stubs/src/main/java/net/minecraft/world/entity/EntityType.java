// Stand-in for Minecraft's EntityType: the kinds of entity the host can spawn, registered by name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.vehicle.minecart.MinecartTNT;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Because PLAYER has no factory, create throws NullPointerException here, whereas Minecraft's
     * create gives null for players.
     */
    public static final EntityType<Entity> PLAYER = register("player", null);
    /**
     * Each mob type here builds a plain Monster or LivingEntity rather than Minecraft's own class
     * for that mob.
     */
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new);
    public static final EntityType<Monster> SKELETON = register("skeleton", Monster::new);
    public static final EntityType<Monster> CREEPER = register("creeper", Monster::new);
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new);
    public static final EntityType<Monster> CAVE_SPIDER = register("cave_spider", Monster::new);
    public static final EntityType<Monster> SILVERFISH = register("silverfish", Monster::new);
    public static final EntityType<Monster> ENDERMITE = register("endermite", Monster::new);
    public static final EntityType<Monster> BLAZE = register("blaze", Monster::new);
    public static final EntityType<Monster> BREEZE = register("breeze", Monster::new);
    public static final EntityType<Monster> WITCH = register("witch", Monster::new);
    public static final EntityType<Monster> PILLAGER = register("pillager", Monster::new);
    public static final EntityType<Monster> VINDICATOR = register("vindicator", Monster::new);
    public static final EntityType<Monster> EVOKER = register("evoker", Monster::new);
    public static final EntityType<Monster> RAVAGER = register("ravager", Monster::new);
    public static final EntityType<LivingEntity> BEE = register("bee", LivingEntity::new);
    public static final EntityType<LivingEntity> COW = register("cow", LivingEntity::new);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new);
    public static final EntityType<LivingEntity> SNOW_GOLEM = register("snow_golem", LivingEntity::new);
    public static final EntityType<LivingEntity> IRON_GOLEM = register("iron_golem", LivingEntity::new);
    public static final EntityType<MinecartTNT> TNT_MINECART = register("tnt_minecart", MinecartTNT::new);

    private final Factory<T> factory;

    private EntityType(Factory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, Factory<T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(name, new EntityType<>(factory));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).toString();
    }

    interface Factory<T extends Entity> {
        T create(EntityType<?> type, Level level);
    }
}
