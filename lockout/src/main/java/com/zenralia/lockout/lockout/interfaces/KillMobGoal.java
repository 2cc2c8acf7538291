package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.lockout.Goal;

import net.minecraft.world.entity.EntityType;

/** Completed by a player who kills a mob of the goal's type. */
public abstract class KillMobGoal extends Goal {
    public KillMobGoal(String id, String data) {
        super(id, data);
    }

    public abstract EntityType<?> getEntity();
}
