package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;

/** Completed by a player who has killed one of each of the goal's mob types. */
public abstract class KillAllSpecificMobsGoal extends Goal implements HasTooltipInfo {
    public KillAllSpecificMobsGoal(String id, String data) {
        super(id, data);
    }

    public abstract List<EntityType<?>> getEntityTypes();

    /** The types each player has killed. */
    public abstract Map<UUID, LinkedHashSet<EntityType<?>>> getTrackerMap();

    @Override
    public String getTooltip(LockoutTeam team) {
        return HasTooltipInfo.progress(team, uuid -> getTrackerMap().getOrDefault(uuid, new LinkedHashSet<>()).size(), getEntityTypes().size());
    }
}
