package com.zenralia.lockout.lockout.goals.opponent;

import com.zenralia.lockout.lockout.Goal;

/** Completed for the other team when a player dies. */
public class OpponentDiesGoal extends Goal {
    public OpponentDiesGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Opponent Dies";
    }

    @Override
    public boolean requiresOpponent() {
        return true;
    }
}
