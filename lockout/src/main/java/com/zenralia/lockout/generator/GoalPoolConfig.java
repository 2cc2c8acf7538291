/*
 * Reads the difficulty pool that boards are drawn from into a static map, replacing the previous
 * map when loading finishes. On first run the file is seeded with GoalRegistry's difficulties, and
 * each entry is checked against the registry as it is read.
 */
package com.zenralia.lockout.generator;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.lockout.GoalRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The goal pool boards are generated from: config/lockout-goal-pool.json maps goal ids to difficulties (1 to
 * 10). A missing file is written from the registered goals; ids that are not registered are left out.
 */
public class GoalPoolConfig {
    /**
     * Keeps entries in the order they appear in the file.
     */
    private static Map<String, Integer> pool = new LinkedHashMap<>();

    public static Map<String, Integer> getPool() {
        return pool;
    }

    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("lockout-goal-pool.json");
        // Entries go into a new map that is swapped in at the end, so the old pool stays visible
        // while the file is read.
        Map<String, Integer> loaded = new LinkedHashMap<>();
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                // Seeds a missing file with every registered goal's difficulty.
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(GoalRegistry.INSTANCE.getDifficulties()));
            }
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()) {
                // A value that is not a number makes getAsInt throw; the loop stops and the error
                // is caught below.
                if (GoalRegistry.INSTANCE.isRegistered(entry.getKey())) loaded.put(entry.getKey(), entry.getValue().getAsInt());
                else Lockout.log("Goal pool: unknown goal " + entry.getKey() + " left out");
            }
        } catch (IOException | RuntimeException e) {
            Lockout.error(e);
        }
        // Assigned even after an error, so the pool then holds only the entries read before the
        // failure, possibly none.
        pool = loaded;
    }
}
