// Stand-in for Minecraft's ServerLevel: a level of the server with its data storage and the biomes and
// structures placed in it (the console's `biome` and `structure` verbs place them).
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final List<Pair<BlockPos, Holder<Biome>>> biomes = new ArrayList<>();
    private final List<Pair<BlockPos, Holder<Structure>>> structures = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public long getSeed() {
        return server.getSeed();
    }

    public void placeBiome(Holder<Biome> biome, BlockPos pos) {
        biomes.add(Pair.of(pos, biome));
    }

    public void placeStructure(Holder<Structure> structure, BlockPos pos) {
        structures.add(Pair.of(pos, structure));
    }

    /** The nearest place of a matching biome within the radius (horizontal blocks), or null. */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> biome, BlockPos pos, int radius, int horizontalStep, int verticalStep) {
        // Both step arguments are ignored and distance ignores Y; Minecraft samples the biome
        // source in 3D at those steps, while here only biomes given to placeBiome are found.
        return nearest(biomes, p -> biome.test(p.getSecond()), pos, radius);
    }

    public Pair<BlockPos, Holder<Structure>> findNearestStructure(HolderSet<Structure> set, BlockPos pos, int radius) {
        return nearest(structures, p -> set.contains(p.getSecond()), pos, radius);
    }

    private static <T> Pair<BlockPos, Holder<T>> nearest(List<Pair<BlockPos, Holder<T>>> places, Predicate<Pair<BlockPos, Holder<T>>> filter, BlockPos pos, int radius) {
        return places.stream().filter(filter)
                .filter(p -> horizontalDistance(p.getFirst(), pos) <= radius)
                .min(Comparator.comparingDouble(p -> horizontalDistance(p.getFirst(), pos)))
                .orElse(null);
    }

    private static double horizontalDistance(BlockPos a, BlockPos b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }
}
