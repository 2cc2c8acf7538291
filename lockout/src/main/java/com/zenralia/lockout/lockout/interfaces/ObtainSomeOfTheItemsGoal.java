package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.lockout.Goal;

import java.util.List;

import net.minecraft.world.item.Item;

/** Completed by a player holding getAmount() different items of the goal's list. */
public abstract class ObtainSomeOfTheItemsGoal extends Goal {
    public ObtainSomeOfTheItemsGoal(String id, String data) {
        super(id, data);
    }

    public abstract List<Item> getItems();

    public abstract int getAmount();
}
