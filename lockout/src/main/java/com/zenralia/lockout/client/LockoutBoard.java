/*
 * Builds a square board, row by row, from (goal id, data) pairs, creating each goal through
 * GoalRegistry and storing the marker "null" as an empty square. The counting methods and reset
 * skip empty squares. toLegacyString maps each goal back to a legacy id through
 * LockoutStatsSiteAPI.
 */
package com.zenralia.lockout.client;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.GoalRegistry;
import com.zenralia.lockout.network.LockoutStatsSiteAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.Getter;
import lombok.experimental.Accessors;

import oshi.util.tuples.Pair;

public class LockoutBoard {
    @Accessors(fluent = true)
    @Getter
    private final int size;

    //Parent Goals
    private final List<Goal> goals = new ArrayList<>();

    public LockoutBoard(List<Pair<String, String>> goals) {
        // The side is the whole square root: 16 goals gives 4, and 20 goals also gives 4 but fails
        // the check below. Only 9, 16, 25, 36 or 49 goals are accepted.
        this.size = (int) Math.sqrt(goals.size());
        if (!(goals.size() == (size * size)) || size < 3 || size > 7) {
            throw new IllegalArgumentException(String.format("Invalid number of goals (%d)", size));
        }

        for (var goal : goals) {
            if ("null".equals(goal.getA())) {
                this.goals.add(null);
                continue;
            }
            this.goals.add(GoalRegistry.INSTANCE.newGoal(goal.getA(), goal.getB()));
        }
    }

    public List<Goal> getGoals() {
        // A read-only view: squares cannot be added or removed through it, though the goals
        // themselves can still change.
        return Collections.unmodifiableList(goals);
    }

    /**
     * This function takes merged Goal IDs (id+data) and converts them back to legacy ids.
     *
     * @return a string of comma separated legacy ids
     */
    public String toLegacyString() {
        ArrayList<String> goal_ids = new ArrayList<>();
        for (var goal : goals) {
            // An empty square keeps its place under the same marker it was built from
            if (goal == null) {
                goal_ids.add("null");
                continue;
            }
            var legacy_id = LockoutStatsSiteAPI.getLegacyGoalId(goal.getId(), goal.getData());
            // An unconverted goal keeps its place under a FAILED_TO_CONVERT_ marker, so the list
            // stays as long as the board.
            goal_ids.add(Objects.requireNonNullElse(legacy_id, "FAILED_TO_CONVERT_" + goal.getId()));
            if (legacy_id == null) {
                Lockout.error(new Exception("Failed to convert goal ID " + goal.getId()));
            }
        }

        return String.join(",", goal_ids);
    }


    public int getCompletedGoals() {
        var goals = 0;

        for (var goal : getGoals()) {
            if (goal != null && goal.isCompleted()) {
                goals += 1;
            }
        }
        return goals;
    }

    public int getCompletedGoals(UUID playerUUID) {
        var goals = 0;

        for (var goal : getGoals()) {
            // Opponent completions record no completing player, so they never count here.
            if (goal != null && goal.isCompleted() && goal.getCompletedPlayer() != null && goal.getCompletedPlayer().equals(playerUUID)) {
                goals += 1;
            }
        }
        return goals;
    }

    public int getFailedGoals(UUID playerUUID) {
        var goals = 0;

        for (var goal : getGoals()) {
            // Matches the player set through setFailedPlayer by opponent completions.
            if (goal != null && goal.isCompleted() && goal.getFailedPlayer() != null && goal.getFailedPlayer().equals(playerUUID)) {
                goals += 1;
            }
        }
        return goals;
    }

    /**
     * Resets completed status on all goals
     */
    public void reset() {
        for (var goal : getGoals()) {
            // Clears completion only; team points are left as they are, unlike
            // Lockout.clearGoalCompletion.
            if (goal != null) goal.setCompleted(false, null, null);
        }
    }
}
