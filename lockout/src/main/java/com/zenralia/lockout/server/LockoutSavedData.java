/*
 * Keeps at most one lockout snapshot in the overworld's saved-data storage, and separately writes
 * the current game to a new JSON file. saveSnapshot and clear replace the held snapshot and call
 * setDirty so the game's save cycle writes the change. get loads the stored instance through the
 * codec-backed type, or creates one. The snapshot may be null, which the codec maps to an absent
 * "lockout" field.
 */
package com.zenralia.lockout.server;

import com.google.gson.GsonBuilder;
import com.mojang.serialization.Codec;
import com.zenralia.lockout.Lockout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class LockoutSavedData extends SavedData {
    private LockoutSnapshot snapshot;

    public LockoutSavedData() { this.snapshot = null; }
    public LockoutSavedData(LockoutSnapshot snapshot) { this.snapshot = snapshot; }

    public LockoutSnapshot getSnapshot() { return snapshot; }

    public void saveSnapshot(Lockout lockout) {
        this.snapshot = LockoutSnapshot.from(lockout);
        this.setDirty();
    }

    public void clear() {
        this.snapshot = null;
        this.setDirty();
    }

    /**
     * A null snapshot encodes as a missing "lockout" field, and a missing field decodes back to a
     * null snapshot, so an empty instance round-trips.
     */
    private static final Codec<LockoutSavedData> CODEC = LockoutSnapshot.CODEC.optionalFieldOf("lockout")
            .xmap(opt -> new LockoutSavedData(opt.orElse(null)),
                    data -> Optional.ofNullable(data.snapshot))
            .codec();

    /**
     * Stored under lockout:lockout_state; the no-argument constructor supplies a snapshot-less
     * instance when nothing is stored yet.
     */
    private static final SavedDataType<LockoutSavedData> TYPE = new SavedDataType<> (
            Identifier.fromNamespaceAndPath("lockout", "lockout_state"),
            LockoutSavedData::new,
            CODEC,
            null
    );

    public static LockoutSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(ServerLevel.OVERWORLD);
        // Without an overworld, a new detached instance is returned, and it is not held in any
        // data storage.
        if (overworld == null) {
            return new LockoutSavedData();
        }
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /** Writes the ended game (LockoutServer.lockout) as JSON, timeline included, to a new file in the folder. */
    public static void writeGameDataToFile(File baseDirectory) {
        String name = "lockout-game-" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File file = new File(baseDirectory, name + ".json");
        // If the base name is taken, suffixes -2, -3 and so on are tried in order; for example, if
        // name.json and name-2.json exist, name-3.json is used.
        for (int i = 2; file.exists(); i++) file = new File(baseDirectory, name + "-" + i + ".json");
        try {
            Files.writeString(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(LockoutSnapshot.CODEC.encode(LockoutSnapshot.from(LockoutServer.lockout))));
            Lockout.log("Wrote the game's data to " + file);
        } catch (IOException e) {
            // I/O failures are logged and not rethrown, so the caller carries on.
            Lockout.error(e);
        }
    }

}
