// Stand-in for the app's own HTTP API server (the hosts of AppConstants.getApiBaseUrl() by flavor),
// which can't be had here: a small working server on 127.0.0.1 that answers the app's endpoints in
// the app's envelope {"code","message","current_time","data"}, from seed.json and an in-memory state.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start it, point the app at baseUrl() (system property "ponycamera.api"), stop it. Each endpoint is
 * a path in ENDPOINTS whose answer (the envelope's data) is computed from the request and the
 * state; a later area registers its endpoints there from a class of its own, called from the
 * static block below. The seed is the class path resource apistub/seed.json, else
 * stubs/java/apistub/seed.json under the working directory.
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
        /** The request's headers, by lower-case name (first value). */
        public final Map<String, String> headers = new LinkedHashMap<>();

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
    static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    /** Each area's state reset, run by start(): areas keep their endpoints in classes of their own. */
    static final List<Runnable> RESETS = new ArrayList<>();
    /** H5 pages (path -> HTML), served as text/html without the envelope. */
    static final Map<String, Endpoint> PAGES = new ConcurrentHashMap<>();
    /** Paths under a prefix that an area serves raw (files, uploaded objects): prefix -> handler. */
    static final Map<String, com.sun.net.httpserver.HttpHandler> RAW = new ConcurrentHashMap<>();

    static {
        ENDPOINTS.put("/app/getConfig", ApiStubServer::getConfig);
        ENDPOINTS.put("/detain/reward", ApiStubServer::detainReward);
        ENDPOINTS.put("/user/afterLogin", ApiStubServer::afterLogin);
        ENDPOINTS.put("/user/initUser", ApiStubServer::initUser);
        ENDPOINTS.put("/activity/getFeedActiveList", ApiStubServer::feedActiveList);
        ENDPOINTS.put("/medal/getWaitRewardList", ApiStubServer::waitRewardList);
        ENDPOINTS.put("/medal/submitByName", request -> medalWon(user(request), request.param("name")));
        ENDPOINTS.put("/medal/reward", ApiStubServer::medalReward);
        ENDPOINTS.put("/app/checkUpgrade", ApiStubServer::checkUpgrade);
        ENDPOINTS.put("/app/updateBottomTabStatus", ApiStubServer::bottomTabStatus);
        ShareEndpoints.register();
        FeedEndpoints.register();
        SitcomEndpoints.register();
        WebEndpoints.register();
        DiscoverEndpoints.register();
        CameraEndpoints.register();
        MakingEndpoints.register();
        AlbumEndpoints.register();
    }

    /** Static files of the CDN (not API answers): the JSON is served as is, without the envelope. */
    static final Map<String, Endpoint> FILES = new ConcurrentHashMap<>();

    static {
        FILES.put("/strategy/offline.json", ApiStubServer::h5OfflineList);
        FILES.put("/strategy/test/offline.json", ApiStubServer::h5OfflineList);
        WithdrawEndpoints.register();
    }

    private static HttpServer server;
    private static int lastPort;
    static JsonObject seed;
    /** Devices (by the "device" param) that have fetched the config: later fetches are not new. */
    private static final Set<String> knownDevices = new HashSet<>();

    private ApiStubServer() {
    }

    /** Starts on a free port of 127.0.0.1 with the state fresh from the seed; returns baseUrl(). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            seed = readSeed();
            knownDevices.clear();
            detainTimes.clear();
            users.clear();
            for (Runnable reset : RESETS) {
                reset.run();
            }
            // The port of the last start when it is free again: URLs fixed when a class loads
            // (qu.withdraw's ApiUrls) stay valid from test to test.
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
            } catch (java.net.BindException e) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            lastPort = server.getAddress().getPort();
            server.createContext("/", ApiStubServer::handle);
            server.start();
        }
        return baseUrl();
    }

    /** e.g. http://127.0.0.1:41234, with no slash at the end; null when not started. */
    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server is stopped outside the lock: a request still in hand may be reading baseUrl(). */
    public static void stop() {
        HttpServer running;
        synchronized (ApiStubServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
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

    // ---- users: login reward, medals, tasks (login guide, bubble, medals) ----

    /** What the server knows of a signed-in user, by token. */
    static final class UserState {
        boolean rewarded;
        int coins;
        boolean withdrawn;
        /** Medals won (name -> time won, in seconds), those announced by initUser, those paid. */
        final Map<String, Long> medals = new LinkedHashMap<>();
        final Set<String> medalsAnnounced = new HashSet<>();
        final Set<String> medalsRewarded = new HashSet<>();
        final Set<String> tasksDone = new HashSet<>();
    }

    private static final Map<String, UserState> users = new ConcurrentHashMap<>();

    /** The user of the request's token; refused (-126) without one. */
    static UserState user(StubRequest request) throws ApiError {
        String token = request.param("token");
        if (token.isEmpty()) {
            throw new ApiError(-126, "请先登录");
        }
        return users.computeIfAbsent(token, t -> new UserState());
    }

    /** After a sign-in: a user's first one is "new" and earns the seed's new-user coins and medals. */
    private static Object afterLogin(StubRequest request) throws ApiError {
        UserState user = user(request);
        JsonObject seedUsers = seed.getAsJsonObject("users");
        JsonObject data = new JsonObject();
        synchronized (user) {
            boolean isNew = !user.rewarded;
            int coin = isNew ? seedUsers.get("new_user_coin").getAsInt() : 0;
            if (isNew) {
                user.rewarded = true;
                user.coins += coin;
                for (JsonElement medal : seedUsers.getAsJsonArray("first_login_medals")) {
                    user.medals.put(medal.getAsString(), System.currentTimeMillis() / 1000);
                }
            }
            data.addProperty("user_type", isNew ? "new" : "old");
            data.addProperty("coin", coin);
        }
        return data;
    }

    /** The user's occupation, the daily album task, whether they ever withdrew, and medals not yet announced. */
    private static Object initUser(StubRequest request) throws ApiError {
        UserState user = user(request);
        JsonObject seedUsers = seed.getAsJsonObject("users");
        JsonObject data = new JsonObject();
        synchronized (user) {
            JsonObject info = new JsonObject();
            info.addProperty("occupation", seedUsers.get("occupation").getAsString());
            data.add("user_info", info);
            boolean madeAlbum = user.tasksDone.contains("make_album");
            int albumCoin = seedUsers.get("album_reward_coin").getAsInt();
            JsonObject album = new JsonObject();
            album.addProperty("has_made_album", madeAlbum);
            album.addProperty("reward_coin", albumCoin);
            album.addProperty("tips", String.format(seedUsers.get("album_tips").getAsString(), albumCoin));
            data.add("task_daily_album", album);
            data.addProperty("has_made_album", madeAlbum);
            data.addProperty("has_withdraw", user.withdrawn);
            com.google.gson.JsonArray fresh = new com.google.gson.JsonArray();
            for (Map.Entry<String, Long> medal : user.medals.entrySet()) {
                if (user.medalsAnnounced.add(medal.getKey())) {
                    fresh.add(medal(medal.getKey(), medal.getValue()));
                }
            }
            data.add("get_medal_list", fresh);
        }
        return data;
    }

    /** A medal's first win by the user: the seed's medal in get_medal_list; empty once won or when not in the seed. */
    static JsonObject medalWon(UserState user, String name) {
        JsonArray won = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement medal : seed.getAsJsonArray("medals")) {
            if (name.equals(medal.getAsJsonObject().get("name").getAsString())) {
                synchronized (user) {
                    if (!user.medals.containsKey(name)) {
                        user.medals.put(name, now);
                        user.medalsAnnounced.add(name);
                        won.add(medal(name, now));
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("get_medal_list", won);
        return data;
    }

    /** A won medal as the app reads it: the seed's medal with the time it was won. */
    static JsonObject medal(String name, long fetchTime) {
        for (JsonElement medal : seed.getAsJsonArray("medals")) {
            if (name.equals(medal.getAsJsonObject().get("name").getAsString())) {
                JsonObject copy = medal.getAsJsonObject().deepCopy();
                copy.addProperty("fetch_time", fetchTime);
                return copy;
            }
        }
        throw new IllegalStateException("no medal " + name + " in the seed");
    }

    /** The bubble's tasks: the seed's, less those the signed-in user has done. */
    private static Object feedActiveList(StubRequest request) throws ApiError {
        UserState user = request.param("token").isEmpty() ? null : user(request);
        com.google.gson.JsonArray tasks = new com.google.gson.JsonArray();
        for (JsonElement task : seed.getAsJsonArray("feed_active_tasks")) {
            JsonObject taskObject = task.getAsJsonObject();
            if (user == null || !user.tasksDone.contains(taskObject.get("name").getAsString())) {
                tasks.add(taskObject);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tasks", tasks);
        return data;
    }

    /** Medals won whose reward is not yet paid, and the coins they would pay together. */
    private static Object waitRewardList(StubRequest request) throws ApiError {
        UserState user = user(request);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        int coins = 0;
        synchronized (user) {
            for (Map.Entry<String, Long> won : user.medals.entrySet()) {
                if (!user.medalsRewarded.contains(won.getKey())) {
                    JsonObject medal = medal(won.getKey(), won.getValue());
                    coins += medal.get("coin").getAsInt();
                    list.add(medal);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("coin_amount", coins);
        data.add("list", list);
        return data;
    }

    /** Pays a won medal's coins (medal_name) once; refused (-1) when not won or already paid. */
    private static Object medalReward(StubRequest request) throws ApiError {
        UserState user = user(request);
        String name = request.param("medal_name");
        JsonObject data = new JsonObject();
        synchronized (user) {
            if (!user.medals.containsKey(name)) {
                throw new ApiError(-1, "还没有获得这枚勋章");
            }
            if (!user.medalsRewarded.add(name)) {
                throw new ApiError(-1, "奖励已领取");
            }
            int coin = medal(name, user.medals.get(name)).get("coin").getAsInt();
            user.coins += coin;
            data.addProperty("reward_coins", coin);
            data.addProperty("total_coins", user.coins);
        }
        return data;
    }

    /** A newer version when the seed's version code is above the app's (param version_code). */
    private static Object checkUpgrade(StubRequest request) {
        JsonObject latest = seed.getAsJsonObject("upgrade");
        int appVersion = request.param("version_code").isEmpty() ? 0 : Integer.parseInt(request.param("version_code"));
        JsonObject data = new JsonObject();
        boolean newer = latest.get("version_code").getAsInt() > appVersion;
        data.addProperty("has_update", newer);
        if (newer) {
            data.add("version_name", latest.get("version_name"));
            data.add("url", latest.get("url"));
            data.add("desc", latest.get("desc"));
        }
        return data;
    }

    // ---- tab bar badges (BottomTabService) ----

    /**
     * The badges of the config's tabs for the signed-in user (bottom_status): the task tab shows how
     * many of the seed's tasks are still open, the mine tab a red dot while won medals wait to be paid.
     */
    private static Object bottomTabStatus(StubRequest request) throws ApiError {
        UserState user = user(request);
        int openTasks = 0;
        boolean medalsWaiting;
        synchronized (user) {
            for (JsonElement task : seed.getAsJsonArray("feed_active_tasks")) {
                if (!user.tasksDone.contains(task.getAsJsonObject().get("name").getAsString())) {
                    openTasks++;
                }
            }
            medalsWaiting = !user.medalsRewarded.containsAll(user.medals.keySet());
        }
        com.google.gson.JsonArray status = new com.google.gson.JsonArray();
        for (JsonElement tab : seed.getAsJsonObject("config").getAsJsonArray("bottom_bar")) {
            String key = tab.getAsJsonObject().get("key").getAsString();
            JsonObject badge = new JsonObject();
            badge.addProperty("key", key);
            badge.addProperty("tips", "taskcenter_h5".equals(key) && openTasks > 0 ? String.valueOf(openTasks) : "");
            badge.addProperty("red_dot_status", "mine".equals(key) && medalsWaiting);
            status.add(badge);
        }
        JsonObject data = new JsonObject();
        data.add("bottom_status", status);
        return data;
    }

    // ---- exit retention reward (the exit dialog's video) ----

    /** Claims per token: {epoch day, claims that day}. */
    private static final Map<String, int[]> detainTimes = new ConcurrentHashMap<>();

    /** Pays the request's coin while the day's claims are under the seed's day_limit; refused (-1) after. */
    private static Object detainReward(StubRequest request) throws ApiError {
        UserState user = user(request);
        int dayLimit = seed.getAsJsonObject("detain_reward").get("day_limit").getAsInt();
        int coin;
        try {
            coin = Integer.parseInt(request.param("coin"));
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "coin must be a number");
        }
        int today = (int) java.time.LocalDate.now().toEpochDay();
        JsonObject data = new JsonObject();
        synchronized (user) {
            int[] claims = detainTimes.computeIfAbsent(request.param("token"), t -> new int[2]);
            if (claims[0] != today) {
                claims[0] = today;
                claims[1] = 0;
            }
            if (claims[1] >= dayLimit) {
                throw new ApiError(-1, "今日奖励次数已用完");
            }
            claims[1]++;
            user.coins += coin;
            data.addProperty("day_limit", dayLimit);
            data.addProperty("reward_coin", coin);
            data.addProperty("today_reward_times", claims[1]);
        }
        return data;
    }

    // ---- offline H5 packages (H5CacheManager) ----

    /** The CDN's list of offline H5 modules (of every platform; the app keeps its own): the seed's. */
    private static Object h5OfflineList(StubRequest request) {
        JsonObject list = new JsonObject();
        list.add("module", seed.getAsJsonArray("h5_offline").deepCopy());
        return list;
    }

    // ---- the server ----

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (PAGES.containsKey(path)) {
            String html;
            int status = 200;
            try {
                html = String.valueOf(PAGES.get(path).answer(readRequest(exchange, path)));
            } catch (ApiError e) {
                html = e.getMessage();
                status = 404;
            }
            byte[] page = html.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> raw : RAW.entrySet()) {
            if (path.startsWith(raw.getKey())) {
                raw.getValue().handle(exchange);
                return;
            }
        }
        if (FILES.containsKey(path)) {
            try {
                send(exchange, 200, GSON.toJson(FILES.get(path).answer(readRequest(exchange, path))));
            } catch (ApiError e) {
                send(exchange, 500, e.getMessage());
            }
            return;
        }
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
        send(exchange, status, envelope.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static StubRequest readRequest(HttpExchange exchange, String path) throws IOException {
        StubRequest request = new StubRequest(exchange.getRequestMethod(), path);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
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

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
