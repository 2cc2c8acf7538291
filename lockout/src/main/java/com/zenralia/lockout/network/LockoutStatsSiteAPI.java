/*
 * Reports a Lockout game to a remote stats service over HTTP. configureAPI turns reporting on and
 * picks the game number. initGame then creates the remote game, its teams and the game players.
 * sendGoalUpdate and sendPlayerStats send events and running totals, and sendGameStats writes the
 * final outcomes. All state is static and shared: the remote ids stored in initGame (game_id, each
 * team's remoteTeamId, player_ids and gameplayer_ids) are reused by later calls, so configureAPI
 * and initGame must run first. A failed HTTP exchange yields an empty JsonObject, which the
 * callers that check their result read as failure.
 */
package com.zenralia.lockout.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutConfig;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.server.LockoutServer;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;

import lombok.Getter;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

// #>- Handles interplay between Lockout and LockoutStatsSite via their API -<#
public class LockoutStatsSiteAPI {
    /**
     * Endpoint paths such as "games/" are appended directly to this value, so it needs its
     * trailing slash.
     */
    private static String base_url;
    /**
     * Sent as "Token <key>" in the Authorization header of every request.
     */
    private static String api_key;
    /**
     * The remote id of the current game, taken from the games/ POST response in initGame. It is
     * distinct from game_no, the number sent as "no".
     */
    private static int game_id;
    @Getter
    private static int game_no;
    @Getter
    private static int league;
    /**
     * Checked at the start of each public request method other than configureAPI. configureAPI
     * sets it and handleBadRequest clears it; while it is false those methods return without
     * touching the network.
     */
    @Getter
    private static boolean api_enabled = false;
    /**
     * Maps a Minecraft UUID to the site's player id. It is filled from players/ in initGame and by
     * addPlayer for newcomers, and it is static and never cleared here, so entries outlive a game.
     */
    private static Map<UUID, Integer> player_ids = new HashMap<>();
    /**
     * Maps a UUID to the per-game player row id used in game_players/<id>/ PUT URLs.
     */
    private static Map<UUID, Integer> gameplayer_ids = new HashMap<>();

    /**
     * Loads the key and URL from config. configureAPI reloads both, so creating an instance is not
     * needed before configuring.
     */
    public LockoutStatsSiteAPI() {
        api_key = LockoutConfig.getInstance().apiKey;
        base_url = LockoutConfig.getInstance().apiURL;
    }

    /**
     * A game_number of 0 asks the site for the next number; any other value is used as given.
     * Reading the config again here picks up key or URL changes made since the last call.
     */
    public static void configureAPI(int game_number, int league_id) {
        api_key = LockoutConfig.getInstance().apiKey;
        base_url = LockoutConfig.getInstance().apiURL;

        if (game_number == 0) {
            JsonElement game_data = sendRequest(
                    getRequest(URI.create(base_url + "games/"))
            );
            // On failure sendRequest returns an empty JsonObject, which is not an array, so a
            // failed GET also lands here.
            if (!game_data.isJsonArray()) {
                handleBadRequest(base_url + "games/", "Games endpoint.");
                return;
            }
            // The newest game comes first; a site with no games yet starts at 1.
            LockoutStatsSiteAPI.game_no = game_data.getAsJsonArray().isEmpty() ? 1 : game_data.getAsJsonArray().get(0).getAsJsonObject().get("no").getAsInt() + 1;
            Lockout.log("Automatically set game number to " + LockoutStatsSiteAPI.game_no);
        } else {
            LockoutStatsSiteAPI.game_no = game_number;
        }

        LockoutStatsSiteAPI.league = league_id;
        // Reporting is enabled only once a game number is settled; the early return above leaves
        // api_enabled false.
        api_enabled = true;
        Lockout.log("Configured API (" + base_url + ") for game " + LockoutStatsSiteAPI.game_no);
    }

    /**
     * Logs the failed request and message, sends a red warning through the server's system message
     * output, and disables the API. Later calls then do nothing until configureAPI runs again.
     */
    private static void handleBadRequest(String payload, String message) {
        Lockout.error(new Exception("Failed to get data from stats API. Disabling stats API. Request: "
        + payload + " Error: " + message));
        LockoutServer.server.sendSystemMessage(Component.literal("A fatal error occurred initializing stats API. Disabling...").withStyle(ChatFormatting.RED));
        api_enabled = false;
    }

    /**
     * Maps this mod's goal id to the site's identifier with one GET. Returns null when the API is
     * off, or when the site returns an empty object, which also covers a failed request.
     */
    public static String getLegacyGoalId(String fabric_id) {
        if (!api_enabled) return null;
        JsonObject goal_data = sendRequest(
                getRequest(URI.create(base_url + "goal_data_from_fabric_id/" + fabric_id))
        ).getAsJsonObject();
        if (goal_data.isEmpty()) return null;
        return goal_data.get("identifier").getAsString();
    }

    /**
     * Tries the id-plus-data lookup first, e.g. KILL_COLORED_SHEEP with "red". It falls back to
     * the id alone, at the cost of a second request, when the data is null, is the string "null"
     * that dataless goals carry, or matches nothing.
     */
    public static String getLegacyGoalId(String fabric_id, String fabric_data) {
        if (!api_enabled) return null;
        if (fabric_data == null || fabric_data.equals("null")) return getLegacyGoalId(fabric_id);
        JsonObject goal_data = sendRequest(
                getRequest(URI.create(base_url + "goal_data_from_fabric_id_and_data/" + fabric_id + "/" + fabric_data))
        ).getAsJsonObject();
        if (goal_data.isEmpty()) return getLegacyGoalId(fabric_id);
        return goal_data.get("identifier").getAsString();
    }

    // Request stuff

    public static void initGame() {
        if (!api_enabled) return;
        Lockout.log("Initializing stats api for game " + game_no + " in league " + league);
        // The start date and time are formatted in the JVM's default time zone.
        SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format_time = new SimpleDateFormat("HH:mm");

        format_date.setTimeZone(TimeZone.getDefault());
        format_time.setTimeZone(TimeZone.getDefault());

        JsonObject payload = new JsonObject();

        payload.addProperty("no", game_no);
        payload.addProperty("league", league);
        // The board goes up as its legacy string, and board_size is the goal count, e.g. 25 for a
        // 5x5 board.
        payload.addProperty("board", LockoutServer.lockout.getBoard().toLegacyString());
        payload.addProperty("board_size", LockoutServer.lockout.getBoard().getGoals().size());
        payload.addProperty("date", format_date.format(new Date()));
        payload.addProperty("start_time", format_time.format(new Date()));
        // Marked in progress; sendGameStats later posts the real end_type to end_game/.
        payload.addProperty("end_type", "in_prog");
        payload.addProperty("seed", LockoutServer.getSeed());
        payload.addProperty("lk_version", LockoutInitializer.MOD_VERSION.getFriendlyString());
        payload.addProperty("mc_version", FabricLoader.getInstance().getRawGameVersion());

        JsonObject game_data = sendRequest(
                postRequest(URI.create(base_url + "games/"), payload.toString())
        ).getAsJsonObject();

        if (game_data.isEmpty()) {
            handleBadRequest(payload.toString(), "Games endpoint.");
            return;
        }
        // The site's reply sets game_no, overriding the number chosen in configureAPI.
        game_id = game_data.get("id").getAsInt();
        game_no = game_data.get("no").getAsInt();
        Lockout.log("Successfully initialized stats api for game " + game_no + " with ID " + game_id);

        // Upload teams and get remote team IDs
        for (LockoutTeam team : LockoutServer.lockout.getTeams()) {
            // Each team starts at score 0 with outcome in_prog. The returned id is stored on the
            // team so that later PUTs to teams/<id>/ reach this row.
            JsonObject team_data = new JsonObject();
            team_data.addProperty("game", game_id);
            team_data.addProperty("score", 0);
            team_data.addProperty("color", rgbToHex(team.getColor().rgb()));
            team_data.addProperty("outcome", "in_prog");

            JsonObject team_response = sendRequest(
                    postRequest(URI.create(base_url + "teams/"), team_data.toString())
            ).getAsJsonObject();

            // A failure here stops initialization and disables the API, leaving later teams and
            // all players unregistered.
            if (team_response.isEmpty()) {
                handleBadRequest(payload.toString(), "Teams endpoint.");
                return;
            }
            team.remoteTeamId = team_response.get("id").getAsInt();
        }

        // Fetch existing players and their remote player IDs
        JsonElement players_response = sendRequest(
                getRequest(URI.create(base_url + "players/"))
        );

        // An empty list is a site with no registered players yet; they are added below.
        if (!players_response.isJsonArray()) {
            handleBadRequest(payload.toString(), "Players endpoint.");
            return;
        }

        // Caches every site player's id by UUID so addGamePlayer can skip creating them.
        // UUID.fromString throws if a uuid field is malformed.
        for (JsonElement player : players_response.getAsJsonArray()) {
            int player_id = player.getAsJsonObject().get("id").getAsInt();
            String uuid = player.getAsJsonObject().get("uuid").getAsString();
            player_ids.put(UUID.fromString(uuid), player_id);
        }

        // Upload game players and get remote game player IDs
        for (ServerPlayer serverPlayer : LockoutServer.server.getPlayerList().getPlayers()) {
            // Only Lockout players get a game-player row; other connected players are skipped.
            if (!LockoutServer.lockout.isLockoutPlayer(serverPlayer)) continue;
            addGamePlayer(serverPlayer);
        }
    }

    /**
     * Creates the per-game row for one player, first creating the site player through addPlayer
     * when the UUID is not cached. It can also be called alone for a player who joins after
     * initGame, since it only needs game_id and the team's remoteTeamId, both set there.
     */
    public static void addGamePlayer(ServerPlayer serverPlayer) {
        if (!api_enabled) return;
        JsonObject player_data = new JsonObject();
        player_data.addProperty("game", game_id);
        Integer playerId = player_ids.get(serverPlayer.getUUID());
        if (playerId == null) {
            Lockout.log("Failed to find existing player: " + serverPlayer.getPlainTextName());
            playerId = addPlayer(serverPlayer);
            // addPlayer has already disabled the API on failure, so nothing more is sent.
            if (playerId == null) return;
        }
        player_data.addProperty("player", playerId);
        // The player must belong to a team whose remoteTeamId initGame has set.
        player_data.addProperty("team", LockoutServer.lockout.getPlayerTeam(serverPlayer.getUUID()).remoteTeamId);
        // Every counter starts at 0; sendGameStats and sendPlayerStats later replace them with
        // PUTs.
        player_data.addProperty("completed_goals", 0);
        player_data.addProperty("failed_goals", 0);
        player_data.addProperty("kills", 0);
        player_data.addProperty("deaths", 0);

        JsonObject player_response = sendRequest(
                postRequest(URI.create(base_url + "game_players/"), player_data.toString())
        ).getAsJsonObject();
        if (player_response.isEmpty()) {
            handleBadRequest(player_data.toString(), "Game players endpoint.");
            return;
        }
        int gameplayer_id = player_response.get("id").getAsInt();
        // Kept for the game_players/<id>/ URLs built in sendGameStats and sendPlayerStats.
        gameplayer_ids.put(serverPlayer.getUUID(), gameplayer_id);
    }

    /**
     * Registers a site player with an empty bio and caches the returned id. When the POST fails,
     * it disables the API and returns null.
     */
    private static Integer addPlayer(ServerPlayer serverPlayer) {
        JsonObject payload = new JsonObject();
        payload.addProperty("name", serverPlayer.getPlainTextName());
        payload.addProperty("uuid", serverPlayer.getUUID().toString());
        payload.addProperty("bio", "");
        JsonObject players_response = sendRequest(
                postRequest(URI.create(base_url + "players/"), payload.toString())
        ).getAsJsonObject();
        if (players_response.isEmpty()) {
            handleBadRequest(payload.toString(), "Players endpoint.");
            return null;
        }
        int player_id = players_response.get("id").getAsInt();
        player_ids.put(serverPlayer.getUUID(), player_id);
        return player_id;
    }

    /**
     * Takes the red, green and blue bytes of a packed 0xRRGGBB int and ignores any higher bits.
     * For example, 0xFF8000 gives r=255, g=128, b=0 and the string "FF8000", with no leading '#'.
     */
    private static String rgbToHex(int rgb) {
        int b = rgb & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int r = (rgb >> 16) & 0xFF;
        return String.format("%02X%02X%02X", r, g, b);
    }

    /**
     * Reports a completion rather than a failure.
     */
    public static void sendGoalUpdate(String goal_id, String goal_data, Player player) {
        sendGoalUpdate(goal_id, goal_data, player, false);
    }



    /**
     * Posts one game_event for the goal, then rewrites every team's score. Everything runs on the
     * calling thread: up to two GETs for the legacy id, one POST, and one PUT per team, all
     * blocking.
     */
    public static void sendGoalUpdate(String goal_id, String goal_data, Player player, boolean did_fail) {
        if (!api_enabled) return;
        URI endpoint = URI.create(base_url + "game_event/");
        String legacy_goal_id = getLegacyGoalId(goal_id, goal_data);
        // A goal with no mapping is logged and skipped without disabling the API, so later updates
        // still go out.
        if (legacy_goal_id == null) {
            Lockout.error(new Exception("Failed to convert goal ID while sending goal update. Goal: "
                    + goal_id + " Data: " + goal_data));
            return;
        }
        JsonObject payload = new JsonObject();

        payload.addProperty("game", game_id);
        // The site player id comes from player_ids; Gson writes a JSON null for a player never
        // cached there.
        payload.addProperty("player", player_ids.get(player.getUUID()));
        // Ticks run at 20 per second, so 1,234 ticks report as 61 seconds after integer division.
        payload.addProperty("sec_since_start", LockoutServer.lockout.getTicks() / 20);
        payload.addProperty("goal", legacy_goal_id);
        payload.addProperty("did_fail", did_fail);

        // A failed event POST is recorded only by sendRequest's own log, and execution goes on to
        // the team updates.
        sendRequest(
                postRequest(endpoint, payload.toString())
        );

        // Update team data for every team (sends a request for all teams every update)
        for (LockoutTeam team : LockoutServer.lockout.getTeams()) {
            // The outcome stays in_prog during play; only sendGameStats writes win, loss or draw.
            JsonObject team_data = new JsonObject();
            team_data.addProperty("game", game_id);
            team_data.addProperty("score", team.getPoints());
            team_data.addProperty("color", rgbToHex(team.getColor().rgb()));
            team_data.addProperty("outcome", "in_prog");

            JsonObject team_response = sendRequest(
                    putRequest(URI.create(base_url + "teams/" + team.remoteTeamId + "/"), team_data.toString())
            ).getAsJsonObject();

            // A failed team PUT disables the API, so the remaining teams are not updated and later
            // calls do nothing.
            if (team_response.isEmpty()) {
                handleBadRequest(team_data.toString(), "Teams endpoint.");
                return;
            }
        }
    }

    /**
     * Uploads final stats in three stages: each team's score and outcome, each Lockout player's
     * counts, then the end_game record. A team failure returns before the player counts and
     * end_game are sent.
     */
    public static void sendGameStats(String end_type, List<LockoutTeam> winners) {
        if (!api_enabled) return;
        for (LockoutTeam team : LockoutServer.lockout.getTeams()) {
            JsonObject team_data = new JsonObject();
            team_data.addProperty("game", game_id);
            team_data.addProperty("score", team.getPoints());
            team_data.addProperty("color", rgbToHex(team.getColor().rgb()));
            
            // An end_type of "draw" marks every team as a draw whatever winners holds. Otherwise,
            // teams in winners win and the rest lose, e.g. two teams with one in winners give win
            // and loss.
            String outcome = end_type.equals("draw") ? "draw" : winners.contains(team) ? "win" : "loss";
            team_data.addProperty("outcome", outcome);
            
            JsonObject team_response = sendRequest(
                    putRequest(URI.create(base_url + "teams/" + team.remoteTeamId + "/"), team_data.toString())
            ).getAsJsonObject();
            
            if (team_response.isEmpty()) {
                handleBadRequest(team_data.toString(), "Teams endpoint.");
                return;
            }
        }

        for (ServerPlayer serverPlayer : LockoutServer.server.getPlayerList().getPlayers()) {
            if (!LockoutServer.lockout.isLockoutPlayer(serverPlayer)) continue;
            ServerStatsCounter stats = serverPlayer.getStats();

            int goals = LockoutServer.lockout.getBoard().getCompletedGoals(serverPlayer.getUUID());
            int failed_goals = LockoutServer.lockout.getBoard().getFailedGoals(serverPlayer.getUUID());
            // Deaths and player kills are read from the player's vanilla statistics counter rather
            // than tracked in this class.
            int deaths = stats.getValue(Stats.CUSTOM.get(Stats.DEATHS));
            int kills = stats.getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS));
            JsonObject payload = new JsonObject();

            payload.addProperty("game", game_id);
            payload.addProperty("team", LockoutServer.lockout.getPlayerTeam(serverPlayer.getUUID()).remoteTeamId);
            payload.addProperty("player", player_ids.get(serverPlayer.getUUID()));
            payload.addProperty("completed_goals", goals);
            payload.addProperty("failed_goals", failed_goals);
            payload.addProperty("kills", kills);
            payload.addProperty("deaths", deaths);

            // Player PUT results are not checked, so one failure stops neither the other players
            // nor end_game.
            sendRequest(
                    putRequest(URI.create(base_url + "game_players/" + gameplayer_ids.get(serverPlayer.getUUID()) + "/"), payload.toString())
            );
        }

        // The sum of all team points, e.g. scores 7 and 5 give 12.
        int goals_played = 0;
        for (LockoutTeam team : LockoutServer.lockout.getTeams()) {
            goals_played += team.getPoints();
        }

        JsonObject end_game_payload = new JsonObject();
        end_game_payload.addProperty("game", game_id);
        end_game_payload.addProperty("goals_played", goals_played);
        end_game_payload.addProperty("end_type", end_type);
        // Reports whole minutes by integer division: 7,250 ticks is 362 seconds, sent as 6.
        end_game_payload.addProperty("duration_min", (LockoutServer.lockout.getTicks() / 20) / 60);

        JsonObject team_response = sendRequest(
                postRequest(URI.create(base_url + "end_game/"), end_game_payload.toString())
        ).getAsJsonObject();

        // Success is logged only when end_game returns a non-empty object, and a failure here
        // leaves the API enabled.
        if (!team_response.isEmpty()) Lockout.log("Completed upload of game stats for game " + game_id + " in league " + league);
    }

    /**
     * Sends the same per-player PUT as sendGameStats, but on a new thread so the caller does not
     * wait on the network. The payload and URL are built on the calling thread first, so the
     * worker only sends.
     */
    public static void sendPlayerStats(ServerPlayer serverPlayer) {
        if (!api_enabled) return;
        ServerStatsCounter stats = serverPlayer.getStats();
        int goals = LockoutServer.lockout.getBoard().getCompletedGoals(serverPlayer.getUUID());
        int failed_goals = LockoutServer.lockout.getBoard().getFailedGoals(serverPlayer.getUUID());
        int deaths = stats.getValue(Stats.CUSTOM.get(Stats.DEATHS));
        int kills = stats.getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS));
        JsonObject payload = new JsonObject();

        payload.addProperty("game", game_id);
        payload.addProperty("team", LockoutServer.lockout.getPlayerTeam(serverPlayer.getUUID()).remoteTeamId);
        payload.addProperty("player", player_ids.get(serverPlayer.getUUID()));
        payload.addProperty("completed_goals", goals);
        payload.addProperty("failed_goals", failed_goals);
        payload.addProperty("kills", kills);
        payload.addProperty("deaths", deaths);

        // A player never added through addGamePlayer has no gameplayer id, and the URL then
        // contains "null".
        URI endpoint = URI.create(base_url + "game_players/" + gameplayer_ids.get(serverPlayer.getUUID()) + "/");
        Thread requestThread = new Thread(() -> sendRequest(
                putRequest(endpoint, payload.toString())
        ));
        requestThread.start();
    }

    /**
     * The GET, POST and PUT builders share the same JSON content type and Token authorization
     * header; only the method and body differ.
     */
    private static HttpRequest getRequest(URI endpoint) {
        return HttpRequest.newBuilder()
                .GET()
                .uri(endpoint)
                .header("Content-Type", "application/json")
                .header("Authorization", "Token " + api_key)
                .build();
    }

    private static HttpRequest postRequest(URI endpoint, String data) {
        return HttpRequest.newBuilder()
                .POST(HttpRequest.BodyPublishers.ofString(data))
                .uri(endpoint)
                .header("Content-Type", "application/json")
                .header("Authorization", "Token " + api_key)
                .build();
    }

    private static HttpRequest putRequest(URI endpoint, String data) {
        return HttpRequest.newBuilder()
                .PUT(HttpRequest.BodyPublishers.ofString(data))
                .uri(endpoint)
                .header("Content-Type", "application/json")
                .header("Authorization", "Token " + api_key)
                .build();
    }

    // Actually send the request(s)
    private static JsonElement sendRequest(HttpRequest request) {
        // By default, logs the status and body and returns an empty JsonObject, the failure signal
        // that callers test with isEmpty.
        return sendRequest(request, response -> {
            Lockout.log("[" + response.statusCode() +  "] HTTP request failed: " + response.body());
            return new JsonObject();
        });
    }

    /**
     * Treats 200, 201 and 202 as success and sends any other status to errorHandler. A new
     * HttpClient is made for each call. IO errors and interrupts are logged and also yield an
     * empty JsonObject.
     */
    private static JsonElement sendRequest(HttpRequest request, Function<HttpResponse<String>, JsonElement> errorHandler) {
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() == 200 || response.statusCode() == 202 || response.statusCode() == 201) {
                // A success body that is not JSON makes JsonParser throw.
                return JsonParser.parseString(response.body());
            } else {
                return errorHandler.apply(response);
            }
        } catch (IOException | InterruptedException e) {
            Lockout.error(e);
        }
        return new JsonObject();
    }
}
