package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.lockout.Goal;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Completed by the first player to enter the goal's dimension. */
public abstract class EnterDimensionGoal extends Goal {
    public EnterDimensionGoal(String id, String data) {
        super(id, data);
    }

    public abstract ResourceKey<Level> getWorldRegistryKey();
}
