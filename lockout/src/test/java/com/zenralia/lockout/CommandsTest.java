/*
 * Runs server commands through TestServer scripts and checks the printed output and the state of
 * LockoutServer.lockout. Script lines such as join, team, kill and biome set up players and the
 * world. "as Name /cmd" runs a command as that player, and a bare "/cmd" runs it from the console.
 * Output lines carry the name of who saw them, and TestServer.has checks that each expected text
 * appears. Each test opens its own TestServer in try-with-resources, so it is closed when the test
 * ends.
 */
package com.zenralia.lockout;

import com.mojang.brigadier.suggestion.Suggestion;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.server.LockoutServer;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsTest {
    /**
     * Goal ids of the current board in board order, so index 0 is the first goal.
     */
    private static List<String> goalIds() {
        return LockoutServer.lockout.getBoard().getGoals().stream().map(Goal::getId).toList();
    }

    @Test
    void lockoutAndBlackoutStartGamesForTeamsOrPlayers() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Alice", "join Bob", "join Carol", "team red RED Alice", "team blue BLUE Bob Carol");
            // With no board size set here the board is 4x4, and the game starts after a 10 second
            // countdown.
            TestServer.has(server.run("/lockout teams red blue"), "Starting a lockout of 4x4 for Team Red (Alice), Team Blue (Bob, Carol) in 10 seconds");
            // Listing players gives each one a team of their own, coloured in listing order: red,
            // blue, then green.
            TestServer.has(server.run("/lockout players Alice Bob Carol"), "Team Red (Alice), Team Blue (Bob), Team Green (Carol)");
            TestServer.has(server.run("/blackout team blue"), "Starting a blackout of 4x4 for Team Blue (Bob, Carol)");
            // One team makes a solo blackout, so no goal that needs an opponent may be on its
            // board.
            assertTrue(LockoutServer.lockout.isSoloBlackout());
            assertFalse(LockoutServer.lockout.getBoard().getGoals().stream().anyMatch(Goal::requiresOpponent));
            // Players listed for a blackout all go into one team, named after the first colour,
            // red.
            TestServer.has(server.run("/blackout players Alice Carol"), "blackout of 4x4 for Team Red (Alice, Carol)");
            // A lockout with one team, an unknown team or an unknown player is rejected, as is an
            // unknown team for a blackout.
            TestServer.has(server.run("/lockout teams red", "/lockout teams red green", "/lockout players Alice Zed", "/blackout team nosuch"),
                    "A lockout needs at least two teams", "Unknown team: green", "Unknown player: Zed", "Unknown team: nosuch");
        }
    }

    @Test
    void boardsComeFromThePoolNearestTheDifficultyOrFromTheCustomBoard() throws Exception {
        try (TestServer server = new TestServer()) {
            List<String> easy = List.of("DIE_BY_DROWNING", "DIE_BY_CACTUS", "BREAK_TOOL", "ENTER_NETHER", "OBTAIN_HANGING_SIGN",
                    "OPPONENT_DIES", "KILL_COLORED_SHEEP", "KILL_OTHER_PLAYER", "BREAK_ARMOR_PIECE");
            // The pool maps goal ids to difficulty: KILL_100_MOBS at 9, KILL_ALL_RAID_MOBS at 8,
            // nine easy goals at 2, and one id that is no goal.
            StringBuilder pool = new StringBuilder("{\"KILL_100_MOBS\": 9, \"NO_SUCH_GOAL\": 1, \"KILL_ALL_RAID_MOBS\": 8");
            easy.forEach(id -> pool.append(", \"").append(id).append("\": 2"));
            Files.writeString(TestServer.RUN.resolve("config/lockout-goal-pool.json"), pool + "}");
            server.run("join Alice", "join Bob", "/LockoutConfig boardSize 3", "/LockoutConfig boardDifficulty 1");
            // Of the 12 entries the unknown id is dropped, leaving 11.
            TestServer.has(server.run("/ReloadGoalPool"), "Goal pool reloaded: 11 goals");
            server.run("/lockout players Alice Bob");
            // A 3x3 board needs 9 goals; at difficulty 1 the nine goals at 2 are nearest, so all
            // of them fill it.
            assertTrue(goalIds().containsAll(easy), goalIds().toString());
            // A colour must be chosen for KILL_COLORED_SHEEP, so its data is not the string null.
            assertTrue(LockoutServer.lockout.getBoard().getGoals().stream().filter(g -> g.getId().equals("KILL_COLORED_SHEEP"))
                    .allMatch(g -> !g.getData().equals("null")));
            server.run("/blackout players Alice");
            // A one-player blackout drops the two goals that need an opponent, leaving exactly 9
            // in the pool, so both the difficulty 8 and 9 goals go on the board.
            assertTrue(goalIds().contains("KILL_100_MOBS") && !goalIds().contains("OPPONENT_DIES") && !goalIds().contains("KILL_OTHER_PLAYER"));
            // A 4x4 board needs 16 goals but the pool has 11.
            TestServer.has(server.run("/LockoutConfig boardSize 4", "/lockout players Alice Bob"), "The goal pool has 11 goals for this game, too few for a 4x4 board");
            server.board("KILL_100_MOBS");
            server.run("/lockout players Alice Bob");
            // A custom board is used as given, so its goal comes first.
            assertEquals("KILL_100_MOBS", goalIds().get(0));
            // Removing the custom board and going back to 3x3 returns to the pool.
            server.run("/RemoveCustomBoard", "/LockoutConfig boardSize 3", "/lockout players Alice Bob");
            assertTrue(goalIds().containsAll(easy));
        }
    }

    @Test
    void teamChatReachesTheTeamOnly() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING");
            // server.lockout puts Alice and Carol on Team Red and Bob on Team Blue, as the
            // expected lines show.
            String out = server.run("as Alice /chat team", "as Alice chat meet at spawn");
            TestServer.has(out, "[Alice] Your chat now goes to your team", "[Carol] [Team Red] <Alice> meet at spawn");
            // Bob must get neither the team line nor the plain chat line.
            assertFalse(out.contains("[Bob] [Team Red]") || out.contains("[Bob] <Alice>"), out);
            // Switching back to local sends chat to everyone again.
            TestServer.has(server.run("as Alice /chat local", "as Alice chat hello all"), "[Bob] <Alice> hello all");
        }
    }

    @Test
    void giveAndRevokeMoveAGoalsPoint() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS");
            // Goal numbers start at 1, so 2 is the second goal, Die by Cactus; giving it scores a
            // point for Bob's team.
            TestServer.has(server.run("/GiveGoal Bob 2"), "Bob completed Die by Cactus for Team Blue (Team Red 0, Team Blue 1)");
            // A goal already held, a revoke from a team that does not hold it, a number past the
            // board's 9 goals and an unknown player are each refused.
            TestServer.has(server.run("/GiveGoal Alice 2", "/RevokeGoal Alice 2", "/GiveGoal Alice 30", "/GiveGoal Zed 1"),
                    "Die by Cactus is already held by Team Blue", "Team Red does not hold Die by Cactus",
                    "The board has no goal 30 (it has 9)", "Unknown player: Zed");
            // Revoking from the holder reopens the goal and takes the point back.
            TestServer.has(server.run("/RevokeGoal Bob 2"), "Die by Cactus is open again (Team Red 0, Team Blue 0)");
            // Index 1 is goal number 2.
            assertFalse(LockoutServer.lockout.getBoard().getGoals().get(1).isCompleted());
        }
    }

    @Test
    void settingsAreParsedValidatedAndSaved() throws Exception {
        try (TestServer server = new TestServer()) {
            String out = server.run("/LockoutConfig boardSize 5", "/LockoutConfig boardSize 9", "/LockoutConfig boardSize five",
                    "/LockoutConfig hasTimeLimit TRUE", "/LockoutConfig allowDraw maybe", "/LockoutConfig apiURL ftp://x",
                    "/LockoutConfig apiURL http://127.0.0.1:8000/", "/LockoutConfig nosuch 1", "/LockoutConfig startTime");
            // boardSize takes integers 3 to 7, booleans accept any case, apiURL takes only http or
            // https, and a setting given no value prints its current value.
            TestServer.has(out, "boardSize set to 5", "boardSize must be an integer between 3 and 7", "hasTimeLimit set to true",
                    "allowDraw must be a boolean", "apiURL must be a valid http(s) URL", "apiURL set to http://127.0.0.1:8000/",
                    "Unknown setting: nosuch", "startTime = 10");
            // Both the out-of-range 9 and the non-number five must be refused.
            assertEquals(2, out.split("boardSize must be").length - 1);
            // Reloading from disk shows that accepted values were saved and that the refused 9 did
            // not replace 5.
            LockoutConfig.load();
            assertEquals(5, LockoutConfig.getInstance().boardSize);
            assertTrue(LockoutConfig.getInstance().hasTimeLimit);
        }
    }

    @Test
    void nearbyStructuresAndBiomesAreListedWithTheirDistance() throws Exception {
        try (TestServer server = new TestServer()) {
            // The desert at 300,400 is 500 blocks from 0,0, the figure reported; the plains at
            // 7000 and the village at 2000 are too far to be listed, and no forest is placed.
            String out = server.run("join Alice", "op Alice", "biome desert 300 400", "biome desert 3000 4000", "biome plains 7000 0",
                    "structure stronghold 0 -600", "structure village_plains 0 2000", "as Alice /GetNearbyBiomes", "as Alice /GetNearbyStructures");
            TestServer.has(out, "[Alice] minecraft:desert: 500 blocks", "[Alice] minecraft:plains: none nearby", "[Alice] minecraft:forest: none nearby",
                    "[Alice] minecraft:stronghold: 600 blocks", "[Alice] minecraft:village_plains: none nearby");
            // Bob is not an operator, so the command is unknown to him; from the console it needs
            // a player.
            TestServer.has(server.run("join Bob", "as Bob /GetNearbyBiomes", "/GetNearbyBiomes"), "[Bob] Unknown or incomplete command",
                    "[Server] A player is required to run this command here");
        }
    }

    @Test
    void resignAndDrawEndTheGameWhenAllowed() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING");
            // Bob offers for Team Blue and Carol, on Team Red, accepts, ending the game as a draw.
            TestServer.has(server.run("as Bob /draw"), "Team Blue offers a draw");
            TestServer.has(server.run("as Carol /draw"), "The game is a draw");
            server.lockout("DIE_BY_DROWNING");
            // With resigning off Bob's resign is refused; once it is on, the resign ends the game
            // with Team Red winning.
            TestServer.has(server.run("/LockoutConfig allowResign false", "as Bob /resign"), "Resigning is not allowed");
            TestServer.has(server.run("/LockoutConfig allowResign true", "as Bob /resign"), "Team Blue resigned.", "Team Red won after");
            // With draws off the offer is refused; after draws are turned back on, Bob's offer
            // fails because the resignation already ended the game.
            TestServer.has(server.run("/LockoutConfig allowDraw false", "as Bob /draw", "/LockoutConfig allowDraw true", "as Bob /draw"),
                    "Draws are not allowed", "[Bob] No game is running");
        }
    }

    @Test
    void aPlayerJoinsARunningGameInTheTeamOfAColour() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING");
            // JoinGame picks the team by colour, and Team Blue is the second team.
            TestServer.has(server.run("join Dave", "/JoinGame Dave blue"), "Dave joined Team Blue");
            var dave = server.console.server().getPlayerList().getPlayerByName("Dave");
            assertEquals(LockoutServer.lockout.getTeams().get(1), LockoutServer.lockout.getPlayerTeam(dave.getUUID()));
            // A joining player is put in survival and given their team's colour as waypoint icon.
            assertEquals(GameType.SURVIVAL, dave.gameMode());
            assertEquals(TeamColor.BLUE.rgb(), dave.waypointIcon().color.orElseThrow());
            // A player already in the game and a colour no team has are refused.
            TestServer.has(server.run("/JoinGame Dave red", "join Erin", "/JoinGame Erin purple"), "Dave is already playing", "No team has the colour purple");
        }
    }

    @Test
    void teamAndPlayerNamesAreSuggested() throws Exception {
        try (TestServer server = new TestServer()) {
            // Alice and Albert share a prefix, as do red and rebels, to test prefix matching.
            server.run("join Alice", "join Albert", "join Bob", "team red RED Alice", "team rebels BLUE Bob", "team blue BLUE");
            CommandSourceStack console = server.console.server().createCommandSourceStack();
            var dispatcher = server.console.server().getCommands().getDispatcher();
            // "re" matches red and rebels but not blue.
            assertEquals(List.of("rebels", "red"), dispatcher.getCompletionSuggestions(dispatcher.parse("lockout teams re", console)).get()
                    .getList().stream().map(Suggestion::getText).toList());
            // After a trailing space the next name is suggested, with Alice left out as already
            // listed.
            assertEquals(List.of("Alice Albert", "Alice Bob"), dispatcher.getCompletionSuggestions(dispatcher.parse("lockout players Alice ", console)).get()
                    .getList().stream().map(Suggestion::getText).toList());
        }
    }
}
