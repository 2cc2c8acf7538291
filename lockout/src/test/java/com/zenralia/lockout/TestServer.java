package com.zenralia.lockout;

import com.zenralia.lockout.generator.GoalPoolConfig;
import com.zenralia.lockout.network.CustomBoardPayload;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

import oshi.util.tuples.Pair;

import standin.ServerConsole;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The stand-in server console in this JVM, driven line by line as players would play, with what it printed.
 * Each server gets a new world unless given an earlier one's name; the settings and the goal pool start as defaults.
 */
public class TestServer implements AutoCloseable {
    public static final Path RUN = Path.of("target", "test-run").toAbsolutePath();
    public static final int UPDATE_PORT = freePort();
    private static final StringBuffer OUT = new StringBuffer();
    public final ServerConsole console;

    private static final PrintStream RECORDER = new PrintStream(new OutputStream() {
        @Override
        public void write(int b) {
            OUT.append((char) b);
        }
    }, true);

    static {
        System.setProperty("lockout.updateURL", "http://127.0.0.1:" + UPDATE_PORT + "/");
    }

    public TestServer() throws Exception {
        this("world" + System.nanoTime());
    }

    public TestServer(String world) throws Exception {
        System.setOut(RECORDER);
        Files.createDirectories(RUN.resolve("config"));
        Files.writeString(RUN.resolve("config/lockout.json"), "{}");
        Files.deleteIfExists(RUN.resolve("config/lockout-goal-pool.json"));
        if (FabricLoader.getInstance().isModLoaded(LockoutInitializer.MOD_ID)) {
            LockoutConfig.load();
            GoalPoolConfig.load();
        }
        console = new ServerConsole(RUN, RUN.resolve(world));
        run("/RemoveCustomBoard");
    }

    static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs each line followed by one tick (so payloads in flight arrive) and returns what was printed meanwhile. */
    public String run(String... lines) {
        int from = OUT.length();
        for (String line : lines) {
            console.handle(line);
            console.tick(1);
        }
        return OUT.substring(from);
    }

    public ServerPlayer player(String name) {
        return console.server().getPlayerList().getPlayerByName(name);
    }

    public static void has(String out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line), "missing \"" + line + "\" in:\n" + out);
    }

    /** What was printed since the given length of the output. */
    public static String printedSince(int from) {
        return OUT.substring(from);
    }

    public static int printedLength() {
        return OUT.length();
    }

    /** The next game's board, as a client sends it: these goal ids (id:data) row by row, then goals nobody plays for. */
    public void board(String... goals) {
        List<String> ids = new ArrayList<>(List.of(goals));
        for (String filler : List.of("KILL_100_MOBS", "KILL_ALL_RAID_MOBS", "KILL_20_ARTHROPOD_MOBS", "BREW_SWIFTNESS_POTION", "DIE_BY_IRON_GOLEM",
                "DIE_BY_TNT_MINECART", "KILL_SNOW_GOLEM_IN_NETHER", "KILL_BREEZE_USING_WIND_CHARGE", "OBTAIN_HANGING_SIGN")) {
            if (ids.size() == 9 || ids.size() == 16) break;
            if (!ids.contains(filler)) ids.add(filler);
        }
        List<Pair<String, String>> board = new ArrayList<>();
        for (String id : ids) {
            String[] goal = id.split(":");
            board.add(new Pair<>(goal[0], goal.length > 1 ? goal[1] : "null"));
        }
        ClientPlayNetworking.send(new CustomBoardPayload(Optional.of(board)));
        console.tick(1);
    }

    /** Alice (Team Red, with Carol) against Bob (Team Blue) on this board, past the countdown. */
    public String lockout(String... goals) {
        board(goals);
        return run("join Alice", "join Bob", "join Carol", "team red RED Alice Carol", "team blue BLUE Bob", "/lockout teams red blue", "tick 200");
    }

    @Override
    public void close() {
        console.stop();
    }
}
