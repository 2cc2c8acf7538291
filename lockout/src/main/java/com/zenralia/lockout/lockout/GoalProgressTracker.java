/*
 * Holds in-memory goal progress per player, keyed by UUID: sixteen maps of sets and running
 * totals, plus seven MostGoalTracker instances that each track who leads a contest. The fields are
 * final, so the maps and trackers are created once and only their contents change. getSnapshot and
 * getMostSnapshot wrap these same live objects, not copies, in records whose codecs save them, and
 * those records' restore methods merge saved data back into a tracker.
 */
package com.zenralia.lockout.lockout;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class GoalProgressTracker {

    /**
     * Lombok adds a getter for this field only; the other fields are read directly.
     */
    @Getter
    public final Map<UUID, LinkedHashSet<EntityType<?>>> bredAnimalTypes = new HashMap<>();
    public final Map<UUID, LinkedHashSet<EntityType<?>>> killedHostileTypes = new HashMap<>();
    public final Map<UUID, LinkedHashSet<EntityType<?>>> killedRaidMobs = new HashMap<>();
    public final Map<UUID, LinkedHashSet<Item>> foodTypesEaten = new HashMap<>();
    public final Map<UUID, LinkedHashSet<Item>> compostedFoods = new HashMap<>();
    public final Map<UUID, LinkedHashSet<Identifier>> uniqueAdvancements = new HashMap<>();
    public final Map<UUID, LinkedHashSet<Identifier>> visitedBiomes = new HashMap<>();
    public final Map<UUID, Integer> killedUndeadMobs = new HashMap<>();
    public final Map<UUID, Integer> killedArthropods = new HashMap<>();
    public final Map<UUID, Double> damageTaken = new HashMap<>();
    public final Map<UUID, Double> damageDealt = new HashMap<>();
    public final Map<UUID, Integer> deaths = new HashMap<>();
    public final Map<UUID, Integer> mobsKilled = new HashMap<>();
    public final Map<UUID, Long> pumpkinWearTime = new HashMap<>();
    public final Map<UUID, Integer> distanceSprinted = new HashMap<>();
    public final Map<UUID, Integer> distanceBoated = new HashMap<>();

    // most trackers
    public final MostGoalTracker<Integer> levels = new MostGoalTracker<>();
    public final MostGoalTracker<Integer> playerKills = new MostGoalTracker<>();
    public final MostGoalTracker<Integer> playerAdvancements = new MostGoalTracker<>();
    public final MostGoalTracker<Integer> hoppers = new MostGoalTracker<>();
    public final MostGoalTracker<Integer> leaflitter = new MostGoalTracker<>();
    public final MostGoalTracker<Integer> diamondBlocks = new MostGoalTracker<>();
    /**
     * Its values are item sets rather than numbers, so a recalculate call on it needs an extractor
     * that turns a player's set into a count.
     */
    public final MostGoalTracker<Set<Item>> uniqueCrafts = new MostGoalTracker<>();

    /**
     * Because the live maps are passed in, anything that changes them before the snapshot is
     * encoded shows up in the saved output.
     */
    public GoalProgressSnapshot getSnapshot() {
        return new GoalProgressSnapshot(
                bredAnimalTypes,
                killedHostileTypes,
                killedRaidMobs,
                foodTypesEaten,
                compostedFoods,
                uniqueAdvancements,
                visitedBiomes,
                killedUndeadMobs,
                killedArthropods,
                damageTaken,
                damageDealt,
                deaths,
                mobsKilled,
                pumpkinWearTime,
                distanceSprinted,
                distanceBoated
        );
    }

    /**
     * The codec for this record saves only each tracker's per-player data, so leader and leading
     * count are not part of what is saved.
     */
    public MostGoalProgressSnapshot getMostSnapshot() {
        return new MostGoalProgressSnapshot(
                levels,
                playerKills,
                playerAdvancements,
                hoppers,
                leaflitter,
                diamondBlocks,
                uniqueCrafts
        );
    }

}
