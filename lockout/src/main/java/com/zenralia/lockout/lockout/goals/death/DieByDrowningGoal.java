/*
 * A goal square with no data and no tooltip that only supplies its display name; Goal holds the
 * completion state.
 */
package com.zenralia.lockout.lockout.goals.death;

import com.zenralia.lockout.lockout.Goal;

/** Completed by a player who drowns. */
public class DieByDrowningGoal extends Goal {
    public DieByDrowningGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Die by Drowning";
    }
}
