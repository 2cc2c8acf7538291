package com.zenralia.lockout.lockout.goals.opponent;

import com.zenralia.lockout.lockout.Goal;

/** Completed for the other team when a player has died three times. */
public class OpponentDies3TimesGoal extends Goal {
    public OpponentDies3TimesGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Opponent Dies 3 Times";
    }

    @Override
    public boolean requiresOpponent() {
        return true;
    }
}
