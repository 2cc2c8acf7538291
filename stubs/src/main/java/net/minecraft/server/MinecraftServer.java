// Stand-in for Minecraft's MinecraftServer: a dedicated server with three levels, a player list, a scoreboard
// and the command tree. It fires the Fabric events at the moments the real server does; the console
// (standin.ServerConsole) or a test drives its ticks.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private static volatile MinecraftServer running;
    private final Path worldDir;
    private final long seed;
    private final RegistryAccess registryAccess = new RegistryAccess(Map.of(
            Registries.BIOME, registry(Registries.BIOME, Biome::new, "plains", "forest", "desert", "jungle", "badlands", "cherry_grove", "deep_dark"),
            Registries.STRUCTURE, registry(Registries.STRUCTURE, Structure::new, "village_plains", "desert_pyramid", "stronghold", "ancient_city", "trial_chambers", "mansion")));
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;

    /** A world folder keeps its seed in level.json; a new world takes a random one. */
    public MinecraftServer(Path worldDir) throws IOException {
        this.worldDir = worldDir;
        Path levelFile = worldDir.resolve("level.json");
        if (Files.exists(levelFile)) {
            // The seed is read back by keeping only the digits of level.json; Minecraft keeps it
            // in level.dat.
            seed = Long.parseLong(Files.readString(levelFile).replaceAll("\\D", ""));
        } else {
            // New seeds are never negative here, unlike Minecraft's, which can be any long.
            seed = new Random().nextLong() & Long.MAX_VALUE;
            Files.createDirectories(worldDir);
            Files.writeString(levelFile, "{\"seed\": " + seed + "}");
        }
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1/data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldDir.resolve("DIM1/data")));
        CommandRegistrationCallback.EVENT.listeners().forEach(callback ->
                callback.register(commands.getDispatcher(), new CommandBuildContext(), Commands.CommandSelection.DEDICATED));
    }

    @SafeVarargs
    private static <T> Registry<T> registry(ResourceKey<Registry<T>> key, Supplier<T> factory, String... names) {
        Registry<T> registry = new Registry<>(key);
        for (String name : names) registry.register(name, factory.get());
        return registry;
    }

    /** The server of this JVM, for clients in the same JVM. */
    public static MinecraftServer running() {
        return running;
    }

    public void start() {
        running = this;
        ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(l -> l.onServerStarted(this));
    }

    /** One tick: queued work (payloads in flight), then the tick event; an autosave every 6000 ticks. */
    public void tickServer() {
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(this));
        if (tickCount % 6000 == 0) saveEverything();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void saveEverything() {
        // Only BEFORE_SAVE fires here, with fixed flags; Fabric also fires AFTER_SAVE once the
        // server has saved.
        ServerLifecycleEvents.BEFORE_SAVE.listeners().forEach(l -> l.onBeforeSave(this, false, true));
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }

    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPING.listeners().forEach(l -> l.onServerStopping(this));
        playerList.getPlayers().forEach(p -> p.connection.disconnect(Component.literal("Server closed")));
        saveEverything();
        // SERVER_STOPPED never fires here; Fabric fires it at the end of a real shutdown.
        running = null;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public long getSeed() {
        return seed;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public String[] getPlayerNames() {
        return playerList.getPlayers().stream().map(p -> p.getPlainTextName()).toArray(String[]::new);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, LevelBasedPermissionSet.OWNER.level());
    }

    public boolean isSingleplayer() {
        return false;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    public void sendSystemMessage(Component message) {
        // Printed to standard output here; Minecraft writes the server's own messages to its log.
        System.out.println("[Server] " + message.getString());
    }
}
