/*
 * Runs games against a local stats site and checks what the upload writes to its tables. Those
 * rows hold the game with its board of legacy goal ids, each team's outcome and score, one event
 * per goal taken, and per-player counts. record() reads one uploaded row from a named table. A
 * site that refuses the API key turns the upload off without stopping the game. The legacy id map
 * is also checked for clashes.
 */
package com.zenralia.lockout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenralia.lockout.lockout.LegacyGoalMap;

import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.sites.StatsSite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatsUploadTest {
    private static JsonObject record(StatsSite site, String table, int index) {
        return site.records(table).get(index).getAsJsonObject();
    }

    @Test
    void aWholeGameIsUploadedToTheStatsSite() throws Exception {
        StatsSite site = new StatsSite(0, "key");
        site.start();
        try (TestServer server = new TestServer()) {
            // The site's URL and key go through /LockoutConfig before /UploadStats, whose reply
            // names the game and league the upload is set for.
            String out = server.run("/LockoutConfig apiURL http://127.0.0.1:" + site.getPort() + "/", "/LockoutConfig apiKey key", "/UploadStats 0 1");
            assertTrue(out.contains("Stats upload set for game 1 in league 1"), out);
            // The 'null' id becomes the board's third entry and reaches the site as null.
            server.lockout("DIE_BY_DROWNING", "OPPONENT_DIES", "null");
            server.run("kill Carol with generic", "respawn Carol", "leave Carol");
            // The upload runs apart from the server's ticks, so the test waits up to 2 seconds, in
            // steps of 20 ms, until Carol's death reaches her row.
            for (int i = 0; i < 100 && record(site, "game_players", 2).get("deaths").getAsInt() == 0; i++) Thread.sleep(20);
            // Points end 1 to 1: Carol's death failed Opponent Dies for Red, giving it to Blue,
            // and Alice's drowning is Red's; Bob's resignation then decides the outcome.
            server.run("kill Alice with drown", "as Bob /resign");

            JsonObject game = record(site, "games", 0);
            assertEquals(1, game.get("no").getAsInt());
            assertTrue(game.get("board").getAsString().startsWith("D0019,N0011,null,"), game.toString());
            assertEquals("resign", game.get("end_type").getAsString());
            assertEquals("win 1", record(site, "teams", 0).get("outcome").getAsString() + " " + record(site, "teams", 0).get("score"));
            assertEquals("loss 1", record(site, "teams", 1).get("outcome").getAsString() + " " + record(site, "teams", 1).get("score"));
            JsonArray events = site.records("game_event");
            // Events come in the order goals were taken: the failed Opponent Dies first, then the
            // drowning.
            assertEquals("N0011 true 3", events.get(0).getAsJsonObject().get("goal").getAsString() + " " + events.get(0).getAsJsonObject().get("did_fail")
                    + " " + events.get(0).getAsJsonObject().get("player"));
            assertEquals("D0019 false 1", events.get(1).getAsJsonObject().get("goal").getAsString() + " " + events.get(1).getAsJsonObject().get("did_fail")
                    + " " + events.get(1).getAsJsonObject().get("player"));
            JsonObject carol = record(site, "game_players", 2);
            // Carol completed nothing, failed one goal and died once; her leaving does not clear
            // these counts.
            assertEquals("0 1 1", carol.get("completed_goals") + " " + carol.get("failed_goals") + " " + carol.get("deaths"));
            assertEquals(1, record(site, "game_players", 0).get("completed_goals").getAsInt());
            // Only the 2 goals taken count as played, though the board holds 9 (3 ids plus 6
            // fillers).
            assertEquals(2, record(site, "end_game", 0).get("goals_played").getAsInt());
            JsonArray players = site.records("game_players");
            out = server.run("/UploadStats 0 1");
            assertTrue(out.contains("Stats upload set for game 2 in league 1"), out);
            // Bob leaves right after the second game is started; the player rows captured above
            // must still be unchanged 300 ms later.
            server.run("/lockout teams red blue", "leave Bob");
            Thread.sleep(300);
            assertEquals(players, site.records("game_players"));
        } finally {
            site.stop();
        }
    }

    @Test
    void aSiteThatRefusesTheKeyDisablesTheUploadAndTheGameGoesOn() throws Exception {
        StatsSite site = new StatsSite(0, "key");
        site.start();
        try (TestServer server = new TestServer()) {
            // With the wrong key the setup is refused, yet the later /UploadStats still makes the
            // game's start attempt an upload, which then fails.
            String out = server.run("/LockoutConfig apiURL http://127.0.0.1:" + site.getPort() + "/", "/LockoutConfig apiKey wrong", "/UploadStats 0 1");
            assertTrue(out.contains("Stats upload could not be set up"), out);
            server.run("/UploadStats 5 1");
            out = server.lockout("DIE_BY_DROWNING");
            assertTrue(out.contains("A fatal error occurred initializing stats API. Disabling..."), out);
            // The game itself goes on after the upload is turned off.
            assertTrue(server.run("kill Alice with drown").contains("Alice completed Die by Drowning"));
            assertEquals(0, site.records("games").size());
            assertEquals(0, site.records("game_event").size());
        } finally {
            site.stop();
        }
    }

    @Test
    void everyGoalHasItsOwnLegacyId() {
        Map<String, String> legacyIds = LegacyGoalMap.getFullMap();
        // If two goals shared a legacy id, the set of values would be smaller than the map.
        assertEquals(legacyIds.size(), new HashSet<>(legacyIds.values()).size());
    }
}
