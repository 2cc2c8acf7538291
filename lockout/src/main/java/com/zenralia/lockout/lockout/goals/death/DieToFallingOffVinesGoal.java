package com.zenralia.lockout.lockout.goals.death;

import com.zenralia.lockout.lockout.Goal;

/** Completed by a player who dies falling from vines, weeping vines or twisting vines. */
public class DieToFallingOffVinesGoal extends Goal {
    public DieToFallingOffVinesGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Die by Falling off Vines";
    }
}
