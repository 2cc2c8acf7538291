package com.zenralia.lockout.client;

import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.GoalRegistry;
import com.zenralia.lockout.lockout.LegacyGoalMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import oshi.util.tuples.Pair;

public class LockoutBoard {
	private final int size;
	private final List<Goal> goals;

	public LockoutBoard(List<Pair<String, String>> goals) {
		this.goals = new ArrayList<>();
		this.size = (int)Math.sqrt(goals.size());
		if (goals.size() != this.size * this.size || this.size < 3 || this.size > 7) {
			throw new IllegalArgumentException(String.format("Invalid number of goals (%d)", this.size));
		}
		for (Pair<String, String> goal : goals) {
			if ("null".equals(goal.getA())) {
				this.goals.add(null);
				continue;
			}
			this.goals.add(GoalRegistry.INSTANCE.newGoal(goal.getA(), goal.getB()));
		}
	}

	public List<Goal> getGoals() {
		return Collections.unmodifiableList(this.goals);
	}

	/**
	 * This function takes merged Goal IDs (id+data) and converts them back to legacy ids.
	 *
	 * @return a string of comma separated legacy ids
	 */
	public String toLegacyString() {
		ArrayList<String> goal_ids = new ArrayList<>();
		for (Goal goal : goals) {
			Optional<String> legacy_id = LegacyGoalMap.toLegacyId(goal.getId(), goal.getData());

			if (legacy_id.isPresent()) {
				goal_ids.add(legacy_id.get());
			} else {
				goal_ids.add("INVALID_KEY_" + goal.getId());
			}
		}
		return String.join(",", goal_ids);
	}

	public int getCompletedGoals() {
		int goals = 0;

		for (Goal goal : this.getGoals()) {
			if (goal.isCompleted()) {
				goals++;
			}
		}

		return goals;
	}

	public int getCompletedGoals(UUID playerUUID) {
		int goals = 0;

		for (Goal goal : this.getGoals()) {
			if (goal.isCompleted() && goal.getCompletedPlayer() != null && goal.getCompletedPlayer().equals(playerUUID)) goals++;
		}

		return goals;
	}

	public int getFailedGoals(UUID playerUUID) {
		int goals = 0;

		for (Goal goal : this.getGoals()) {
			if (goal.isCompleted() && goal.getFailedPlayer() != null && goal.getFailedPlayer().equals(playerUUID)) goals++;
		}

		return goals;
	}

	/**
	 * Resets completed status on all goals
	 */
	public void reset() {
		for (Goal goal : this.getGoals()) {
			goal.setCompleted(false, null, null);
		}
	}

	public int size() {
		return this.size;
	}
}
