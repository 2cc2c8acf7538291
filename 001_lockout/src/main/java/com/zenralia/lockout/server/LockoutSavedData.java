package com.zenralia.lockout.server;

import com.mojang.serialization.Codec;
import com.zenralia.lockout.Lockout;

import java.io.File;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * World-level storage for one lockout snapshot, which is null when nothing is saved.
 */
public class LockoutSavedData extends SavedData {
    private LockoutSnapshot snapshot;

    public LockoutSavedData() { this.snapshot = null; }
    public LockoutSavedData(LockoutSnapshot snapshot) { this.snapshot = snapshot; }

    public LockoutSnapshot getSnapshot() { return snapshot; }

    public void saveSnapshot(Lockout lockout) {
        this.snapshot = LockoutSnapshot.from(lockout);
        // Without setDirty the new snapshot would not be written on the next world save.
        this.setDirty();
    }

    public void clear() {
        this.snapshot = null;
        this.setDirty();
    }

    /**
     * A missing "lockout" field decodes to a null snapshot, and a null snapshot is written as no
     * field, so worlds without a lockout still load.
     */
    private static final Codec<LockoutSavedData> CODEC = LockoutSnapshot.CODEC.optionalFieldOf("lockout")
            .xmap(opt -> new LockoutSavedData(opt.orElse(null)),
                    data -> Optional.ofNullable(data.snapshot))
            .codec();

    private static final SavedDataType<LockoutSavedData> TYPE = new SavedDataType<> (
            Identifier.fromNamespaceAndPath("lockout", "lockout_state"),
            LockoutSavedData::new,
            CODEC,
            null
    );

    public static LockoutSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(ServerLevel.OVERWORLD);
        // Without an overworld there is no storage; the new object is not registered anywhere, so
        // changes to it are not persisted.
        if (overworld == null) {
            return new LockoutSavedData();
        }
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    public static void writeGameDataToFile(File baseDirectory) {}

}
