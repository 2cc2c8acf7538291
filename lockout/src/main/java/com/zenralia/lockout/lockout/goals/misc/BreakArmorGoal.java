package com.zenralia.lockout.lockout.goals.misc;

import com.zenralia.lockout.lockout.Goal;

/** Completed by a player whose armour piece breaks. */
public class BreakArmorGoal extends Goal {
    public BreakArmorGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Break a Piece of Armor";
    }
}
