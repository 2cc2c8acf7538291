/*
 * Completes lockout goals when a player brews a potion: on each brewing trigger, while a lockout
 * is running, every open goal asking for that potion is awarded to the brewing player. The
 * injection runs at the start of the trigger method, so goal handling happens alongside the
 * vanilla criterion and never cancels it.
 */
package com.zenralia.lockout.mixin.server;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.interfaces.ObtainPotionItemGoal;
import com.zenralia.lockout.server.LockoutServer;

import net.minecraft.advancements.triggers.BrewedPotionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BrewedPotionTrigger.class)
public class BrewedPotionCriterionMixin {
    @Inject(method = "trigger", at = @At("HEAD"))
    public void onTrigger(ServerPlayer player, PotionContents potion, CallbackInfo ci) {
        Lockout lockout = LockoutServer.lockout;
        if (!Lockout.isLockoutRunning(lockout)) return;

        // Contents with no base potion set have nothing to match against a goal's potion list, so
        // they are ignored.
        if (potion.potion().isEmpty()) return;
        Holder<Potion> potionHolder = potion.potion().get();

        for (Goal goal : lockout.getBoard().getGoals()) {
            if (goal == null || goal.isCompleted()) continue;
            if (goal instanceof ObtainPotionItemGoal obtainPotionItemGoal) {
                // Matching is by the potion holder, so one brew can complete several open goals at
                // once.
                if (obtainPotionItemGoal.getPotions().contains(potionHolder))
                    lockout.completeGoal(obtainPotionItemGoal, player);
            }
        }
    }
}
