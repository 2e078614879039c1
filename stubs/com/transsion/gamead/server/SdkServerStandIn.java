package com.transsion.gamead.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.transsion.gamecore.util.OrderCipher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the game-ad SDK's server, which is part of an ad service and is not rebuilt here.
 * A small HTTP server on 127.0.0.1 at the port of the app's `host` setting
 * (src/main/assets/game_sdk_config.json). It answers the endpoints the SDK calls from the data
 * file stubs/sdkserver/data.json ("{host}" in it stands for the host setting), reading and writing
 * the encrypted ones through the project's own OrderCipher envelope, serves the files of
 * stubs/sdkserver/static under /static/, and records every request it gets.
 */
public class SdkServerStandIn {
    private static final String ORDER_ID = "order_sdk_01";
    private static SdkServerStandIn running;

    private final File dir;
    private final String host;
    private final HttpServer server;
    /** The data file's sections: coldStart, floatAds, backIntercept. Tests may change them. */
    public final JsonObject data;
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, Integer> broken = new HashMap<>();
    private final Set<String> down = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Starts the server unless it runs already; returns the running one.
     */
    public static synchronized SdkServerStandIn start() throws IOException {
        if (running == null) {
            running = new SdkServerStandIn(new File(System.getProperty("sdkserver.dir", "stubs/sdkserver")));
        }
        return running;
    }

    /**
     * Stops the running server, if any, and frees its port.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private SdkServerStandIn(File dir) throws IOException {
        this.dir = dir;
        host = hostSetting();
        data = JsonParser.parseString(read(new File(dir, "data.json")).replace("{host}", host)).getAsJsonObject();
        URI uri = URI.create(host);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The `host` of the first env block of the app's settings that has one. */
    private static String hostSetting() throws IOException {
        JsonObject settings = JsonParser.parseString(read(new File("src/main/assets/game_sdk_config.json"))).getAsJsonObject();
        for (String key : settings.keySet()) {
            JsonObject env = settings.getAsJsonObject(key);
            if (env.has("host")) {
                return env.get("host").getAsString();
            }
        }
        throw new IOException("no host setting");
    }

    /**
     * What the server received on a path, in order: the decrypted JSON of the encrypted endpoints,
     * the body of /activity/list and an empty text for each file fetched.
     */
    public List<String> received(String path) {
        synchronized (received) {
            List<String> list = received.get(path);
            return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
        }
    }

    /**
     * The next `times` fetches of the static file `name` break off in the middle of the body.
     */
    public void breakFile(String name, int times) {
        synchronized (broken) {
            broken.put(name, times);
        }
    }

    /**
     * The endpoint at path answers 503 Service Unavailable from now on.
     */
    public void down(String path) {
        down.add(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (down.contains(path)) {
                send(exchange, 503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/static/")) {
                record(path, "");
                serveFile(exchange, path.substring("/static/".length()));
                return;
            }
            switch (path) {
                case "/app/coldStart":
                    answerEncrypted(exchange, path, body, data.getAsJsonObject("coldStart").toString());
                    break;
                case "/game/sign-upload":
                    answerEncrypted(exchange, path, body, "success");
                    break;
                case "/ad/v2/list":
                    answerEncrypted(exchange, path, body, data.getAsJsonObject("floatAds").toString());
                    break;
                case "/activity/list":
                    record(path, body);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("status", "success");
                    reply.add("data", data.getAsJsonObject("backIntercept"));
                    send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Reads {"param": cipher}, records the plain request, answers {"status","data": cipher}. */
    private void answerEncrypted(HttpExchange exchange, String path, String body, String answer) throws IOException {
        String request = OrderCipher.decrypt(ORDER_ID, JsonParser.parseString(body).getAsJsonObject().get("param").getAsString());
        record(path, request);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("data", OrderCipher.encrypt(ORDER_ID, answer));
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dir, "static"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        boolean breakOff;
        synchronized (broken) {
            Integer times = broken.get(name);
            breakOff = times != null && times > 0;
            if (breakOff) {
                broken.put(name, times - 1);
            }
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        if (breakOff) {
            // Announces the whole file and sends half of it, so the client's read fails.
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes, 0, bytes.length / 2);
            out.flush();
            // Closing an exchange that still owes bytes drops the connection.
            exchange.close();
            return;
        }
        send(exchange, 200, type, bytes);
    }

    private void record(String path, String what) {
        synchronized (received) {
            List<String> list = received.get(path);
            if (list == null) {
                list = new ArrayList<>();
                received.put(path, list);
            }
            list.add(what);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
