/*
 * Runs one lockout or blackout game on the server. start sets a tick countdown, and tick carries
 * the game from STARTING into RUNNING; after that, each running tick advances the clock, checks
 * item-collection goals against online players' inventories and ends the game on points once the
 * time limit passes. Direct, opponent and most-lead completions all go through award, which adds
 * the point, records a timeline event, broadcasts the scores, reports to the stats site and then
 * calls checkForEnd. end runs once and leaves the state at ENDED, where tick does nothing.
 */
package com.zenralia.lockout;

import com.zenralia.lockout.client.LockoutBoard;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.GoalProgressTracker;
import com.zenralia.lockout.lockout.goals.have_more.HaveMostPlayerKillsGoal;
import com.zenralia.lockout.lockout.interfaces.HasTooltipInfo;
import com.zenralia.lockout.lockout.interfaces.ObtainSomeOfTheItemsGoal;
import com.zenralia.lockout.network.EndLockoutPayload;
import com.zenralia.lockout.network.LockoutStatsSiteAPI;
import com.zenralia.lockout.server.LockoutSavedData;
import com.zenralia.lockout.server.LockoutServer;
import com.zenralia.lockout.server.LockoutTimelineEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

/**
 * One game: the board, the teams and their points, the state and the time. Goals are completed through
 * completeGoal and completeOpponentGoal; each completion checks whether the game is over.
 */
public class Lockout {
    /** Saved by ordinal: add new states at the end. */
    public enum State { WAITING, STARTING, RUNNING, PAUSED, ENDED }

    @Getter
    private final LockoutBoard board;
    @Getter
    private final List<LockoutTeam> teams;
    @Getter @Setter
    private State state = State.WAITING;
    /** Counted only while running. */
    @Getter @Setter
    private long ticks;
    /**
     * Ticks left in the start countdown: start sets it and tick counts it down.
     */
    private int countdown;
    /**
     * Shared progress state; recalculateMostGoals re-ranks its playerKills entry when a kills goal
     * changes.
     */
    public final GoalProgressTracker goalProgress = new GoalProgressTracker();
    /**
     * Appended by award in completion order, one event for each point given.
     */
    public final List<LockoutTimelineEvent> timelineEvents = new ArrayList<>();
    /**
     * A set, so a team that asks for a draw twice counts once.
     */
    private final Set<LockoutTeam> drawRequests = new HashSet<>();

    public Lockout(LockoutBoard board, List<LockoutTeam> teams) {
        this.board = board;
        this.teams = teams;
    }

    public static void log(String message) {
        System.out.println("[lockout/INFO] " + message);
    }

    public static void error(Throwable throwable) {
        System.err.println("[lockout/ERROR] " + throwable);
    }

    /**
     * Static so callers can pass a missing game; null counts as not running.
     */
    public static boolean isLockoutRunning(Lockout lockout) {
        return lockout != null && lockout.state == State.RUNNING;
    }

    public boolean isLockoutPlayer(UUID uuid) {
        return getPlayerTeam(uuid) != null;
    }

    public boolean isLockoutPlayer(Player player) {
        return isLockoutPlayer(player.getUUID());
    }

    /**
     * Linear scan that returns the first team whose player map holds the uuid, or null for a
     * player on no team.
     */
    public LockoutTeam getPlayerTeam(UUID uuid) {
        return teams.stream().filter(t -> t.getPlayerUUIDMap().containsKey(uuid)).findFirst().orElse(null);
    }

    /** A blackout is a game of one team. */
    public boolean isSoloBlackout() {
        return teams.size() == 1;
    }

    /** Players wait in adventure mode through the countdown of startTime seconds. */
    public void start() {
        state = State.STARTING;
        // 20 ticks per second, so a startTime of 10 gives 200 ticks.
        countdown = LockoutConfig.getInstance().startTime * 20;
        // Only online players on a team are changed; anyone else keeps their mode.
        forOnlinePlayers((player, team) -> player.setGameMode(GameType.ADVENTURE));
    }

    public void tick() {
        if (state == State.STARTING) {
            // Announces only on whole seconds: 200 prints "Starting in 10...", and 20 prints the
            // last one, "Starting in 1...". The tick that brings countdown to 0 calls begin, and a
            // startTime of 0 begins on the first tick.
            if (countdown % 20 == 0) broadcast("Starting in " + countdown / 20 + "...");
            if (--countdown <= 0) begin();
            // Returning here means the tick that begins the game is not counted; ticks starts on
            // the following tick.
            return;
        }
        // WAITING, PAUSED and ENDED do nothing here, so the clock stands still while paused.
        if (state != State.RUNNING) return;
        ticks++;
        forOnlinePlayers((player, team) -> {
            if (player.isDeadOrDying()) return;
            for (Goal goal : board.getGoals()) {
                // Counts distinct listed items held, not their quantities: with items wood, stone
                // and iron, amount 2, and a player holding wood and iron, the goal is completed
                // for that player.
                if (goal instanceof ObtainSomeOfTheItemsGoal obtain && !goal.isCompleted()
                        && obtain.getItems().stream().filter(item -> player.getInventory().countItem(item) > 0).count() >= obtain.getAmount())
                    completeGoal(goal, player);
            }
        });
        LockoutConfig config = LockoutConfig.getInstance();
        // State is checked again because a completion above may already have ended the game. A
        // maxTime of 60 minutes gives 60 × 60 × 20 = 72000 ticks, computed in long.
        if (state == State.RUNNING && config.hasTimeLimit && ticks >= config.maxTime * 60L * 20L) endOnPoints("time");
    }

    private void begin() {
        state = State.RUNNING;
        forOnlinePlayers(this::setUpPlayer);
        broadcast("The " + (isSoloBlackout() ? "blackout" : "lockout") + " has begun!");
        // Called only after the state is RUNNING and players are set up.
        LockoutStatsSiteAPI.initGame();
    }

    /** A player entering the running game: survival, a compass, their team's waypoint colour. */
    public void setUpPlayer(ServerPlayer player, LockoutTeam team) {
        player.setGameMode(GameType.SURVIVAL);
        // A compass is added on each call, so setting a player up twice gives two.
        if (LockoutConfig.getInstance().giveCompasses) player.getInventory().add(LockoutServer.compassHandler.newCompass());
        LockoutServer.updatePlayerWaypointColor(player, team.getColor());
    }

    public void completeGoal(Goal goal, Player player) {
        // A taken goal or a game that is not running is ignored, so the checks repeated every tick
        // never award a goal twice.
        if (goal.isCompleted() || !isLockoutRunning(this)) return;
        LockoutTeam team = getPlayerTeam(player.getUUID());
        if (team == null) return;
        goal.setCompleted(true, team, player.getUUID());
        award(goal, team, player, player.getPlainTextName() + " completed " + goal.getGoalName() + " for " + team.getName(), false);
    }

    /** Opponent goals stand only on boards of two teams: the other team gets the goal the player failed. */
    public void completeOpponentGoal(Goal goal, Player player) {
        if (goal.isCompleted() || !isLockoutRunning(this)) return;
        LockoutTeam team = getPlayerTeam(player.getUUID());
        // On a two-team board this is the other team; on a solo board it is null and nothing is
        // awarded.
        LockoutTeam opponent = teams.stream().filter(t -> t != team).findFirst().orElse(null);
        if (team == null || opponent == null) return;
        // No completing player is recorded, so LockoutBoard counts this goal as failed by the
        // player and completed by nobody.
        goal.setCompleted(true, opponent, null);
        goal.setFailedPlayer(player.getUUID());
        award(goal, opponent, player, player.getPlainTextName() + " failed " + goal.getGoalName() + ": " + opponent.getName() + " gets it", true);
    }

    /** A most-goal follows the lead: it moves, with its point, to the leader's team. */
    public void updateGoalCompletion(Goal goal, UUID leader) {
        LockoutTeam team = getPlayerTeam(leader);
        ServerPlayer player = LockoutServer.server.getPlayerList().getPlayer(leader);
        // The leader must be on a team and online; otherwise the current holder keeps the goal.
        if (team == null || player == null) return;
        // Takes the point from the previous holder before award adds one to the leader, so each
        // goal is worth one point in total. If the same team still leads, it loses and regains the
        // point and the lead is announced again.
        if (goal.isCompleted()) goal.getCompletedTeam().addPoints(-1);
        goal.setCompleted(true, team, leader);
        award(goal, team, player, player.getPlainTextName() + " leads " + goal.getGoalName() + " for " + team.getName(), false);
    }

    /**
     * All three completion paths end here. checkForEnd comes last, so the completion message and
     * stats update go out before any result.
     */
    private void award(Goal goal, LockoutTeam team, Player player, String message, boolean failed) {
        team.addPoints(1);
        timelineEvents.add(new LockoutTimelineEvent(goal.getId(), player.getUUID(), message));
        broadcast(message + " (" + scores() + ")");
        // failed is true only when called from completeOpponentGoal.
        LockoutStatsSiteAPI.sendGoalUpdate(goal.getId(), goal.getData(), player, failed);
        checkForEnd();
    }

    public void clearGoalCompletion(Goal goal, boolean announce) {
        // An open goal is left alone, so no team loses a point it never had.
        if (!goal.isCompleted()) return;
        goal.getCompletedTeam().addPoints(-1);
        goal.setCompleted(false, null, null);
        if (announce) broadcast(goal.getGoalName() + " is open again (" + scores() + ")");
    }

    public void updateTooltips(Goal goal) {
        // The intersection cast lets the goal pass the bound G extends Goal & HasTooltipInfo of
        // sendTooltipUpdate.
        if (goal instanceof HasTooltipInfo) teams.forEach(team -> team.sendTooltipUpdate((Goal & HasTooltipInfo) goal));
    }

    public void recalculateMostGoals(Goal goal) {
        // Only the player-kills goal is recalculated; other goals pass through.
        if (goal instanceof HaveMostPlayerKillsGoal) goalProgress.playerKills.recalculate(goal, this, Map::get);
    }

    public void resign(LockoutTeam team) {
        team.setForfeited(true);
        broadcast(team.getName() + " resigned.");
        List<LockoutTeam> playing = playingTeams();
        // With one team left, that team wins; with none left, as when the only team of a blackout
        // resigns, the result is "Nobody won". Otherwise the forfeited team's points stop counting
        // against the leader, so a win is checked again.
        if (playing.size() <= 1) end(playing, "resign");
        else checkForEnd();
    }

    /** The game ends in a draw once every team still playing has asked for one. */
    public void requestDraw(LockoutTeam team) {
        drawRequests.add(team);
        broadcast(team.getName() + " offers a draw.");
        // Teams that have forfeited need not ask; the draw needs only the teams still playing.
        if (drawRequests.containsAll(playingTeams())) end(List.of(), "draw");
    }

    /** Won when no team still playing can catch the leader, or by points once every goal is taken. */
    private void checkForEnd() {
        // Empty squares are null and never count as open.
        long open = board.getGoals().stream().filter(g -> g != null && !g.isCompleted()).count();
        if (isSoloBlackout()) {
            // A blackout ends only when every goal is taken, and then its one team wins.
            if (open == 0) end(teams, "win");
            return;
        }
        List<LockoutTeam> playing = playingTeams();
        for (LockoutTeam team : playing) {
            // A team wins once no other playing team can reach it even by taking every open goal.
            // With Red 7, Blue 3 and 3 open, Blue can reach 6, which is less than 7, so Red wins;
            // with 4 open, Blue could reach 7 and the game goes on.
            if (playing.stream().allMatch(other -> other == team || other.getPoints() + open < team.getPoints())) {
                end(List.of(team), "win");
                return;
            }
        }
        // A full board where no team is strictly ahead of all the others is a draw.
        if (open == 0) end(List.of(), "draw");
    }

    private void endOnPoints(String endType) {
        // With no team playing the best is 0, no team matches, and the game ends as a draw.
        int best = playingTeams().stream().mapToInt(LockoutTeam::getPoints).max().orElse(0);
        List<LockoutTeam> leaders = playingTeams().stream().filter(t -> t.getPoints() == best).toList();
        // A shared top score is a draw: scores of 5, 5 and 3 give two leaders.
        if (leaders.size() == 1) end(leaders, endType);
        else end(List.of(), "draw");
    }

    private List<LockoutTeam> playingTeams() {
        return teams.stream().filter(t -> !t.isForfeited()).toList();
    }

    /** Ends the game: the result to everyone, EndLockoutPayload to every player, stats and the game's data file. */
    public void end(List<LockoutTeam> winners, String endType) {
        // Guard so the result, payload, stats and file happen once, even when end is reached from
        // two paths.
        if (state == State.ENDED) return;
        state = State.ENDED;
        String result = winners.isEmpty() ? (endType.equals("draw") ? "The game is a draw" : "Nobody won")
                : winners.stream().map(LockoutTeam::getName).collect(Collectors.joining(", ")) + " won";
        broadcast(result + " after " + formatTime(ticks) + " (" + scores() + ")");
        // Winners travel as colour ordinals, which the client maps back through
        // TeamColor.values().
        EndLockoutPayload payload = new EndLockoutPayload(winners.stream().mapToInt(t -> t.getColor().ordinal()).toArray(), ticks);
        // Sent to every online player, including those on no team.
        LockoutServer.server.getPlayerList().getPlayers().forEach(p -> ServerPlayNetworking.send(p, payload));
        LockoutStatsSiteAPI.sendGameStats(endType, winners);
        // The game data is written to the world folder before the saved data is cleared.
        LockoutSavedData.writeGameDataToFile(LockoutServer.server.getWorldPath(LevelResource.ROOT).toFile());
        LockoutSavedData.get(LockoutServer.server).clear();
    }

    public static String formatTime(long ticks) {
        // 1250 ticks is 62 seconds and prints "01:02"; minutes do not roll into hours, so 72000
        // ticks prints "60:00".
        long seconds = ticks / 20;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private String scores() {
        return teams.stream().map(t -> t.getName() + " " + t.getPoints()).collect(Collectors.joining(", "));
    }

    private void broadcast(String message) {
        LockoutServer.server.getPlayerList().broadcastSystemMessage(Component.literal(message), false);
    }

    /**
     * Players on no team are skipped.
     */
    private void forOnlinePlayers(BiConsumer<ServerPlayer, LockoutTeam> action) {
        for (ServerPlayer player : LockoutServer.server.getPlayerList().getPlayers()) {
            LockoutTeam team = getPlayerTeam(player.getUUID());
            if (team != null) action.accept(player, team);
        }
    }
}
