package com.zenralia.lockout.server.handlers;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.interfaces.EnterDimensionGoal;
import com.zenralia.lockout.server.LockoutServer;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Completes each open EnterDimensionGoal for the first player whose destination matches its
 * dimension. Dimension keys are compared with ==, which relies on ResourceKey instances being
 * shared. Only the destination is checked, so a player already in the dimension gets nothing until
 * changing levels again.
 */
public class AfterPlayerChangeWorldEventHandler implements ServerEntityLevelChangeEvents.AfterPlayerChange {

    /**
     * @param  player       The player who changed dimensions
     * @param  origin       The previous level
     * @param  destination  The new level
     */
    @Override
    public void afterChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
        // If the server isn't running a lockout instance, do nothing
        if (!Lockout.isLockoutRunning(LockoutServer.lockout))
            return;

        // Loop through all goals and mark complete if necessary
        for (Goal goal : LockoutServer.lockout.getBoard().getGoals()) {
            // Ignore empty goals
            if (goal == null) continue;

            // Target enter dimension goals
            if (goal instanceof EnterDimensionGoal enterDimensionGoal) {

                // If the goal is already completed, skip it
                if (goal.isCompleted()) continue;

                // Check if the world the player has entered now matches the goal
                if (destination.dimension() == enterDimensionGoal.getWorldRegistryKey()) {

                    // Give player completion credit
                    LockoutServer.lockout.completeGoal(goal, player);

                }
            }
        }
    }
}
