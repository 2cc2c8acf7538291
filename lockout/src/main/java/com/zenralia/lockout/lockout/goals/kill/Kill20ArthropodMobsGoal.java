/*
 * A kill-count goal over five arthropod types: spider, cave spider, silverfish, endermite and bee.
 * It needs 20 kills, and each player's running total is kept in goalProgress.killedArthropods.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.interfaces.KillSpecificMobsGoal;
import com.zenralia.lockout.server.LockoutServer;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;

public class Kill20ArthropodMobsGoal extends KillSpecificMobsGoal {
    /**
     * The tracker holds one integer per player, so kills of any listed type add to the same total
     * rather than to a count per type.
     */
    private static final List<EntityType<?>> ARTHROPODS = List.of(EntityType.SPIDER, EntityType.CAVE_SPIDER, EntityType.SILVERFISH, EntityType.ENDERMITE, EntityType.BEE);

    public Kill20ArthropodMobsGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public List<EntityType<?>> getEntityTypes() {
        return ARTHROPODS;
    }

    @Override
    public Map<UUID, Integer> getTrackerMap() {
        // Returns the map field itself, so the tooltip reads totals as they are recorded during
        // the game.
        return LockoutServer.lockout.goalProgress.killedArthropods;
    }

    @Override
    public int getAmount() {
        return 20;
    }

    @Override
    public String getGoalName() {
        return "Kill 20 Arthropod Mobs";
    }
}
