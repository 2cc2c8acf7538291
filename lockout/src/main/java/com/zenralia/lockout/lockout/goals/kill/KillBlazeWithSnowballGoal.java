/*
 * A kill-mob goal that supplies the blaze as its entity type along with the display name. It has
 * no data and no tooltip.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.interfaces.KillMobGoal;

import net.minecraft.world.entity.EntityType;

public class KillBlazeWithSnowballGoal extends KillMobGoal {
    public KillBlazeWithSnowballGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public EntityType<?> getEntity() {
        return EntityType.BLAZE;
    }

    @Override
    public String getGoalName() {
        return "Kill a Blaze with a Snowball";
    }
}
