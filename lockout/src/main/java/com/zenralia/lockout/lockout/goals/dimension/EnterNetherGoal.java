/*
 * A dimension goal that targets the Nether. Per EnterDimensionGoal, the first player to enter that
 * dimension completes it, and the goal carries no data.
 */
package com.zenralia.lockout.lockout.goals.dimension;

import com.zenralia.lockout.lockout.interfaces.EnterDimensionGoal;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class EnterNetherGoal extends EnterDimensionGoal {
    public EnterNetherGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public ResourceKey<Level> getWorldRegistryKey() {
        // NETHER is the Level constant, reached here through its ServerLevel subclass.
        return ServerLevel.NETHER;
    }

    @Override
    public String getGoalName() {
        return "Enter the Nether";
    }
}
