/*
 * Plays short lockout games through TestServer and checks the printed lines for which goals each
 * event completes, fails or leaves open. Each test builds a board, where fewer than 9 ids are
 * padded up to 9 from TestServer's filler list. lockout() then seats Alice and Carol on Team Red
 * and Bob on Team Blue and ticks past the countdown. Each run() call returns only what was printed
 * during its own lines, so each assertion looks at one step. The later tests read
 * LockoutServer.lockout directly for its state, points and ticks.
 */
package com.zenralia.lockout;

import com.zenralia.lockout.server.LockoutServer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameTest {
    @Test
    void killsCompleteTheirGoals() throws Exception {
        try (TestServer server = new TestServer()) {
            // Sixteen ids, so board() adds no filler; the ':red' suffix is sent as the goal's
            // data.
            server.lockout("KILL_COLORED_SHEEP:red", "KILL_SNOW_GOLEM_IN_NETHER", "KILL_BLAZE_WITH_SNOWBALL", "KILL_BREEZE_USING_WIND_CHARGE",
                    "KILL_ALL_RAID_MOBS", "KILL_7_UNIQUE_HOSTILE_MOBS", "KILL_20_ARTHROPOD_MOBS", "KILL_100_MOBS", "ENTER_NETHER",
                    "DIE_BY_DROWNING", "DIE_BY_CACTUS", "OPPONENT_DIES", "BREAK_TOOL", "BREAK_ARMOR_PIECE", "DEAL_400_DAMAGE", "OBTAIN_HANGING_SIGN");
            // Dave joins but belongs to no team, and each of Alice's kills here misses its goal's
            // condition: a blue sheep, a Snow Golem outside the Nether, and a Blaze killed without
            // 'with thrown'.
            String out = server.run("join Dave", "kill zombie by Dave", "kill sheep:blue by Alice", "kill snow_golem by Alice", "kill blaze by Alice");
            assertFalse(out.contains("completed") || out.contains("Error"), out);
            TestServer.has(server.run("kill sheep:red by Alice"), "Alice completed Kill a Red Sheep for Team Red");
            // goto moves Alice into the Nether, which completes Enter the Nether and also makes
            // the next Snow Golem kill count.
            TestServer.has(server.run("goto Alice the_nether", "kill snow_golem by Alice"), "Alice completed Enter the Nether", "Alice completed Kill a Snow Golem in the Nether");
            TestServer.has(server.run("kill blaze by Bob with thrown", "kill breeze by Bob with wind_charge"),
                    "Bob completed Kill a Blaze with a Snowball", "Bob completed Kill a Breeze with a Wind Charge");
            // Raid mobs count by kind: pillager, vindicator and evoker make 3, and the second
            // pillager adds nothing, hence 3/4 and no completion.
            out = server.run("kill pillager by Bob", "kill vindicator by Bob", "kill evoker by Bob", "kill pillager by Bob");
            TestServer.has(out, "[Bob, action bar] Kill All Raid Mobs: Bob 3/4");
            assertFalse(out.contains("completed Kill All"), out);
            // The ravager makes 4/4. Bob's hostile kinds are now blaze, breeze, pillager,
            // vindicator, evoker and ravager, which is 6/7; Dave's earlier zombie does not count
            // for him.
            TestServer.has(server.run("kill ravager by Bob"), "Bob completed Kill All Raid Mobs", "Kill 7 Unique Hostile Mobs: Bob 6/7");
            TestServer.has(server.run("kill zombie by Bob"), "Bob completed Kill 7 Unique Hostile Mobs");
            // 19 spiders and then a bee give Alice 20 arthropods; the action bar lists each Team
            // Red member, so Carol shows 0/20.
            for (int i = 0; i < 19; i++) server.run("kill spider by Alice");
            TestServer.has(server.run("kill bee by Alice"), "Kill 20 Arthropod Mobs: Alice 20/20, Carol 0/20", "Alice completed Kill 20 Arthropod Mobs");
            // Alice has 25 kills so far (3 in the first run, the red sheep, the Nether golem, 19
            // spiders and the bee), so 74 cows bring her to 99 and the next cow makes 100.
            for (int i = 0; i < 74; i++) server.run("kill cow by Alice");
            TestServer.has(server.run("kill cow by Alice"), "Alice completed Kill 100 Mobs");
        }
    }

    @Test
    void deathsCompleteTheirGoals() throws Exception {
        try (TestServer server = new TestServer()) {
            // Sixteen ids, so no filler is added.
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS", "DIE_BY_IRON_GOLEM", "DIE_BY_FALLING_OFF_VINE", "DIE_BY_TNT_MINECART",
                    "OPPONENT_DIES", "OPPONENT_DIES_3_TIMES", "KILL_OTHER_PLAYER", "HAVE_MOST_PLAYER_KILLS",
                    "KILL_100_MOBS", "KILL_20_ARTHROPOD_MOBS", "KILL_ALL_RAID_MOBS", "BREAK_TOOL", "BREAK_ARMOR_PIECE", "DEAL_400_DAMAGE", "OBTAIN_HANGING_SIGN");
            // One drowning does two things: it completes Alice's goal for Red and, because a Red
            // player died, fails Opponent Dies for Red, so Blue gets it.
            TestServer.has(server.run("kill Alice with drown", "respawn Alice"), "Alice completed Die by Drowning", "Alice failed Opponent Dies: Team Blue gets it");
            TestServer.has(server.run("kill Bob with cactus", "respawn Bob"), "Bob completed Die by Cactus");
            // A ladder fall does not count as falling off vines; the vines death does.
            TestServer.has(server.run("kill Carol with fall:ladder", "respawn Carol", "kill Carol with fall:vines", "respawn Carol"), "Carol completed Die by Falling off Vines");
            // Bob's deaths now number 3 (cactus, zombie, iron golem), which fails Opponent Dies 3
            // Times for Blue and hands it to Red.
            TestServer.has(server.run("kill Bob by zombie", "respawn Bob", "kill Bob by iron_golem", "respawn Bob"), "Bob completed Die to an Iron Golem",
                    "Bob failed Opponent Dies 3 Times: Team Red gets it");
            // A plain explosion does not count; the TNT minecart does.
            TestServer.has(server.run("kill Alice with explosion", "respawn Alice", "kill Alice with tnt_minecart", "respawn Alice"), "Alice completed Die to a TNT Minecart");
            // Carol and Alice are both on Team Red, so this kill counts toward neither player-kill
            // goal.
            String out = server.run("kill Alice by Carol", "respawn Alice");
            assertFalse(out.contains("Kill a Player") || out.contains("Most Player Kills"), out);
            TestServer.has(server.run("kill Bob by Carol", "respawn Bob"), "Carol completed Kill a Player on the Other Team", "Carol leads Have the Most Player Kills for Team Red");
            // Bob's first kill only ties player kills at 1 to 1, so no lead is announced; his
            // second makes 2 to 1.
            out = server.run("kill Carol by Bob", "respawn Carol");
            assertFalse(out.contains("Bob leads"), out);
            TestServer.has(server.run("kill Alice by Bob", "respawn Alice"), "Bob leads Have the Most Player Kills for Team Blue");
        }
    }

    @Test
    void damageBrokenGearBrewingAndItemsCompleteTheirGoals() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DEAL_400_DAMAGE", "BREAK_TOOL", "BREAK_ARMOR_PIECE", "BREW_SWIFTNESS_POTION", "OBTAIN_HANGING_SIGN",
                    "DIE_BY_DROWNING", "DIE_BY_CACTUS", "OPPONENT_DIES", "KILL_100_MOBS");
            // Hurting a player counts too: 150 on the zombie plus 15 on Bob shows 165/400, and 235
            // on the cow brings the total to exactly 400.
            TestServer.has(server.run("hurt zombie 150 by Alice", "hurt Bob 15 by Alice", "hurt cow 235 by Alice"),
                    "Deal 400 Damage: Alice 165/400", "Alice completed Deal 400 Damage");
            // A helmet completes the armour goal but not the tool goal.
            String out = server.run("break Carol iron_helmet");
            TestServer.has(out, "Carol completed Break a Piece of Armor");
            assertFalse(out.contains("Break a Tool"), out);
            // Both breaks run in one call, so this shows only that the pair completes Break a
            // Tool.
            TestServer.has(server.run("break Bob compass", "break Bob wooden_pickaxe"), "Bob completed Break a Tool");
            // An awkward potion is not swiftness; a long swiftness potion is.
            assertFalse(server.run("brew Bob awkward").contains("completed"));
            TestServer.has(server.run("brew Bob long_swiftness"), "Bob completed Brew a Potion of Swiftness");
            TestServer.has(server.run("give Carol dirt", "give Carol cherry_hanging_sign"), "Carol completed Obtain Hanging Sign");
        }
    }

    @Test
    void theStartPutsPlayersInSurvivalWithCompassesAndTheRespawnGivesTheCompassBack() throws Exception {
        try (TestServer server = new TestServer()) {
            // Three ids plus six fillers make a 9-goal board; board() only sends it, and the
            // players join and start the game themselves.
            server.board("DIE_BY_DROWNING", "DIE_BY_CACTUS", "OPPONENT_DIES");
            // Only Alice and Bob are put in the game; after 100 ticks the countdown is still
            // running, and Carol joins during it.
            server.run("join Alice", "join Bob", "give Alice dirt", "/lockout players Alice Bob", "tick 100", "join Carol");
            for (String name : new String[] {"Alice", "Bob", "Carol"}) assertEquals(GameType.ADVENTURE, server.player(name).gameMode());
            // Bob dies during the countdown; the next 100 ticks end it, so he respawns into the
            // running game.
            server.run("kill Bob with generic", "tick 100", "respawn Bob");
            ServerPlayer alice = server.player("Alice");
            assertEquals(GameType.SURVIVAL, alice.gameMode());
            assertEquals(GameType.SURVIVAL, server.player("Bob").gameMode());
            // Carol was not named in /lockout players, so she stays in Adventure.
            assertEquals(GameType.ADVENTURE, server.player("Carol").gameMode());
            // The compass sits in hotbar slot 1, and each team's colour is set on its players'
            // waypoint icons.
            assertTrue(alice.getInventory().getItem(1).is(Items.COMPASS));
            assertEquals(TeamColor.RED.rgb(), alice.waypointIcon().color.orElseThrow());
            assertEquals(TeamColor.BLUE.rgb(), server.player("Bob").waypointIcon().color.orElseThrow());
            // After a death in the game, the respawn returns the compass to slot 1 while slot 0
            // stays empty.
            server.run("kill Alice with generic", "respawn Alice");
            alice = server.player("Alice");
            assertTrue(alice.getInventory().getItem(1).is(Items.COMPASS));
            assertTrue(alice.getInventory().getItem(0).isEmpty());
        }
    }

    @Test
    void aWinEndsTheGameForEveryPlayer() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS", "BREAK_TOOL", "BREAK_ARMOR_PIECE", "OBTAIN_HANGING_SIGN");
            // Team Red now holds 4 of the 9 goals, which the next line shows is not yet a win.
            server.run("kill Alice with drown", "respawn Alice", "kill Carol with cactus", "respawn Carol", "break Alice iron_sword", "break Carol iron_helmet");
            assertEquals(Lockout.State.RUNNING, LockoutServer.lockout.getState());
            // The fifth goal is more than half of 9.
            String out = server.run("give Alice oak_hanging_sign", "tick 1");
            assertEquals(Lockout.State.ENDED, LockoutServer.lockout.getState());
            // The server log says 'won after', while each client is told 'won in'.
            TestServer.has(out, "[Server] Team Red won after", "[Bob's client] Team Red won in", "[Carol's client] Team Red won in");
            assertFalse(server.run("kill Bob with cactus").contains("completed"));
        }
    }

    @Test
    void aCompletedGoalStaysWithItsTeam() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS", "BREAK_TOOL", "BREAK_ARMOR_PIECE");
            server.run("kill Alice with drown", "respawn Alice");
            // Alice already took Die by Drowning for Red, so Bob's drowning gives Blue nothing;
            // teams are indexed in the order given to /lockout teams.
            assertFalse(server.run("kill Bob with drown", "respawn Bob").contains("Bob completed"));
            assertEquals(1, LockoutServer.lockout.getTeams().get(0).getPoints());
            assertEquals(0, LockoutServer.lockout.getTeams().get(1).getPoints());
        }
    }

    @Test
    void aPausedGameCompletesNothingAndItsTimeStands() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS", "BREAK_TOOL");
            server.run("/pause");
            long ticks = LockoutServer.lockout.getTicks();
            String out = server.run("kill Alice with drown", "respawn Alice", "tick 100");
            assertFalse(out.contains("completed"), out);
            // The tick counter stays where it was through 100 ticks while paused.
            assertEquals(ticks, LockoutServer.lockout.getTicks());
            TestServer.has(server.run("/pause", "kill Bob with cactus"), "The game goes on", "Bob completed Die by Cactus");
        }
    }

    @Test
    void equalPointsWithEveryGoalTakenIsADraw() throws Exception {
        try (TestServer server = new TestServer()) {
            server.board("BREAK_TOOL", "BREAK_ARMOR_PIECE", "BREW_SWIFTNESS_POTION", "OBTAIN_HANGING_SIGN", "ENTER_NETHER",
                    "DIE_BY_DROWNING", "DIE_BY_CACTUS", "KILL_BLAZE_WITH_SNOWBALL", "KILL_BREEZE_USING_WIND_CHARGE");
            // With three names, /lockout players gives each player a team of their own, as the
            // draw below bears out: Alice takes tool, sign and cactus, Bob armour and Nether,
            // Carol swiftness and drowning. Seven goals are taken, so the game still runs.
            server.run("join Alice", "join Bob", "join Carol", "/lockout players Alice Bob Carol", "tick 200", "break Alice iron_sword",
                    "break Bob iron_helmet", "brew Carol swiftness", "give Alice oak_hanging_sign", "goto Bob the_nether", "kill Carol with drown",
                    "respawn Carol", "kill Alice with cactus", "respawn Alice");
            assertEquals(Lockout.State.RUNNING, LockoutServer.lockout.getState());
            // Bob's blaze and Carol's breeze give all three players 3 goals each, so every goal is
            // taken and none leads.
            TestServer.has(server.run("kill blaze by Bob with thrown", "kill breeze by Carol with wind_charge"), "The game is a draw", "[Alice's client] The game ended without a winner");
        }
    }

    @Test
    void theTimeLimitEndsTheGameOnPoints() throws Exception {
        try (TestServer server = new TestServer()) {
            // The limit is in minutes, as the '10:00' below shows: 10 minutes is 12000 ticks at 20
            // ticks a second.
            server.run("/LockoutConfig hasTimeLimit true", "/LockoutConfig maxTime 10");
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS", "BREAK_TOOL", "BREAK_ARMOR_PIECE");
            // Bob's cactus death gives Blue the only point. With the ticks lockout() and run()
            // already added, 11990 more stay below the limit, and the next 20 cross it.
            server.run("kill Bob with cactus", "respawn Bob", "tick 11990");
            assertEquals(Lockout.State.RUNNING, LockoutServer.lockout.getState());
            TestServer.has(server.run("tick 20"), "Team Blue won after 10:00");
        }
    }
}
