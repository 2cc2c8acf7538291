/*
 * Bundles the sixteen per-player maps that GoalProgressTracker keeps, each keyed by player UUID,
 * and defines the codecs that encode them and decode them back. GoalProgressTracker.getSnapshot
 * fills the record with its live maps, CODEC writes or reads the record, and
 * restoreGoalProgressSnapshot merges a decoded record back into a tracker. Every map codec writes
 * its keys as UUID strings, so a malformed key makes UUID.fromString throw during decoding.
 */
package com.zenralia.lockout.lockout;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public record GoalProgressSnapshot(
        Map<UUID, LinkedHashSet<EntityType<?>>> bredAnimalTypes,
        Map<UUID, LinkedHashSet<EntityType<?>>> killedHostileTypes,
        Map<UUID, LinkedHashSet<EntityType<?>>> killedRaidMobs,
        Map<UUID, LinkedHashSet<Item>> foodTypesEaten,
        Map<UUID, LinkedHashSet<Item>> compostedFoods,
        Map<UUID, LinkedHashSet<Identifier>> uniqueAdvancements,
        Map<UUID, LinkedHashSet<Identifier>> visitedBiomes,
        Map<UUID, Integer> killedUndeadMobs,
        Map<UUID, Integer> killedArthropods,
        Map<UUID, Double> damageTaken,
        Map<UUID, Double> damageDealt,
        Map<UUID, Integer> deaths,
        Map<UUID, Integer> mobsKilled,
        Map<UUID, Long> pumpkinWearTime,
        Map<UUID, Integer> distanceSprinted,
        Map<UUID, Integer> distanceBoated
) {

    /**
     * Keys pass through their string form, so each map is written as an object whose field names
     * are UUID strings; the double and long codecs below differ only in the value codec.
     */
    public static final Codec<Map<UUID, Integer>> INTEGER_CODEC = Codec.unboundedMap(
        Codec.STRING.xmap(UUID::fromString, UUID::toString),
        Codec.INT
    );

    public static final Codec<Map<UUID, Double>> DOUBLE_CODEC = Codec.unboundedMap(
        Codec.STRING.xmap(UUID::fromString, UUID::toString),
        Codec.DOUBLE
    );

    public static final Codec<Map<UUID, Long>> LONG_CODEC = Codec.unboundedMap(
        Codec.STRING.xmap(UUID::fromString, UUID::toString),
        Codec.LONG
    );

    /**
     * Each set is written as a list of registry names and read back into a LinkedHashSet, which
     * keeps the list order and drops repeated entries; a name the registry does not hold fails the
     * decode.
     */
    public static final Codec<Map<UUID, LinkedHashSet<EntityType<?>>>> ENTITY_TYPE_CODEC = Codec.unboundedMap(
        Codec.STRING.xmap(UUID::fromString, UUID::toString),
        BuiltInRegistries.ENTITY_TYPE.byNameCodec().listOf().xmap(LinkedHashSet::new, ArrayList::new)
    );

    /**
     * Same shape as the entity codec, but over the item registry.
     */
    public static final Codec<Map<UUID, LinkedHashSet<Item>>> ITEM_CODEC = Codec.unboundedMap(
        Codec.STRING.xmap(UUID::fromString, UUID::toString),
        BuiltInRegistries.ITEM.byNameCodec().listOf().xmap(LinkedHashSet::new, ArrayList::new)
    );

    public static final Codec<Map<UUID, LinkedHashSet<Identifier>>> IDENTIFIER_CODEC = Codec.unboundedMap(
        Codec.STRING.xmap(UUID::fromString, UUID::toString),
        Codec.STRING.listOf().xmap(
                // Deserialize the string list into a LinkedHashSet<Identifier>
                (map) -> {
                    LinkedHashSet<Identifier> set = new LinkedHashSet<>();
                    for (String id : map) {
                        // Each string must contain a colon, since index 1 of the split is read:
                        // "minecraft:plains" gives namespace "minecraft" and path "plains", while
                        // a string with no colon throws ArrayIndexOutOfBoundsException.
                        set.add(Identifier.fromNamespaceAndPath(id.split(":")[0], id.split(":")[1]));
                    }
                    return set;
                },
                // Serialize the LinkedHashSet<Identifier> back into a list of strings
                (map) -> {
                    List<String> list = new ArrayList<>();
                    for (Identifier id : map) {
                        // Identifier.toString writes namespace, colon, path, which is the form the
                        // decoder above splits.
                        list.add(id.toString());
                    }
                    return list;
                }
        )
    );


    /**
     * fieldOf makes every field required, so input lacking any of these sixteen names fails to
     * decode; the values reach the constructor in this order, so it must match the record's
     * component order, and sixteen is the most fields group accepts.
     */
    public static final Codec<GoalProgressSnapshot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ENTITY_TYPE_CODEC.fieldOf("bredAnimalTypes").forGetter(GoalProgressSnapshot::bredAnimalTypes),
        ENTITY_TYPE_CODEC.fieldOf("killedHostileTypes").forGetter(GoalProgressSnapshot::killedHostileTypes),
        ENTITY_TYPE_CODEC.fieldOf("killedRaidMobs").forGetter(GoalProgressSnapshot::killedRaidMobs),
        ITEM_CODEC.fieldOf("foodTypesEaten").forGetter(GoalProgressSnapshot::foodTypesEaten),
        ITEM_CODEC.fieldOf("compostedFoods").forGetter(GoalProgressSnapshot::compostedFoods),
        IDENTIFIER_CODEC.fieldOf("uniqueAdvancements").forGetter(GoalProgressSnapshot::uniqueAdvancements),
        IDENTIFIER_CODEC.fieldOf("visitedBiomes").forGetter(GoalProgressSnapshot::visitedBiomes),
        INTEGER_CODEC.fieldOf("killedUndeadMobs").forGetter(GoalProgressSnapshot::killedUndeadMobs),
        INTEGER_CODEC.fieldOf("killedArthropods").forGetter(GoalProgressSnapshot::killedArthropods),
        DOUBLE_CODEC.fieldOf("damageTaken").forGetter(GoalProgressSnapshot::damageTaken),
        DOUBLE_CODEC.fieldOf("damageDealt").forGetter(GoalProgressSnapshot::damageDealt),
        INTEGER_CODEC.fieldOf("deaths").forGetter(GoalProgressSnapshot::deaths),
        INTEGER_CODEC.fieldOf("mobsKilled").forGetter(GoalProgressSnapshot::mobsKilled),
        LONG_CODEC.fieldOf("pumpkinWearTime").forGetter(GoalProgressSnapshot::pumpkinWearTime),
        INTEGER_CODEC.fieldOf("distanceSprinted").forGetter(GoalProgressSnapshot::distanceSprinted),
        INTEGER_CODEC.fieldOf("distanceBoated").forGetter(GoalProgressSnapshot::distanceBoated)
    ).apply(instance, GoalProgressSnapshot::new));

    /**
     * putAll merges rather than replaces: players in the snapshot overwrite the tracker's entries,
     * players only in the tracker keep theirs, and the sets go in by reference, so tracker and
     * snapshot share them afterwards.
     */
    public void restoreGoalProgressSnapshot(GoalProgressTracker tracker) {
        tracker.bredAnimalTypes.putAll(bredAnimalTypes);
        tracker.killedHostileTypes.putAll(killedHostileTypes);
        tracker.killedRaidMobs.putAll(killedRaidMobs);
        tracker.foodTypesEaten.putAll(foodTypesEaten);
        tracker.compostedFoods.putAll(compostedFoods);
        tracker.uniqueAdvancements.putAll(uniqueAdvancements);
        tracker.visitedBiomes.putAll(visitedBiomes);
        tracker.killedUndeadMobs.putAll(killedUndeadMobs);
        tracker.killedArthropods.putAll(killedArthropods);
        tracker.damageTaken.putAll(damageTaken);
        tracker.damageDealt.putAll(damageDealt);
        tracker.deaths.putAll(deaths);
        tracker.mobsKilled.putAll(mobsKilled);
        tracker.pumpkinWearTime.putAll(pumpkinWearTime);
        tracker.distanceSprinted.putAll(distanceSprinted);
        tracker.distanceBoated.putAll(distanceBoated);
    }

}
