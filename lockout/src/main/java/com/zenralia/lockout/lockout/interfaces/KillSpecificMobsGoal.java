package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;

/** Completed by a player who has killed getAmount() mobs of the goal's types. */
public abstract class KillSpecificMobsGoal extends Goal implements HasTooltipInfo {
    public KillSpecificMobsGoal(String id, String data) {
        super(id, data);
    }

    public abstract List<EntityType<?>> getEntityTypes();

    /** How many of them each player has killed. */
    public abstract Map<UUID, Integer> getTrackerMap();

    public abstract int getAmount();

    @Override
    public String getTooltip(LockoutTeam team) {
        return HasTooltipInfo.progress(team, uuid -> getTrackerMap().getOrDefault(uuid, 0), getAmount());
    }
}
