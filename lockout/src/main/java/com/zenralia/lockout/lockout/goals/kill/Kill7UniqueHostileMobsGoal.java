/*
 * A unique-hostile-kill goal with a target of seven. KillUniqueHostileMobsGoal supplies the
 * tooltip, counting the distinct hostile types each player has killed.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.interfaces.KillUniqueHostileMobsGoal;

public class Kill7UniqueHostileMobsGoal extends KillUniqueHostileMobsGoal {
    public Kill7UniqueHostileMobsGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public int getAmount() {
        return 7;
    }

    @Override
    public String getGoalName() {
        return "Kill 7 Unique Hostile Mobs";
    }
}
