/*
 * A biome condition, tested against locate data keyed by biome.
 */
package com.zenralia.lockout.generator;

import com.zenralia.lockout.util.LocateData;

import java.util.Collection;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public interface BiomeRequirement {
    boolean isMet(Map<ResourceKey<Biome>, LocateData> locateDataByBiome);

    /**
     * Adds its biomes into the caller's collection instead of returning a new one.
     */
    void collectBiomes(Collection<ResourceKey<Biome>> biomes);
}
