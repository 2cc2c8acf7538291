package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.lockout.Goal;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** Completed by a player who dies to any of the goal's damage types. */
public abstract class DieToDamageTypeGoal extends Goal {
    public DieToDamageTypeGoal(String id, String data) {
        super(id, data);
    }

    public abstract List<ResourceKey<DamageType>> getDamageRegistryKeys();
}
