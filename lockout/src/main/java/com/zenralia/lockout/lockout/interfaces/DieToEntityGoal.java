package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.lockout.Goal;

import net.minecraft.world.entity.EntityType;

/** Completed by a player killed by an entity of the goal's type. */
public abstract class DieToEntityGoal extends Goal {
    public DieToEntityGoal(String id, String data) {
        super(id, data);
    }

    public abstract EntityType<?> getEntityType();
}
