/*
 * Hooks into living-entity damage and equipment breakage on the server to advance lockout goals.
 * After damage is applied, damage caused by a lockout player is added to that player's running
 * total in the shared goal progress, and the damage goal completes once the total reaches 400.
 * When a player's equipped item breaks, open tool or armor goals are completed depending on the
 * item's components. Both hooks do nothing unless a lockout is running.
 */
package com.zenralia.lockout.mixin.server;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.goals.misc.BreakArmorGoal;
import com.zenralia.lockout.lockout.goals.misc.BreakToolGoal;
import com.zenralia.lockout.lockout.goals.misc.Deal400DamageGoal;
import com.zenralia.lockout.server.LockoutServer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    /**
     * Injected at return so the result of the damage call is known; only hits that returned true
     * count toward the total.
     */
    @Inject(method = "hurtServer", at = @At("RETURN"))
    public void onDamage(ServerLevel world, DamageSource source, float damage, CallbackInfoReturnable<Boolean> cir) {
        Lockout lockout = LockoutServer.lockout;
        if (!Lockout.isLockoutRunning(lockout)) return;

        // If player dealt damage, check goals
        if (source.getEntity() instanceof Player player && cir.getReturnValue()) {
            if (player.level().isClientSide()) return;
            // Players outside the lockout are skipped, so the team lookup below is only done for
            // participants.
            if (!lockout.isLockoutPlayer(player.getUUID())) return;

            LockoutTeam team = lockout.getPlayerTeam(player.getUUID());
            lockout.goalProgress.damageDealt.putIfAbsent(player.getUUID(), 0.0);
            // Totals add the damage argument as it was passed to this method; for example 390
            // already stored plus a hit of 15 gives 405.
            lockout.goalProgress.damageDealt.merge(player.getUUID(), (double) damage, Double::sum);
            for (Goal goal : lockout.getBoard().getGoals()) {
                if (goal == null || goal.isCompleted()) continue;
                if (goal instanceof Deal400DamageGoal deal400DamageGoal) {
                    // The tooltip update goes to the player's team on every counted hit, so team
                    // members see the progress before the goal completes.
                    team.sendTooltipUpdate(deal400DamageGoal);
                    // Compares the player's own total, not a team sum, against 400, so the running
                    // total from the example above completes the goal.
                    if (lockout.goalProgress.damageDealt.get(player.getUUID()) >= 400.0)
                        lockout.completeGoal(goal, player);
                }
            }
        }
    }

    @Inject(method = "onEquippedItemBroken", at = @At("HEAD"))
    public void onEquipmentBreak(ItemStack stack, EquipmentSlot inSlot, CallbackInfo ci) {
        // The cast to Object is needed because the mixin class is not a Player subtype at compile
        // time; only player-owned breakage counts.
        if ((Object) this instanceof Player player) {
            if (player.level().isClientSide()) return;

            Lockout lockout = LockoutServer.lockout;
            if (!Lockout.isLockoutRunning(lockout)) return;

            // A damageable item with both tool and equippable components completes goals of both
            // kinds in a single break.
            if (stack.has(DataComponents.TOOL) && stack.getMaxDamage() > 0) {
                for (Goal goal : lockout.getBoard().getGoals()) {
                    if (goal == null || goal.isCompleted()) continue;
                    if (goal instanceof BreakToolGoal) lockout.completeGoal(goal, player);
                }
            }
            if (stack.has(DataComponents.EQUIPPABLE) && stack.getMaxDamage() > 0) {
                for (Goal goal : lockout.getBoard().getGoals()) {
                    if (goal == null || goal.isCompleted()) continue;
                    if (goal instanceof BreakArmorGoal) lockout.completeGoal(goal, player);
                }
            }
        }

    }
}
