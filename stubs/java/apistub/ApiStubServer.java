// Stand-in for the app's own HTTP API server (the hosts of AppConstants.getApiBaseUrl() by flavor),
// which can't be had here: a small working server on 127.0.0.1 that answers the app's endpoints in
// the app's envelope {"code","message","current_time","data"}, from seed.json and an in-memory state.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start it, point the app at baseUrl() (system property "ponycamera.api"), stop it. Each endpoint is
 * a path in ENDPOINTS whose answer (the envelope's data) is computed from the request and the
 * state; an issue adds its endpoints there. The seed is the class path resource apistub/seed.json,
 * else stubs/java/apistub/seed.json under the working directory.
 */
public final class ApiStubServer {

    /** Computes the data of an answer; throw ApiError for an answer with a non-zero code. */
    public interface Endpoint {
        Object answer(StubRequest request) throws ApiError;
    }

    /** A request as the endpoint sees it: path, and the params of query, form, JSON body and qdata. */
    public static final class StubRequest {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();

        StubRequest(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The param's value, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer with HTTP 200 and a non-zero code, as the API reports refused requests. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();

    static {
        ENDPOINTS.put("/app/getConfig", ApiStubServer::getConfig);
    }

    private static HttpServer server;
    private static JsonObject seed;
    /** Devices (by the "device" param) that have fetched the config: later fetches are not new. */
    private static final Set<String> knownDevices = new HashSet<>();

    private ApiStubServer() {
    }

    /** Starts on a free port of 127.0.0.1 with the state fresh from the seed; returns baseUrl(). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            seed = readSeed();
            knownDevices.clear();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ApiStubServer::handle);
            server.start();
        }
        return baseUrl();
    }

    /** e.g. http://127.0.0.1:41234, with no slash at the end; null when not started. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- endpoints ----

    /** The app's remote config (StartModel): the seed's config; is_new_device is 1 on a device's first fetch. */
    private static Object getConfig(StubRequest request) {
        JsonObject config = seed.getAsJsonObject("config").deepCopy();
        boolean newDevice;
        synchronized (knownDevices) {
            newDevice = knownDevices.add(request.param("device"));
        }
        config.addProperty("is_new_device", newDevice ? 1 : 0);
        return config;
    }

    // ---- the server ----

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject envelope = new JsonObject();
        int status = 200;
        try {
            Endpoint endpoint = ENDPOINTS.get(path);
            if (endpoint == null) {
                status = 404;
                envelope.addProperty("code", 404);
                envelope.addProperty("message", "no such endpoint: " + path);
            } else {
                Object data = endpoint.answer(readRequest(exchange, path));
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "success");
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("code", 500);
            envelope.addProperty("message", String.valueOf(e));
        }
        envelope.addProperty("current_time", System.currentTimeMillis());
        // Seed values may name the server itself as {base}.
        byte[] body = envelope.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static StubRequest readRequest(HttpExchange exchange, String path) throws IOException {
        StubRequest request = new StubRequest(exchange.getRequestMethod(), path);
        putForm(request.params, exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            putJson(request.params, body);
        } else {
            putForm(request.params, body);
        }
        // Encrypted requests carry all their params as one qdata: Base64 of their JSON.
        if (!request.param("qdata").isEmpty()) {
            putJson(request.params, new String(Base64.getDecoder().decode(request.param("qdata")), StandardCharsets.UTF_8));
        }
        return request;
    }

    private static void putForm(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void putJson(Map<String, String> params, String json) {
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    private static JsonObject readSeed() throws IOException {
        InputStream in = ApiStubServer.class.getResourceAsStream("/apistub/seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/java/apistub/seed.json"));
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            // Lenient parsing: the file starts with a // comment.
            return new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
