/*
 * Needs one kill of each of four raid mobs: pillager, vindicator, evoker and ravager. Each
 * player's set of killed types is kept in goalProgress.killedRaidMobs. The tooltip shows the set
 * size over the list size, e.g. 3/4 after three different types.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.interfaces.KillAllSpecificMobsGoal;
import com.zenralia.lockout.server.LockoutServer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;

public class KillAllRaidMobsGoal extends KillAllSpecificMobsGoal {
    /**
     * The list size, 4, is the tooltip's target, so adding a type here raises it.
     */
    private static final List<EntityType<?>> RAID_MOBS = List.of(EntityType.PILLAGER, EntityType.VINDICATOR, EntityType.EVOKER, EntityType.RAVAGER);

    public KillAllRaidMobsGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public List<EntityType<?>> getEntityTypes() {
        return RAID_MOBS;
    }

    @Override
    public Map<UUID, LinkedHashSet<EntityType<?>>> getTrackerMap() {
        return LockoutServer.lockout.goalProgress.killedRaidMobs;
    }

    @Override
    public String getGoalName() {
        return "Kill All Raid Mobs";
    }
}
