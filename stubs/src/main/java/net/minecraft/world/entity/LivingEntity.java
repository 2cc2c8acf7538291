// Stand-in for Minecraft's LivingEntity: health, damage, death (firing the Fabric death events) and broken gear.
package net.minecraft.world.entity;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.FallLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20;
    private LivingEntity lastHurtByMob;
    /** The climbable block the entity last fell from, read by FallLocation. */
    public FallLocation lastClimbable;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    protected LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }

    public float getHealth() {
        return health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public LivingEntity getKillCredit() {
        return lastHurtByMob;
    }

    /** Damage: true when it was taken. Lethal damage ends in die() unless an ALLOW_DEATH listener refuses. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        health -= amount;
        if (isDeadOrDying()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.listeners().stream().allMatch(l -> l.allowDeath(this, source, amount))) die(source);
            else health = 1;
        }
        return true;
    }

    public void die(DamageSource source) {
        ServerLivingEntityEvents.AFTER_DEATH.listeners().forEach(l -> l.afterDeath(this, source));
    }

    /** Called when a worn or held item breaks (the real game plays its sound here). */
    public void onEquippedItemBroken(ItemStack stack, EquipmentSlot slot) {
    }
}
