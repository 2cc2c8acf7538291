/*
 * A death goal with cactus damage as the only key from getDamageRegistryKeys. Per
 * DieToDamageTypeGoal, a player who dies to that damage completes it.
 */
package com.zenralia.lockout.lockout.goals.death;

import com.zenralia.lockout.lockout.interfaces.DieToDamageTypeGoal;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class DieByCactusGoal extends DieToDamageTypeGoal {
    public DieByCactusGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public List<ResourceKey<DamageType>> getDamageRegistryKeys() {
        // List.of gives an immutable one-element list, so callers can only read it.
        return List.of(DamageTypes.CACTUS);
    }

    @Override
    public String getGoalName() {
        return "Die by Cactus";
    }
}
