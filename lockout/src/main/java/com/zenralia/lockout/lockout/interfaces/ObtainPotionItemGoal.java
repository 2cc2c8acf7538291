package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.lockout.Goal;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;

/** Completed by a player who brews one of the goal's potions. */
public abstract class ObtainPotionItemGoal extends Goal {
    public ObtainPotionItemGoal(String id, String data) {
        super(id, data);
    }

    public abstract List<Holder<Potion>> getPotions();
}
