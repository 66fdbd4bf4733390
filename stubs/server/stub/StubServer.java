package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server run in-process by the
 * tests and the start. It keeps its state in memory, built from seed.json, and answers every
 * endpoint in one envelope, {"code":0,"msg":"","data":...}; a Failure answers its code and
 * message instead. Paths under img/ answer a plain placeholder PNG.
 * The app finds it through the api_base_url string resource: 127.0.0.1 and PORT.
 */
public class StubServer {

    public static final int PORT = 18080;

    private static StubServer instance;

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final byte[] placeholder;
    private JsonObject seed;

    public interface Endpoint {
        Object handle(Map<String, String> params) throws Failure;
    }

    /** An answer with a code other than 0. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once per process and gives it back with its state fresh from the seed. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", instance::serve);
            http.start();
        }
        instance.reset();
        return instance;
    }

    private StubServer() throws IOException {
        placeholder = read(StubServer.class.getResourceAsStream("/placeholder.png"));
    }

    /** Forgets every change: the state is built again from the seed. */
    public synchronized void reset() {
        seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        routes.clear();
        // Each group of endpoints, with its state built afresh from the seed:
        LiveApi.install(this);
        MessageApi.install(this);
        MineApi.install(this);
        GirlApi.install(this);
        RecommendApi.install(this);
        VoiceChatApi.install(this);
    }

    public JsonObject seed() {
        return seed;
    }

    /** The seed's user of that uid; an unknown one answers code 201. */
    public JsonObject user(String uid) throws Failure {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return user.getAsJsonObject();
            }
        }
        throw new Failure(201, "用户不存在");
    }

    /**
     * A copy of record with each field that it leaves unset answered from the seed's defaults of
     * kind ("girl" or "user"): texts "" or "0", lists empty, as the backend answers them.
     */
    public JsonObject filled(JsonObject record, String kind) {
        JsonObject copy = record.deepCopy();
        for (Map.Entry<String, JsonElement> field : seed.getAsJsonObject("defaults").getAsJsonObject(kind).entrySet()) {
            if (!copy.has(field.getKey())) {
                copy.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return copy;
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/")) {
            send(exchange, "image/png", placeholder);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject answer = new JsonObject();
        Endpoint endpoint = routes.get(path);
        try {
            if (endpoint == null) {
                throw new Failure(404, "no such endpoint: " + path);
            }
            JsonElement data = gson.toJsonTree(endpoint.handle(params));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
            answer.add("data", data);
        } catch (Failure failure) {
            answer.addProperty("code", failure.code);
            answer.addProperty("msg", failure.getMessage());
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
