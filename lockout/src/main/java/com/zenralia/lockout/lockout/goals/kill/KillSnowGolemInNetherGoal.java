/*
 * A kill-mob goal that supplies the snow golem as its entity type along with the display name. It
 * has no data and no tooltip.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.interfaces.KillMobGoal;

import net.minecraft.world.entity.EntityType;

public class KillSnowGolemInNetherGoal extends KillMobGoal {
    public KillSnowGolemInNetherGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public EntityType<?> getEntity() {
        return EntityType.SNOW_GOLEM;
    }

    @Override
    public String getGoalName() {
        return "Kill a Snow Golem in the Nether";
    }
}
