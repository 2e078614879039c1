/*
 * Stand-in for the game's leaderboard server, which is not rebuilt: a plain HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver, a free port) answering the six endpoints that
 * com.fenvotor.httpclient.GamemamaClient calls. Players, their leaderboard scores (the player's
 * "ranks": leaderboard code -> score) and settlement records live in memory. POSTs must carry the
 * Sign header made with the same secret; a failed call is answered with a non-2xx status and a
 * {"code","message"} body.
 */
package com.fenvotor.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import t7.BytesHelper;

public final class LeaderboardServer implements AutoCloseable {

    private final Gson gson = new Gson();
    private final String secret;
    private final HttpServer http;
    /** appId -> player id -> player */
    private final Map<String, Map<String, JsonObject>> players = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private long lastSettlement;

    public LeaderboardServer(String secret) throws IOException {
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    /**
     * Settles a leaderboard as the server does when a period ends: each player on it gets a
     * record of rank and score, to be confirmed by the client. Returns the settlement time.
     */
    public synchronized long settle(String appId, String leaderboardCode) {
        long timestamp = lastSettlement = Math.max(System.currentTimeMillis(), lastSettlement + 1);
        for (JsonObject entry : board(appId, leaderboardCode, null, null)) {
            JsonObject record = new JsonObject();
            record.addProperty("id", UUID.randomUUID().toString());
            record.addProperty("appId", appId);
            record.addProperty("playerId", entry.get("playerId").getAsString());
            record.addProperty("leaderboardCode", leaderboardCode);
            record.add("rank", entry.get("rank"));
            record.add("score", entry.get("score"));
            record.addProperty("timestamp", timestamp);
            record.addProperty("confirmed", false);
            records.add(record);
        }
        return timestamp;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("POST".equals(exchange.getRequestMethod())) {
                checkSign(exchange, body);
            }
            reply = gson.toJson(answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()), body));
        } catch (Failure e) {
            status = e.status;
            reply = error(status, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = error(status, "bad request: " + e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, Map<String, String> query, String body) {
        switch (path) {
            case "/api/Players/GetById":
                return withProps(player(query.get("appId"), query.get("uid")), query.get("props"));
            case "/api/Players/GetByOpenId":
                for (JsonObject player : players(query.get("appId")).values()) {
                    JsonObject auths = player.getAsJsonObject("auths");
                    if (auths != null && auths.has(query.get("provider"))
                            && auths.get(query.get("provider")).getAsString().equals(query.get("openId"))) {
                        return withProps(player, query.get("props"));
                    }
                }
                throw new Failure(404, "player not found");
            case "/api/Players/SaveV2":
                return save(query.get("appid"), query.get("uid"), gson.fromJson(body, JsonObject.class));
            case "/api/Rank/GetLeaderboard":
                return leaderboard(query);
            case "/api/Rank/GetLeaderboardSettlementRecords": {
                JsonArray open = new JsonArray();
                for (JsonObject record : records(query.get("AppId"), query.get("PlayerId"))) {
                    open.add(record);
                }
                return open;
            }
            case "/api/Rank/ConfirmLeaderboardSettlementRecords": {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                List<String> ids = new ArrayList<>();
                request.getAsJsonArray("recordIds").forEach(id -> ids.add(id.getAsString()));
                JsonArray confirmed = new JsonArray();
                for (JsonObject record : records(request.get("appId").getAsString(), request.get("playerId").getAsString())) {
                    if (ids.contains(record.get("id").getAsString())) {
                        record.addProperty("confirmed", true);
                        confirmed.add(record);
                    }
                }
                return confirmed;
            }
            default:
                throw new Failure(404, "no endpoint " + path);
        }
    }

    /** Creates or updates a player: the fields sent replace the stored ones, the version goes up. */
    private JsonObject save(String appId, String uid, JsonObject sent) {
        JsonObject player = players(appId).computeIfAbsent(uid, id -> new JsonObject());
        int version = player.has("version") ? player.get("version").getAsInt() : 0;
        JsonObject ranks = sent.getAsJsonObject("ranks");
        if (ranks != null) {
            ranks.entrySet().forEach(rank -> Long.parseLong(rank.getValue().getAsString()));
        }
        sent.entrySet().forEach(field -> player.add(field.getKey(), field.getValue()));
        player.addProperty("id", uid);
        player.addProperty("appId", appId);
        player.addProperty("version", version + 1);
        return player;
    }

    private JsonObject leaderboard(Map<String, String> query) {
        String appId = query.get("AppId");
        String code = query.get("LeaderboardCode");
        int page = Integer.parseInt(query.get("Page"));
        int size = Integer.parseInt(query.get("Size"));
        if (page < 1 || size < 1) {
            throw new Failure(400, "Page and Size start at 1");
        }
        String timestamp = query.get("Timestamp");
        List<JsonObject> board = board(appId, code, timestamp == null ? null : Long.valueOf(timestamp), query.get("Location"));
        JsonObject response = new JsonObject();
        response.addProperty("leaderboardCode", code);
        response.addProperty("page", page);
        response.addProperty("size", size);
        response.addProperty("total", board.size());
        JsonArray entries = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(board.size(), page * size); i++) {
            entries.add(board.get(i));
        }
        response.add("entries", entries);
        return response;
    }

    /**
     * The board, best score first: the players' current scores, or the scores settled at the given
     * time; only players of the location when one is given.
     */
    private List<JsonObject> board(String appId, String code, Long settledAt, String location) {
        Map<String, Long> scores = new LinkedHashMap<>();
        if (settledAt == null) {
            players(appId).forEach((id, player) -> {
                JsonObject ranks = player.getAsJsonObject("ranks");
                if (ranks != null && ranks.has(code)) {
                    scores.put(id, ranks.get(code).getAsLong());
                }
            });
        } else {
            for (JsonObject record : records) {
                if (record.get("appId").getAsString().equals(appId) && record.get("leaderboardCode").getAsString().equals(code)
                        && record.get("timestamp").getAsLong() == settledAt) {
                    scores.put(record.get("playerId").getAsString(), record.get("score").getAsLong());
                }
            }
        }
        List<JsonObject> board = new ArrayList<>();
        scores.forEach((id, score) -> {
            JsonObject player = players(appId).get(id);
            if (location == null || location.equals(string(player, "location"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("playerId", id);
                entry.addProperty("name", string(player, "name"));
                entry.addProperty("avatar", string(player, "avatar"));
                entry.addProperty("score", score);
                board.add(entry);
            }
        });
        board.sort(Comparator.comparingLong((JsonObject entry) -> -entry.get("score").getAsLong())
                .thenComparing(entry -> entry.get("playerId").getAsString()));
        for (int i = 0; i < board.size(); i++) {
            board.get(i).addProperty("rank", i + 1);
        }
        return board;
    }

    private List<JsonObject> records(String appId, String playerId) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject record : records) {
            if (record.get("appId").getAsString().equals(appId) && record.get("playerId").getAsString().equals(playerId)
                    && !record.get("confirmed").getAsBoolean()) {
                open.add(record);
            }
        }
        return open;
    }

    private Map<String, JsonObject> players(String appId) {
        return players.computeIfAbsent(appId, id -> new HashMap<>());
    }

    private JsonObject player(String appId, String id) {
        JsonObject player = players(appId).get(id);
        if (player == null) {
            throw new Failure(404, "player not found");
        }
        return player;
    }

    /** The player with only the listed (comma-separated) properties, or all of them when none are listed. */
    private static JsonObject withProps(JsonObject player, String props) {
        JsonObject copy = player.deepCopy();
        JsonObject properties = copy.getAsJsonObject("properties");
        if (props != null && !props.isEmpty() && properties != null) {
            List<String> wanted = List.of(props.split(","));
            properties.keySet().removeIf(key -> !wanted.contains(key));
        }
        return copy;
    }

    private void checkSign(HttpExchange exchange, String body) {
        String query = exchange.getRequestURI().getQuery();
        String signed = exchange.getRequestURI().getPath() + (query == null || query.isEmpty() ? "" : "?" + query)
                + new String(BytesHelper.process(body.replaceAll("\\s+", "").getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder expected = new StringBuilder();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
                expected.append(String.format("%02x", b & 255));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        String sign = exchange.getRequestHeaders().getFirst("Sign");
        if (sign == null || !MessageDigest.isEqual(expected.toString().getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8))) {
            throw new Failure(401, "invalid sign");
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String string(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return gson.toJson(error);
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
