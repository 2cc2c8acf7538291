/*
 * Wraps the seven MostGoalTracker instances of GoalProgressTracker and defines codecs that save
 * each one as a map from UUID string to value. Only each tracker's data map is encoded; its
 * leading player and leading count are not, so a decoded tracker starts with no leader and a count
 * of zero until recalculate runs. restoreMostGoalProgressSnapshot then merges the decoded data
 * into a tracker's existing instances.
 */
package com.zenralia.lockout.lockout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public record MostGoalProgressSnapshot(
        MostGoalTracker<Integer> levels,
        MostGoalTracker<Integer> playerKills,
        MostGoalTracker<Integer> playerAdvancements,
        MostGoalTracker<Integer> hoppers,
        MostGoalTracker<Integer> leaflitter,
        MostGoalTracker<Integer> diamondBlocks,
        MostGoalTracker<Set<Item>> uniqueCrafts
){

    /**
     * Decoding builds a fresh tracker and fills its map; encoding hands back the tracker's own
     * data map.
     */
    public static final Codec<MostGoalTracker<Integer>> MOST_INTEGER_CODEC = Codec.unboundedMap(
            Codec.STRING.xmap(UUID::fromString, UUID::toString),
            Codec.INT
    ).xmap(map -> {
        MostGoalTracker<Integer> tracker = new MostGoalTracker<>();
        tracker.getData().putAll(map);
        return tracker;
    }, MostGoalTracker::getData);

    /**
     * Item sets are written as lists of registry names; the inner xmap converts to ArrayList both
     * ways so the value type fits Map<UUID, ArrayList<Item>>.
     */
    public static final Codec<MostGoalTracker<Set<Item>>> MOST_ITEM_SET_CODEC = Codec.unboundedMap(
            Codec.STRING.xmap(UUID::fromString, UUID::toString),
            BuiltInRegistries.ITEM.byNameCodec().listOf().xmap(ArrayList::new, ArrayList::new)
    ).xmap(
            // Decode a map into MostGoalTracker<Set<Item>>
            map -> {
                MostGoalTracker<Set<Item>> tracker = new MostGoalTracker<>();
                for (UUID key : map.keySet()) {
                    // Going through HashSet drops repeated items and loses list order, so a list
                    // naming one item twice comes back as a one-element set.
                    tracker.getData().put(key, new HashSet<>(map.get(key)));
                }
                return tracker;
            },
            // Encode a MostGoalTracker<Set<Item>> into a map
            (mostGoalTracker -> {
                Map<UUID, ArrayList<Item>> map = new HashMap<>();
                for (UUID key : mostGoalTracker.getData().keySet()) {
                    // The list follows the set's iteration order, which depends on the Set
                    // implementation, so saved lists need not keep any particular order.
                    map.put(key, new ArrayList<>(mostGoalTracker.getData().get(key)));
                }
                return map;
            })
    );


    /**
     * Seven required fields, passed to the constructor in this order.
     */
    public static final Codec<MostGoalProgressSnapshot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        MOST_INTEGER_CODEC.fieldOf("levels").forGetter(MostGoalProgressSnapshot::levels),
        MOST_INTEGER_CODEC.fieldOf("playerKills").forGetter(MostGoalProgressSnapshot::playerKills),
        MOST_INTEGER_CODEC.fieldOf("playerAdvancements").forGetter(MostGoalProgressSnapshot::playerAdvancements),
        MOST_INTEGER_CODEC.fieldOf("hoppers").forGetter(MostGoalProgressSnapshot::hoppers),
        MOST_INTEGER_CODEC.fieldOf("leaflitter").forGetter(MostGoalProgressSnapshot::leaflitter),
        MOST_INTEGER_CODEC.fieldOf("diamondBlocks").forGetter(MostGoalProgressSnapshot::diamondBlocks),
        MOST_ITEM_SET_CODEC.fieldOf("uniqueCrafts").forGetter(MostGoalProgressSnapshot::uniqueCrafts)
    ).apply(instance, MostGoalProgressSnapshot::new));

    /**
     * Data is merged into the tracker's existing MostGoalTracker objects rather than replacing
     * them, so anything holding those objects stays valid; leaders are left as they are, and the
     * uniqueCrafts sets are shared by reference after the merge.
     */
    public void restoreMostGoalProgressSnapshot(GoalProgressTracker tracker) {
        tracker.levels.getData().putAll(levels.getData());
        tracker.playerKills.getData().putAll(playerKills.getData());
        tracker.playerAdvancements.getData().putAll(playerAdvancements.getData());
        tracker.hoppers.getData().putAll(hoppers.getData());
        tracker.leaflitter.getData().putAll(leaflitter.getData());
        tracker.diamondBlocks.getData().putAll(diamondBlocks.getData());
        tracker.uniqueCrafts.getData().putAll(uniqueCrafts.getData());
    }

}
