/*
 * A potion goal that accepts any of three swiftness variants: base, long-duration and strong. Per
 * ObtainPotionItemGoal, a player who brews any one of them completes the goal.
 */
package com.zenralia.lockout.lockout.goals.obtain;

import com.zenralia.lockout.lockout.interfaces.ObtainPotionItemGoal;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;

public class BrewSwiftnessPotionGoal extends ObtainPotionItemGoal {
    public BrewSwiftnessPotionGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public List<Holder<Potion>> getPotions() {
        return List.of(Potions.SWIFTNESS, Potions.LONG_SWIFTNESS, Potions.STRONG_SWIFTNESS);
    }

    @Override
    public String getGoalName() {
        return "Brew a Potion of Swiftness";
    }
}
