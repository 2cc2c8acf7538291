/*
 * The base for goals that count distinct hostile mob types per player. Subclasses supply only the
 * target through getAmount, and the shared tooltip reads goalProgress.killedHostileTypes.
 */
package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.server.LockoutServer;

import java.util.LinkedHashSet;

/** Completed by a player who has killed getAmount() kinds of hostile mob. */
public abstract class KillUniqueHostileMobsGoal extends Goal implements HasTooltipInfo {
    public KillUniqueHostileMobsGoal(String id, String data) {
        super(id, data);
    }

    public abstract int getAmount();

    @Override
    public String getTooltip(LockoutTeam team) {
        // Progress is the size of the player's set of killed types, so repeat kills of one type
        // add nothing. A player with no set shows 0.
        return HasTooltipInfo.progress(team, uuid -> LockoutServer.lockout.goalProgress.killedHostileTypes.getOrDefault(uuid, new LinkedHashSet<>()).size(), getAmount());
    }
}
