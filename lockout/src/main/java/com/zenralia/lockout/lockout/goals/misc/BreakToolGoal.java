package com.zenralia.lockout.lockout.goals.misc;

import com.zenralia.lockout.lockout.Goal;

/** Completed by a player whose tool breaks. */
public class BreakToolGoal extends Goal {
    public BreakToolGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Break a Tool";
    }
}
