/*
 * Stops and restarts a server on the same world folder to check that a running game is saved with
 * the world. The restored game must keep its board, points, timeline, clock and per-player
 * progress. A second test checks that an ended game leaves a JSON record in the world folder. The
 * world name is unique per run, so a second TestServer given that name finds what the first left
 * behind.
 */
package com.zenralia.lockout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.server.LockoutServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RestartTest {
    @Test
    void aRunningGameIsSavedAndRestoredWhenTheServerStartsAgain() throws Exception {
        String world = "restart" + System.nanoTime();
        List<String> board;
        UUID alice;
        try (TestServer server = new TestServer(world)) {
            // A fresh world starts with no game.
            assertNull(LockoutServer.lockout);
            server.lockout("KILL_20_ARTHROPOD_MOBS", "HAVE_MOST_PLAYER_KILLS", "DIE_BY_DROWNING");
            // Red gets 2 points, one from Carol's kill of Bob, which leads Have the Most Player
            // Kills, and one from Alice's drowning; Alice also has 2 arthropod kills.
            server.run("kill spider by Alice", "kill bee by Alice", "kill Bob by Carol", "respawn Bob", "kill Alice with drown", "respawn Alice", "tick 100");
            board = LockoutServer.lockout.getBoard().getGoals().stream().map(Goal::getId).toList();
            // The UUID is kept because arthropod progress is keyed by player UUID, and after the
            // restart no player is online yet.
            alice = server.console.server().getPlayerList().getPlayerByName("Alice").getUUID();
        }
        try (TestServer server = new TestServer(world)) {
            Lockout lockout = LockoutServer.lockout;
            assertEquals(board, lockout.getBoard().getGoals().stream().map(Goal::getId).toList());
            assertEquals(Lockout.State.RUNNING, lockout.getState());
            assertEquals(List.of(2, 0), lockout.getTeams().stream().map(LockoutTeam::getPoints).toList());
            // Index 1 is Have the Most Player Kills, the second id passed to lockout().
            assertEquals("Team Red", lockout.getBoard().getGoals().get(1).getCompletedTeam().getName());
            assertEquals(2, lockout.timelineEvents.size());
            assertTrue(lockout.getTicks() >= 100);
            assertEquals(2, lockout.goalProgress.killedArthropods.get(alice));
            // Players rejoin after the restore; the cave spider adds to Alice's restored 2, and
            // the message's 'Team Red 1' is Carol's kill from before the restart.
            String out = server.run("join Alice", "join Bob", "join Carol", "kill cave_spider by Alice", "kill Carol by Bob", "respawn Carol", "kill Alice by Bob");
            assertTrue(out.contains("Kill 20 Arthropod Mobs: Alice 3/20"), out);
            assertTrue(out.contains("Bob leads Have the Most Player Kills for Team Blue (Team Red 1, Team Blue 1)"), out);
        }
    }

    @Test
    void theEndedGamesDataIsWrittenToTheWorldFolder() throws Exception {
        String world = "ended" + System.nanoTime();
        try (TestServer server = new TestServer(world)) {
            server.lockout("OPPONENT_DIES");
            // Bob's resignation ends the game, which writes the file read below.
            server.run("kill Bob by Alice", "as Bob /resign");
            Path file;
            try (Stream<Path> files = Files.list(TestServer.RUN.resolve(world))) {
                file = files.filter(p -> p.getFileName().toString().startsWith("lockout-game-")).findFirst().orElseThrow();
            }
            JsonObject game = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // One id plus eight fillers make 9 goals.
            assertEquals(9, game.getAsJsonArray("goals").size());
            assertEquals("Bob failed Opponent Dies: Team Red gets it", game.getAsJsonArray("timeline").get(0).getAsJsonObject().get("logLine").getAsString());
            // The state is stored as the enum's ordinal.
            assertEquals(Lockout.State.ENDED.ordinal(), game.get("state").getAsInt());
            // Team index 1 is Blue, Bob's team, marked as forfeited by the resignation.
            assertTrue(game.getAsJsonArray("teams").get(1).getAsJsonObject().get("forfeited").getAsBoolean());
        }
    }
}
