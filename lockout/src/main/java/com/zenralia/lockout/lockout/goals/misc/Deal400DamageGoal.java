/*
 * Tracks damage dealt per player toward 400 and shows it in a tooltip for each team.
 */
package com.zenralia.lockout.lockout.goals.misc;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.interfaces.HasTooltipInfo;
import com.zenralia.lockout.server.LockoutServer;

/** Completed by a player who has dealt 400 damage. */
public class Deal400DamageGoal extends Goal implements HasTooltipInfo {
    public Deal400DamageGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public String getGoalName() {
        return "Deal 400 Damage";
    }

    @Override
    public String getTooltip(LockoutTeam team) {
        // Damage is stored as a double per player and intValue truncates it, so 399.9 shows as
        // 399/400. A player with no entry shows 0.
        return HasTooltipInfo.progress(team, uuid -> LockoutServer.lockout.goalProgress.damageDealt.getOrDefault(uuid, 0.0).intValue(), 400);
    }
}
