package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.Goal;

/** Completed by a player who kills a player of another team. */
public class KillOtherTeamPlayer extends Goal {
    public KillOtherTeamPlayer(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Kill a Player on the Other Team";
    }

    @Override
    public boolean requiresOpponent() {
        return true;
    }
}
