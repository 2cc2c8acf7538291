package com.zenralia.lockout.lockout;

import com.zenralia.lockout.LockoutTeam;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * A square of the board: its id and data ("null" when it has none), and who completed it. An opponent goal is
 * completed for the team against the player who failed it.
 */
@Getter
public abstract class Goal {
    private final String id;
    private final String data;
    private boolean completed;
    private LockoutTeam completedTeam;
    private UUID completedPlayer;
    @Setter
    private UUID failedPlayer;

    public Goal(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public abstract String getGoalName();

    /** Goals that need an opponent stand only on boards of two teams. */
    public boolean requiresOpponent() {
        return false;
    }

    public void setCompleted(boolean completed, LockoutTeam team, UUID player) {
        this.completed = completed;
        this.completedTeam = team;
        this.completedPlayer = player;
        if (!completed) this.failedPlayer = null;
    }
}
