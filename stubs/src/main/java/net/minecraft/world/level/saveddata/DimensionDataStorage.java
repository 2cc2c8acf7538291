// Stand-in for Minecraft's DimensionDataStorage: saved data of a level, kept as JSON files in the world folder
// (data/<namespace>/<path>.json), written through each type's codec and read back through it.
package net.minecraft.world.level.saveddata;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> read(type));
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type);
        if (!Files.exists(file)) return type.constructor().get();
        // An I/O error is rethrown unchecked, here and in save(), where it also skips the types
        // not yet written; the real game logs such errors instead.
        try {
            return type.codec().decode(JsonParser.parseString(Files.readString(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            try {
                Path file = file(type);
                Files.createDirectories(file.getParent());
                String json = new GsonBuilder().setPrettyPrinting().create().toJson(((Codec<SavedData>) type.codec()).encode(data));
                Files.writeString(file, json);
                data.setDirty(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private Path file(SavedDataType<?> type) {
        return dir.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
    }
}
