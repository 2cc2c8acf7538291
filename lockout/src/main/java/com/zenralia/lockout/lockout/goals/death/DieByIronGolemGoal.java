/*
 * A death goal whose killer type, returned by getEntityType, is the iron golem. Per
 * DieToEntityGoal, a player killed by one completes it.
 */
package com.zenralia.lockout.lockout.goals.death;

import com.zenralia.lockout.lockout.interfaces.DieToEntityGoal;

import net.minecraft.world.entity.EntityType;

public class DieByIronGolemGoal extends DieToEntityGoal {
    public DieByIronGolemGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public EntityType<?> getEntityType() {
        return EntityType.IRON_GOLEM;
    }

    @Override
    public String getGoalName() {
        return "Die to an Iron Golem";
    }
}
