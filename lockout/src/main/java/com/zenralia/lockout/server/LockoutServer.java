/*
 * Keeps the server-side state of a lockout game in static fields and wires it to Fabric events. On
 * server start it restores a saved game; it saves the game before each world save and on shutdown,
 * and every tick it advances the game and kicks clients that have not answered the version payload
 * in time. Command handlers build teams from arguments, take the custom board or generate one,
 * then start, pause, alter or join the game held in lockout. Other handlers read and write config,
 * set up stats upload and run locate searches. Most of these need server, which is only set once
 * SERVER_STARTED has fired.
 */
package com.zenralia.lockout.server;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutCommands;
import com.zenralia.lockout.LockoutConfig;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.client.LockoutBoard;
import com.zenralia.lockout.client.gui.BoardScreenHandler;
import com.zenralia.lockout.generator.GoalPoolConfig;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.GoalRegistry;
import com.zenralia.lockout.lockout.goals.have_more.HaveMostPlayerKillsGoal;
import com.zenralia.lockout.network.CustomBoardPayload;
import com.zenralia.lockout.network.LockoutDisconnectPayload;
import com.zenralia.lockout.network.LockoutStatsSiteAPI;
import com.zenralia.lockout.network.LockoutVersionPayload;
import com.zenralia.lockout.security.ClientTrustVerifier;
import com.zenralia.lockout.server.handlers.AfterDeathEventHandler;
import com.zenralia.lockout.server.handlers.AfterPlayerChangeWorldEventHandler;
import com.zenralia.lockout.server.handlers.AfterRespawnEventHandler;
import com.zenralia.lockout.server.handlers.PlayerJoinEventHandler;
import com.zenralia.lockout.tweaks.ChatManager;
import com.zenralia.lockout.util.LocateData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.NameAndId;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.TeamColor;

import oshi.util.tuples.Pair;

/**
 * The server side: the running game, its events, its commands (LockoutCommands), the version handshake with
 * joining clients and the game saved across restarts.
 */
public class LockoutServer {
    /**
     * Set in the SERVER_STARTED callback and null before it, so getSeed, the commands and the save
     * hooks rely on the server having started.
     */
    public static MinecraftServer server;
    /**
     * The current game or null. startGame and restoreLockout replace it, and it stays set after
     * the game reaches ENDED.
     */
    public static Lockout lockout;
    /**
     * One shared instance, registered as the ALLOW_DEATH listener and static so other code can
     * read its slot map.
     */
    public static final CompassHandler compassHandler = new CompassHandler();
    /**
     * A new verifier is created at each server start and is used only when enableHMAC is on.
     */
    public static ClientTrustVerifier verifier;
    /** Players who have not yet answered the version payload, with when they joined. */
    public static final Map<UUID, Long> waitingForVersionPacketPlayersMap = new ConcurrentHashMap<>();
    /**
     * 5000 ms, counted from a player's join time until tick kicks them.
     */
    private static final long VERSION_ANSWER_MILLIS = 5000;
    /**
     * Search radius in blocks passed to findClosestBiome3d.
     */
    private static final int BIOME_SEARCH_RADIUS = 6400;
    /**
     * Search radius in chunks passed to findNearestMapStructure.
     */
    private static final int STRUCTURE_SEARCH_CHUNKS = 100;
    /** The board the next game uses instead of a generated one (CustomBoardPayload). */
    private static List<Pair<String, String>> customBoard;

    /**
     * Call once when the mod starts. Inside SERVER_STARTED, server must be assigned before
     * restoreLockout, because LockoutSavedData.get(server) reads it. The verifier and the waiting
     * map are reset so nothing carries over from an earlier server in the same process.
     */
    public static void initializeServer() {
        ServerLifecycleEvents.SERVER_STARTED.register(started -> {
            server = started;
            verifier = new ClientTrustVerifier();
            waitingForVersionPacketPlayersMap.clear();
            restoreLockout();
        });
        // Saving on BEFORE_SAVE puts the snapshot into the saved data before the world writes it;
        // SERVER_STOPPING covers shutdown.
        ServerLifecycleEvents.BEFORE_SAVE.register((saving, flush, force) -> saveLockout());
        ServerLifecycleEvents.SERVER_STOPPING.register(stopping -> saveLockout());
        ServerTickEvents.END_SERVER_TICK.register(LockoutServer::tick);
        ServerLivingEntityEvents.ALLOW_DEATH.register(compassHandler);
        ServerLivingEntityEvents.AFTER_DEATH.register(new AfterDeathEventHandler());
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(new AfterPlayerChangeWorldEventHandler());
        ServerPlayerEvents.AFTER_RESPAWN.register(new AfterRespawnEventHandler());
        ServerPlayConnectionEvents.JOIN.register(new PlayerJoinEventHandler());
        ServerPlayConnectionEvents.DISCONNECT.register(LockoutServer::onDisconnect);
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register(ChatManager::allowChatMessage);
        ServerPlayNetworking.registerGlobalReceiver(LockoutVersionPayload.ID, LockoutServer::onVersionPayload);
        // An empty boardOrClear becomes null, which clears the custom board.
        ServerPlayNetworking.registerGlobalReceiver(CustomBoardPayload.ID, (payload, context) -> setCustomBoard(payload.boardOrClear().orElse(null)));
    }

    /** Sets the board the next game uses, or clears it (null): from a client's CustomBoardPayload or /RemoveCustomBoard. */
    public static void setCustomBoard(List<Pair<String, String>> board) {
        // The board is only read when startGame builds the next game, so it does not affect a game
        // already running and stays in place for later games until cleared.
        customBoard = board;
        Lockout.log(customBoard == null ? "Custom board removed" : "Custom board set for the next game");
    }

    private static void tick(MinecraftServer server) {
        // The game ticks even when vanilla players are allowed; that setting only skips the
        // version-timeout kicks below.
        if (lockout != null) lockout.tick();
        if (LockoutConfig.getInstance().allowVanillaPlayers) return;
        long now = System.currentTimeMillis();
        // Example: a player who joined at 1000 ms is kept while now is 5999 (4999 < 5000) and
        // kicked at 6000. The entry is removed first, so each player is kicked at most once, and
        // an entry whose player has already left is simply dropped.
        waitingForVersionPacketPlayersMap.forEach((uuid, joined) -> {
            if (now - joined < VERSION_ANSWER_MILLIS) return;
            waitingForVersionPacketPlayersMap.remove(uuid);
            ServerPlayer player = server.getPlayerList().getPlayer(uuid);
            if (player != null) player.connection.disconnect(Component.literal("This server needs the Lockout mod, version " + LockoutInitializer.MOD_VERSION.getFriendlyString()));
        });
    }

    /** The client's answer to the version payload: a mismatch, a mod the server lacks or a failed HMAC is kicked. */
    private static void onVersionPayload(LockoutVersionPayload payload, ServerPlayNetworking.Context context) {
        // Removed before any check, so even a client that fails the checks is not kicked a second
        // time by tick.
        ServerPlayer player = context.player();
        waitingForVersionPacketPlayersMap.remove(player.getUUID());
        LockoutConfig config = LockoutConfig.getInstance();
        String version = LockoutInitializer.MOD_VERSION.getFriendlyString();
        // clientMods is a comma-separated list of mod ids. Blank ids are skipped, so "a,,b" or a
        // trailing comma adds nothing; an id counts as unknown only if the server has no mod
        // loaded with it.
        List<String> unknownMods = Arrays.stream(payload.clientMods().split(","))
                .filter(id -> !id.isBlank() && !FabricLoader.getInstance().isModLoaded(id)).toList();
        String reason = null;
        // The checks run in order and only the first failure becomes the kick reason. The mod list
        // is checked only with enforceModList and the HMAC only with enableHMAC.
        if (!payload.version().equals(version)) reason = "Lockout version mismatch: the server runs " + version + ", you have " + payload.version();
        else if (config.enforceModList && !unknownMods.isEmpty()) reason = "Mods this server does not allow: " + String.join(", ", unknownMods);
        else if (config.enableHMAC && !verifier.verify(payload.nonce(), payload.response())) reason = "Client verification failed";
        // A client that passes all checks gets no reply; the only effect is its removal from the
        // waiting map.
        if (reason != null) player.connection.disconnect(Component.literal(reason));
    }

    private static void onDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server) {
        ServerPlayer serverPlayer = handler.getPlayer();
        waitingForVersionPacketPlayersMap.remove(serverPlayer.getUUID());
        // Stops here when there is no game, the game has ended or the player is not in it. A
        // STARTING game goes on to the payload below but gets no stats upload.
        if (lockout == null || lockout.getState() == Lockout.State.ENDED || !lockout.isLockoutPlayer(serverPlayer)) return;
        // Stats are sent to the stats site only for a RUNNING or PAUSED game.
        if (lockout.getState() == Lockout.State.RUNNING || lockout.getState() == Lockout.State.PAUSED) LockoutStatsSiteAPI.sendPlayerStats(serverPlayer);
        ServerStatsCounter stats = serverPlayer.getStats();
        // Deaths and kills come from the player's vanilla stat counters, not from lockout's own
        // progress.
        int deaths = stats.getValue(Stats.CUSTOM.get(Stats.DEATHS));
        int kills = stats.getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS));
        LockoutDisconnectPayload payload = new LockoutDisconnectPayload(deaths, kills, serverPlayer.getUUID().toString());
        // The leaving player is excluded, since their connection is closing.
        server.getPlayerList().getPlayers().stream().filter(p -> p != serverPlayer).forEach(p -> ServerPlayNetworking.send(p, payload));
    }

    public static long getSeed() {
        // The overworld's seed; it needs server to be set.
        return server.overworld().getSeed();
    }

    public static void updatePlayerWaypointColor(ServerPlayer player, TeamColor color) {
        // Sets the player's waypoint icon colour to the team colour's RGB value.
        player.waypointIcon().color = Optional.of(color.rgb());
    }

    // The game across restarts

    private static void saveLockout() {
        // Only a game that has not ENDED is written to the saved data.
        if (lockout != null && lockout.getState() != Lockout.State.ENDED) LockoutSavedData.get(server).saveSnapshot(lockout);
    }

    /** Rebuilds the saved game, if any: board, holders, teams, progress, state, time and timeline. */
    private static void restoreLockout() {
        LockoutSnapshot snapshot = LockoutSavedData.get(server).getSnapshot();
        // Cleared first, so a server with no snapshot starts with no game even if the static field
        // still holds one from an earlier server.
        lockout = null;
        if (snapshot == null) return;
        List<LockoutTeam> teams = snapshot.teams().stream().map(t -> {
            // Each team gets a fresh LinkedHashMap that keeps the saved player order, and its
            // points and forfeit flag are put back.
            LockoutTeam team = new LockoutTeam(new LinkedHashMap<>(t.uuidToName()), LockoutTeam.colorByName(t.colorName()));
            team.addPoints(t.points());
            team.setForfeited(t.forfeited());
            return team;
        }).toList();
        // Goals are rebuilt from their saved id and data in saved order, so board index i matches
        // snapshot goal i, which the loop below relies on.
        LockoutBoard board = new LockoutBoard(snapshot.goals().stream().map(g -> new Pair<>(g.id(), g.data())).toList());
        lockout = new Lockout(board, teams);
        for (int i = 0; i < board.getGoals().size(); i++) {
            LockoutSnapshot.GoalSnapshot saved = snapshot.goals().get(i);
            Goal goal = board.getGoals().get(i);
            // Skips goals the board holds as null and goals whose saved team index is negative,
            // which marks them as not completed. A non-negative index points into the teams list
            // rebuilt above in saved order.
            if (goal == null || saved.completedByTeamIndex() < 0) continue;
            goal.setCompleted(true, teams.get(saved.completedByTeamIndex()), saved.completedPlayer().orElse(null));
        }
        // Progress is restored after the completions have been set on the goals.
        snapshot.progress().restoreGoalProgressSnapshot(lockout.goalProgress);
        snapshot.mostProgress().restoreMostGoalProgressSnapshot(lockout.goalProgress);
        for (Goal goal : board.getGoals()) {
            // For a held most-player-kills goal, the holder is set as leading with their restored
            // kill count, or 0 if they have none.
            if (goal instanceof HaveMostPlayerKillsGoal && goal.getCompletedPlayer() != null)
                lockout.goalProgress.playerKills.setLeading(goal.getCompletedPlayer(), lockout.goalProgress.playerKills.getData().getOrDefault(goal.getCompletedPlayer(), 0));
        }
        // The state is saved as an enum ordinal, so reordering Lockout.State would make old saves
        // restore the wrong state.
        lockout.setState(Lockout.State.values()[snapshot.state()]);
        lockout.setTicks(snapshot.ticks());
        for (LockoutSnapshot.TimelineSnapshot saved : snapshot.timelineEvents()) {
            LockoutTimelineEvent event = new LockoutTimelineEvent(saved.goal(), saved.uuid(), saved.logLine());
            // The saved timestamp overwrites the one set at construction, so restored events keep
            // their original time.
            event.timestamp = saved.timestamp();
            lockout.timelineEvents.add(event);
        }
        // A game saved while STARTING has start() called again.
        if (lockout.getState() == Lockout.State.STARTING) lockout.start();
        Lockout.log("Restored the saved game (" + lockout.getState() + ", " + Lockout.formatTime(lockout.getTicks()) + ")");
    }

    // Commands

    private static int success(CommandContext<CommandSourceStack> context, String message) {
        // The second argument true also sends the message to other operators. Brigadier takes 1 as
        // success here, and failure returns 0.
        context.getSource().sendSuccess(() -> Component.literal(message), true);
        return 1;
    }

    private static int failure(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().sendFailure(Component.literal(message));
        return 0;
    }

    /** lockout teams <team names>: scoreboard teams; lockout players <player names>: a team for each player. */
    public static int lockoutCommandLogic(CommandContext<CommandSourceStack> context) {
        List<LockoutTeam> teams;
        try {
            // Unknown teams or players and empty teams arrive as IllegalArgumentException and
            // become the failure message.
            teams = teamsFromArguments(context, false);
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
        if (teams.size() < 2) return failure(context, "A lockout needs at least two teams");
        return startGame(context, teams);
    }

    /** blackout team <team name>, or blackout players <player names> as one team. */
    public static int blackoutCommandLogic(CommandContext<CommandSourceStack> context) {
        try {
            // Unlike lockout, a blackout accepts a single team and has no minimum team count.
            return startGame(context, teamsFromArguments(context, true));
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
    }

    private static List<LockoutTeam> teamsFromArguments(CommandContext<CommandSourceStack> context, boolean oneTeam) {
        // Picks the mode from the second word of the raw input. For example, "lockout teams red
        // blue" splits to [lockout, teams, red, blue], and "teams" starts with "team", so teams
        // are read from the scoreboard; for "lockout players a b" they are not.
        boolean byTeam = context.getInput().trim().split(" ")[1].startsWith("team");
        // The argument name must match the name declared for that command form: "team name", "team
        // names" or "player names".
        String names = StringArgumentType.getString(context, byTeam ? (oneTeam ? "team name" : "team names") : "player names").trim();
        List<LockoutTeam> teams = new ArrayList<>();
        if (byTeam) {
            // Lockout splits the names on runs of spaces; blackout takes the whole trimmed text as
            // one team name.
            for (String name : oneTeam ? List.of(names) : Arrays.asList(names.split(" +"))) {
                PlayerTeam team = server.getScoreboard().getPlayerTeam(name);
                if (team == null) throw new IllegalArgumentException("Unknown team: " + name);
                Map<UUID, String> players = new LinkedHashMap<>();
                // Scoreboard teams list member names; members who are not online are skipped.
                for (String member : team.getPlayers()) {
                    ServerPlayer player = server.getPlayerList().getPlayerByName(member);
                    if (player != null) players.put(player.getUUID(), player.getPlainTextName());
                }
                // One team with no online member fails the whole command.
                if (players.isEmpty()) throw new IllegalArgumentException("Team " + name + " has no online players");
                teams.add(new LockoutTeam(players, team.getColor()));
            }
            return teams;
        }
        Map<UUID, String> all = new LinkedHashMap<>();
        for (String name : names.split(" +")) {
            ServerPlayer player = server.getPlayerList().getPlayerByName(name);
            if (player == null) throw new IllegalArgumentException("Unknown player: " + name);
            if (oneTeam) all.put(player.getUUID(), player.getPlainTextName());
            else teams.add(new LockoutTeam(new LinkedHashMap<>(Map.of(player.getUUID(), player.getPlainTextName())), TeamColor.values()[teams.size() % TeamColor.values().length]));
        }
        // The one blackout team always gets the first TeamColor, and a name given twice keeps a
        // single entry in the map.
        if (oneTeam) teams.add(new LockoutTeam(all, TeamColor.values()[0]));
        return teams;
    }

    private static int startGame(CommandContext<CommandSourceStack> context, List<LockoutTeam> teams) {
        LockoutBoard board;
        try {
            // A custom board takes precedence and is not cleared here, so every new game uses it
            // until it is removed. Errors from building a custom board or from a too-small pool
            // become the failure message.
            board = customBoard != null ? new LockoutBoard(customBoard) : generateBoard(teams.size());
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
        // The new game replaces whatever the field held, in whatever state that game was.
        lockout = new Lockout(board, teams);
        lockout.start();
        // board.size() is the side length, so a size of 5 reads as "5x5".
        return success(context, "Starting a " + (teams.size() == 1 ? "blackout" : "lockout") + " of " + board.size() + "x" + board.size() + " for "
                + teams.stream().map(t -> t.getName() + " (" + String.join(", ", t.getPlayerUUIDMap().values()) + ")").collect(Collectors.joining(", "))
                + " in " + LockoutConfig.getInstance().startTime + " seconds");
    }

    /**
     * boardSize x boardSize goals from the pool, each once, those nearest boardDifficulty first; goals that need
     * an opponent only on boards of two teams.
     */
    private static LockoutBoard generateBoard(int teamCount) {
        LockoutConfig config = LockoutConfig.getInstance();
        int size = config.boardSize;
        Map<String, Integer> pool = GoalPoolConfig.getPool();
        List<String> ids = new ArrayList<>(pool.keySet());
        // Goals that need an opponent are dropped unless there are exactly two teams; each id is
        // built as a Goal just to ask.
        ids.removeIf(id -> teamCount != 2 && GoalRegistry.INSTANCE.newGoal(id).requiresOpponent());
        // For example, a boardSize of 5 needs at least 25 ids left after the filter.
        if (ids.size() < size * size) {
            throw new IllegalArgumentException("The goal pool has " + ids.size() + " goals for this game, too few for a " + size + "x" + size + " board");
        }
        // The shuffle comes before a stable sort, so goals equally far from boardDifficulty come
        // out in random order. With difficulty 3, goals rated 2 and 4 are both 1 away, and either
        // may come first.
        Collections.shuffle(ids);
        ids.sort(Comparator.comparingInt(id -> Math.abs(pool.get(id) - config.boardDifficulty)));
        // The subList is copied and shuffled, because otherwise the board positions would follow
        // the distance order.
        List<String> chosen = new ArrayList<>(ids.subList(0, size * size));
        Collections.shuffle(chosen);
        return new LockoutBoard(chosen.stream().map(id -> {
            Goal goal = GoalRegistry.INSTANCE.newGoal(id);
            return new Pair<>(goal.getId(), goal.getData());
        }).toList());
    }

    public static int setChat(CommandContext<CommandSourceStack> context, ChatManager.Type type) throws CommandSyntaxException {
        // getPlayerOrException throws CommandSyntaxException when the command does not come from a
        // player, such as the console.
        ChatManager.setChat(context.getSource().getPlayerOrException(), type);
        return success(context, type == ChatManager.Type.TEAM ? "Your chat now goes to your team" : "Your chat now goes to everyone");
    }

    public static int board(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        if (lockout == null) return failure(context, "No game is running");
        // Returns 1 without a success message; the opened menu is the feedback.
        player.openMenu(new SimpleMenuProvider((syncId, inventory, p) -> new BoardScreenHandler(syncId, inventory), Component.literal("Lockout Board")));
        return 1;
    }

    public static int pause(CommandContext<CommandSourceStack> context) {
        // Only RUNNING and PAUSED games toggle; a STARTING or ENDED game is refused like no game
        // at all.
        if (lockout == null || (lockout.getState() != Lockout.State.RUNNING && lockout.getState() != Lockout.State.PAUSED)) {
            return failure(context, "No game is running");
        }
        boolean pausing = lockout.getState() == Lockout.State.RUNNING;
        lockout.setState(pausing ? Lockout.State.PAUSED : Lockout.State.RUNNING);
        server.getPlayerList().broadcastSystemMessage(Component.literal(pausing ? "The game is paused" : "The game goes on"), false);
        return 1;
    }

    /** The goal the command names (1-based, row by row) and the online lockout player, or a failure message. */
    private static Pair<Goal, ServerPlayer> goalAndPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Problems are thrown as IllegalArgumentException, and giveGoal and revokeGoal turn them
        // into failure messages.
        if (lockout == null) throw new IllegalArgumentException("No game is running");
        int number = IntegerArgumentType.getInteger(context, "goal number");
        List<Goal> goals = lockout.getBoard().getGoals();
        // The goal number is 1-based, so goal 1 is index 0. On a board of 25 goals, 26 is
        // rejected, and so is a position that holds a null goal.
        if (number > goals.size() || goals.get(number - 1) == null) throw new IllegalArgumentException("The board has no goal " + number + " (it has " + goals.size() + ")");
        // Only the first profile the argument matched is used.
        NameAndId profile = GameProfileArgument.getGameProfiles(context, "player name").iterator().next();
        ServerPlayer player = server.getPlayerList().getPlayer(profile.id());
        // The player must be online and part of the game; otherwise the command fails.
        if (player == null || !lockout.isLockoutPlayer(player)) throw new IllegalArgumentException(profile.name() + " is not playing");
        return new Pair<>(goals.get(number - 1), player);
    }

    public static int giveGoal(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        try {
            Pair<Goal, ServerPlayer> target = goalAndPlayer(context);
            Goal goal = target.getA();
            // The running check comes after goalAndPlayer, so a bad goal number or player is
            // reported first.
            if (!Lockout.isLockoutRunning(lockout)) return failure(context, "The game is not running");
            // A held goal cannot be given to anyone; it must be revoked first.
            if (goal.isCompleted()) return failure(context, goal.getGoalName() + " is already held by " + goal.getCompletedTeam().getName());
            lockout.completeGoal(goal, target.getB());
            return success(context, "Gave " + goal.getGoalName() + " to " + target.getB().getPlainTextName());
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
    }

    public static int revokeGoal(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        try {
            Pair<Goal, ServerPlayer> target = goalAndPlayer(context);
            Goal goal = target.getA();
            // The check is against the named player's team, so any member of the holding team can
            // be named, not only the player who completed the goal.
            LockoutTeam team = lockout.getPlayerTeam(target.getB().getUUID());
            if (goal.getCompletedTeam() != team) return failure(context, team.getName() + " does not hold " + goal.getGoalName());
            lockout.clearGoalCompletion(goal, true);
            return success(context, "Took " + goal.getGoalName() + " from " + team.getName());
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
    }

    public static int getConfigValue(CommandContext<CommandSourceStack> context) {
        String key = StringArgumentType.getString(context, "setting");
        // Settings are looked up by key in the schema's ENTRIES map.
        LockoutCommands.ConfigOptionSchema.ConfigEntry<?> entry = LockoutCommands.ConfigOptionSchema.ENTRIES.get(key);
        if (entry == null) return failure(context, "Unknown setting: " + key);
        // The second argument false keeps the reply to the sender.
        context.getSource().sendSuccess(() -> Component.literal(key + " = " + entry.get(LockoutConfig.getInstance())), false);
        return 1;
    }

    public static int setConfigValue(CommandContext<CommandSourceStack> context) {
        String key = StringArgumentType.getString(context, "setting");
        LockoutCommands.ConfigOptionSchema.ConfigEntry<?> entry = LockoutCommands.ConfigOptionSchema.ENTRIES.get(key);
        if (entry == null) return failure(context, "Unknown setting: " + key);
        // The value is trimmed and handed to the generic overload below.
        return setConfigValue(context, entry, StringArgumentType.getString(context, "value").trim());
    }

    /**
     * The generic overload gives the ConfigEntry<?> a type T, so the parsed value and the entry
     * share one type.
     */
    private static <T> int setConfigValue(CommandContext<CommandSourceStack> context, LockoutCommands.ConfigOptionSchema.ConfigEntry<T> entry, String text) {
        T value;
        try {
            // NumberFormatException is an IllegalArgumentException, so bad numbers and bad
            // booleans both report the entry's own error message.
            value = parseValue(entry.type(), text);
        } catch (IllegalArgumentException e) {
            return failure(context, entry.errorMessage());
        }
        // The value is checked by the entry before it is applied, and the config is saved to disk
        // on each successful set.
        if (!entry.validate(value)) return failure(context, entry.errorMessage());
        entry.apply(LockoutConfig.getInstance(), value);
        LockoutConfig.save();
        return success(context, entry.key() + " set to " + value);
    }

    private static <T> T parseValue(Class<T> type, String text) {
        // "12" parses to 12, while "1.5" or "abc" throw NumberFormatException.
        if (type == Integer.class) return type.cast(Integer.parseInt(text));
        if (type == Boolean.class) {
            // Only "true" or "false", in any case, are accepted, because Boolean.parseBoolean
            // would turn anything else, such as "yes", into false without complaint.
            if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) throw new IllegalArgumentException(text);
            return type.cast(Boolean.parseBoolean(text));
        }
        // Types other than Integer and Boolean get the raw text through the cast, which fits
        // String entries.
        return type.cast(text);
    }

    public static int uploadStats(CommandContext<CommandSourceStack> context) {
        LockoutStatsSiteAPI.configureAPI(IntegerArgumentType.getInteger(context, "game_no"), IntegerArgumentType.getInteger(context, "league"));
        // Success is judged by whether the API ended up enabled after configureAPI.
        if (!LockoutStatsSiteAPI.isApi_enabled()) return failure(context, "Stats upload could not be set up on " + LockoutConfig.getInstance().apiURL);
        return success(context, "Stats upload set for game " + LockoutStatsSiteAPI.getGame_no() + " in league " + LockoutStatsSiteAPI.getLeague()
                + " on " + LockoutConfig.getInstance().apiURL);
    }

    public static int reloadGoalPool(CommandContext<CommandSourceStack> context) {
        GoalPoolConfig.load();
        return success(context, "Goal pool reloaded: " + GoalPoolConfig.getPool().size() + " goals");
    }

    public static int getNearbyStructures(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        // Runs one search and sends one message for every registered structure.
        level.registryAccess().lookupOrThrow(Registries.STRUCTURE).listElements().forEach(structure -> {
            // found is a pair of position and structure; only the position is used. The false
            // argument means structures that were already found are not skipped.
            var found = level.getChunkSource().getGenerator().findNearestMapStructure(level, HolderSet.direct(structure), player.blockPosition(), STRUCTURE_SEARCH_CHUNKS, false);
            report(context, structure.key(), locate(player.blockPosition(), found == null ? null : found.getFirst()));
        });
        return 1;
    }

    public static int getNearbyBiomes(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = player.level();
        level.registryAccess().lookupOrThrow(Registries.BIOME).listElements().forEach(biome -> {
            // Searches up to 6400 blocks out, sampling every 32 blocks horizontally and every 64
            // blocks vertically.
            var found = level.findClosestBiome3d(b -> b.is(biome.key()), player.blockPosition(), BIOME_SEARCH_RADIUS, 32, 64);
            report(context, biome.key(), locate(player.blockPosition(), found == null ? null : found.getFirst()));
        });
        return 1;
    }

    private static LocateData locate(BlockPos from, BlockPos found) {
        // When nothing was found, wasLocated is false and the distance of 0 is not shown.
        if (found == null) return new LocateData(false, 0);
        // Horizontal distance, ignoring height: from (0, 64, 0) to (30, 10, 40) it is hypot(30,
        // 40) = 50.
        return new LocateData(true, (int) Math.round(Math.hypot(found.getX() - from.getX(), found.getZ() - from.getZ())));
    }

    private static void report(CommandContext<CommandSourceStack> context, ResourceKey<?> key, LocateData data) {
        // Sends the result to the command's sender only.
        context.getSource().sendSystemMessage(Component.literal(key.identifier() + ": " + (data.wasLocated() ? data.distance() + " blocks" : "none nearby")));
    }

    private static LockoutTeam commandTeam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Throws rather than returns, and the resign and draw commands catch it. A running game
        // also means lockout is not null for those callers.
        if (!Lockout.isLockoutRunning(lockout)) throw new IllegalArgumentException("No game is running");
        LockoutTeam team = lockout.getPlayerTeam(player.getUUID());
        // A player whose team has forfeited counts as not playing.
        if (team == null || team.isForfeited()) throw new IllegalArgumentException("You are not playing");
        return team;
    }

    public static int resignCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The config switch is checked before the game state, so with resigning off the command
        // fails even when no game exists.
        if (!LockoutConfig.getInstance().allowResign) return failure(context, "Resigning is not allowed");
        try {
            lockout.resign(commandTeam(context));
            // Returns 1 with no message of its own here.
            return 1;
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
    }

    public static int drawCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        if (!LockoutConfig.getInstance().allowDraw) return failure(context, "Draws are not allowed");
        try {
            lockout.requestDraw(commandTeam(context));
            return 1;
        } catch (IllegalArgumentException e) {
            return failure(context, e.getMessage());
        }
    }

    /** JoinGame <player> <color>: the player joins the running game in the team of that colour. */
    public static int joinGame(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Joining works in STARTING, RUNNING and PAUSED games.
        if (lockout == null || lockout.getState() == Lockout.State.ENDED) return failure(context, "No game is running");
        String colorName = StringArgumentType.getString(context, "color").trim();
        TeamColor color = LockoutTeam.colorByName(colorName);
        // Picks the first team with that colour, so when two teams share a colour only the first
        // one can be joined this way.
        LockoutTeam team = lockout.getTeams().stream().filter(t -> t.getColor() == color).findFirst().orElse(null);
        if (team == null) return failure(context, "No team has the colour " + colorName);
        NameAndId profile = GameProfileArgument.getGameProfiles(context, "player").iterator().next();
        ServerPlayer player = server.getPlayerList().getPlayer(profile.id());
        if (lockout.isLockoutPlayer(player)) return failure(context, profile.name() + " is already playing");
        // The player is added straight into the team's UUID-to-name map.
        team.getPlayerUUIDMap().put(player.getUUID(), player.getPlainTextName());
        // In a STARTING game the player is only put into adventure mode; in a running or paused
        // game they are set up and added to the stats site right away.
        if (lockout.getState() == Lockout.State.STARTING) player.setGameMode(GameType.ADVENTURE);
        else {
            lockout.setUpPlayer(player, team);
            LockoutStatsSiteAPI.addGamePlayer(player);
        }
        return success(context, profile.name() + " joined " + team.getName());
    }
}
