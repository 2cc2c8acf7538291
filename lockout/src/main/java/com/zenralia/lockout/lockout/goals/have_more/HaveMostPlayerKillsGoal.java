package com.zenralia.lockout.lockout.goals.have_more;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.MostGoalTracker;
import com.zenralia.lockout.lockout.interfaces.HasTooltipInfo;
import com.zenralia.lockout.server.LockoutServer;

/** Held by the team of the player with the most kills of other teams' players; it moves with the lead. */
public class HaveMostPlayerKillsGoal extends Goal implements HasTooltipInfo {
    public HaveMostPlayerKillsGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Have the Most Player Kills";
    }

    @Override
    public boolean requiresOpponent() {
        return true;
    }

    @Override
    public String getTooltip(LockoutTeam team) {
        MostGoalTracker<Integer> kills = LockoutServer.lockout.goalProgress.playerKills;
        return HasTooltipInfo.progress(team, uuid -> kills.getData().getOrDefault(uuid, 0), kills.getLeadingCount());
    }
}
