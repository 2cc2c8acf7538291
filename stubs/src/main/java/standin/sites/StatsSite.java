// Stand-in for the league stats site that LockoutStatsSiteAPI uploads games to: in-memory tables over HTTP.
package standin.sites;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsSite {
    private static final List<String> TABLES = List.of("games", "teams", "players", "game_players", "game_event", "end_game");
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final JsonObject goals, colorGoals;
    private final String key;
    private final HttpServer server;

    public StatsSite(int port, String key) throws IOException {
        this.key = key;
        JsonObject data;
        try (Reader r = new InputStreamReader(StatsSite.class.getResourceAsStream("/standin/stats-site.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        goals = data.getAsJsonObject("goals");
        colorGoals = data.getAsJsonObject("colorGoals");
        for (String t : TABLES) tables.put(t, new JsonArray());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public synchronized JsonArray records(String table) { return tables.get(table).deepCopy(); }

    private JsonObject insert(String table, JsonObject record) {
        JsonArray rows = tables.get(table);
        JsonObject copy = record.deepCopy();
        copy.addProperty("id", rows.size() + 1);
        rows.add(copy);
        return copy;
    }

    private JsonObject find(String table, String id) {
        for (JsonElement e : tables.get(table))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return o;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        int status = 200;
        JsonElement body;
        try {
            if (!("Token " + key).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body = error("Invalid token.");
            } else if (parts.length == 2 && method.equals("GET") && parts[0].equals("goal_data_from_fabric_id") && goals.has(parts[1])) {
                body = identifier(goals.get(parts[1]));
            } else if (parts.length == 3 && method.equals("GET") && parts[0].equals("goal_data_from_fabric_id_and_data")
                    && colorGoals.has(parts[1] + "/" + parts[2])) {
                body = identifier(colorGoals.get(parts[1] + "/" + parts[2]));
            } else if (parts.length == 1 && TABLES.contains(parts[0]) && method.equals("GET")) {
                JsonArray rows = tables.get(parts[0]).deepCopy();
                if (parts[0].equals("games")) {
                    JsonArray reversed = new JsonArray();
                    for (int i = rows.size() - 1; i >= 0; i--) reversed.add(rows.get(i));
                    rows = reversed;
                }
                body = rows;
            } else if (parts.length == 1 && TABLES.contains(parts[0]) && method.equals("POST")) {
                JsonObject record = readObject(ex);
                JsonObject game = parts[0].equals("end_game") && record.has("game") ? find("games", record.get("game").getAsString()) : null;
                if (parts[0].equals("end_game") && game == null) {
                    status = 400;
                    body = error("Unknown game.");
                } else {
                    if (game != null) game.add("end_type", record.get("end_type"));
                    status = 201;
                    body = insert(parts[0], record);
                }
            } else if (parts.length == 2 && TABLES.contains(parts[0]) && (method.equals("GET") || method.equals("PUT"))) {
                JsonObject record = find(parts[0], parts[1]);
                if (record == null) {
                    status = 404;
                    body = error("Not found.");
                } else {
                    if (method.equals("PUT")) {
                        JsonObject update = readObject(ex);
                        for (Map.Entry<String, JsonElement> e : update.entrySet())
                            if (!e.getKey().equals("id")) record.add(e.getKey(), e.getValue());
                    }
                    body = record.deepCopy();
                }
            } else {
                status = 404;
                body = error("Not found.");
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error("Bad request: " + e.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(method + " " + path + " " + status);
    }

    private static JsonObject readObject(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject identifier(JsonElement id) {
        JsonObject o = new JsonObject();
        o.add("identifier", id);
        return o;
    }

    public static void main(String[] args) throws IOException {
        StatsSite site = new StatsSite(Integer.parseInt(args[0]), args[1]);
        site.start();
        System.out.println("Stats site listening on http://127.0.0.1:" + site.getPort() + "/");
    }
}
