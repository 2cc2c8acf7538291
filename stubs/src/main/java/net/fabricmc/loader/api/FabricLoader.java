// Stand-in for Fabric Loader: launch() reads every fabric.mod.json on the class path (id, version, entrypoints)
// and calls the entrypoints of the given kinds as the real loader does, once per JVM; the game directory is
// the run folder, with the config folder inside it.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Fabric Loader's real FabricLoader is an interface set up by its own launcher; here it is a final
 * class that is filled by calling launch() by hand.
 */
public final class FabricLoader {
    /** The game version this stand-in host plays. */
    public static final String GAME_VERSION = "1.21.11";
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods.values());
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public String getRawGameVersion() {
        return GAME_VERSION;
    }

    /** Loads the mods and runs their entrypoints of these kinds ("main", "server", "client"). */
    public synchronized void launch(Path gameDir, String... kinds) throws IOException, ReflectiveOperationException {
        if (!mods.isEmpty()) return;
        this.gameDir = gameDir.toAbsolutePath().normalize();
        add("java", System.getProperty("java.specification.version"));
        add("minecraft", GAME_VERSION);
        // A fixed loader version, not that of any running loader.
        add("fabricloader", "0.17.2");
        List<JsonObject> found = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                found.add(json);
                // A repeated mod id silently replaces the earlier entry here, whereas the real
                // loader refuses to start on duplicate ids.
                add(json.get("id").getAsString(), json.get("version").getAsString());
            }
        }
        for (String kind : kinds) {
            for (JsonObject json : found) {
                JsonObject entrypoints = json.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                    Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    switch (kind) {
                        case "main" -> ((ModInitializer) entrypoint).onInitialize();
                        case "server" -> ((DedicatedServerModInitializer) entrypoint).onInitializeServer();
                        case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
                        default -> throw new IllegalArgumentException("Unknown entrypoint kind " + kind);
                    }
                }
            }
        }
    }

    private void add(String id, String version) {
        mods.put(id, new ModContainer(new ModMetadata(id, () -> version)));
    }
}
