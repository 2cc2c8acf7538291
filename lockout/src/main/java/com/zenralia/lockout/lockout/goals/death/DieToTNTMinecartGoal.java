package com.zenralia.lockout.lockout.goals.death;

import com.zenralia.lockout.lockout.Goal;

/** Completed by a player killed by a TNT minecart's explosion. */
public class DieToTNTMinecartGoal extends Goal {
    public DieToTNTMinecartGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Die to a TNT Minecart";
    }
}
