/*
 * Tracks each player's mob kills toward a target of 100. The tooltip lists every team member's
 * count against that target.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.interfaces.HasTooltipInfo;
import com.zenralia.lockout.server.LockoutServer;

/** Completed by a player who has killed 100 mobs. */
public class Kill100MobsGoal extends Goal implements HasTooltipInfo {
    public Kill100MobsGoal(String id, String data) {
        super(id, data);
    }

    public int getAmount() {
        return 100;
    }

    @Override
    public String getGoalName() {
        return "Kill 100 Mobs";
    }

    @Override
    public String getTooltip(LockoutTeam team) {
        // Counts come from goalProgress.mobsKilled, and a player with no entry shows 0, so a fresh
        // teammate reads as "name 0/100".
        return HasTooltipInfo.progress(team, uuid -> LockoutServer.lockout.goalProgress.mobsKilled.getOrDefault(uuid, 0), getAmount());
    }
}
