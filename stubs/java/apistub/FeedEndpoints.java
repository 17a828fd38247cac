// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): the short-video
// feed's endpoints, from the seed's "feed" key, with likes, comments read and watch time kept in
// memory.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedEndpoints {
    /** Likes added (or taken back) on top of the seed's counts, by gid. */
    private static final Map<Long, Integer> likeDelta = new ConcurrentHashMap<>();
    /** The gids each user (by token, "" for a guest) likes. */
    private static final Map<String, Set<Long>> liked = new ConcurrentHashMap<>();
    /** Seconds of watch time submitted, by token. */
    private static final Map<String, Long> watched = new ConcurrentHashMap<>();

    private FeedEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/api/video/list", FeedEndpoints::videoList);
        ApiStubServer.ENDPOINTS.put("/api/video/like", FeedEndpoints::like);
        ApiStubServer.ENDPOINTS.put("/api/comment/list", FeedEndpoints::commentList);
        ApiStubServer.ENDPOINTS.put("/timer/submit", FeedEndpoints::timerSubmit);
        ApiStubServer.ENDPOINTS.put("/camera/getTemplateInfo", FeedEndpoints::templateInfo);
        ApiStubServer.RESETS.add(() -> {
            likeDelta.clear();
            liked.clear();
            watched.clear();
        });
    }

    private static JsonObject feed() {
        return ApiStubServer.seed.getAsJsonObject("feed");
    }

    private static int intParam(ApiStubServer.StubRequest request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A page of videos: source 0 the feed (every video), 1 one collection (collection_id), 2 the
     * collections tab (videos that are in a collection); page 0 is the first. Each with the like
     * count and whether the asking user likes it.
     */
    private static Object videoList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        int source = intParam(request, "source", 0);
        long collectionId = intParam(request, "collection_id", 0);
        if (source == 1 && collectionId <= 0) {
            throw new ApiStubServer.ApiError(-1, "no collection_id");
        }
        JsonArray chosen = new JsonArray();
        for (JsonElement element : feed().getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            long inCollection = video.has("collection_id") ? video.get("collection_id").getAsLong() : 0;
            if ((source == 1 && inCollection != collectionId) || (source == 2 && inCollection == 0)) {
                continue;
            }
            chosen.add(video);
        }
        int pageSize = feed().get("page_size").getAsInt();
        int page = Math.max(0, intParam(request, "page", 0));
        JsonArray list = new JsonArray();
        Set<Long> mine = liked.getOrDefault(request.param("token"), new HashSet<>());
        for (int i = page * pageSize; i < Math.min(chosen.size(), (page + 1) * pageSize); i++) {
            JsonObject video = chosen.get(i).getAsJsonObject().deepCopy();
            long gid = video.get("gid").getAsLong();
            video.addProperty("like_count", likeCount(video, gid));
            video.addProperty("is_liked", mine.contains(gid));
            video.addProperty("comment_count", comments(gid).size());
            video.addProperty("item_type", 2);
            list.add(video);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("page", page);
        data.addProperty("has_more", (page + 1) * pageSize < chosen.size());
        return data;
    }

    private static JsonObject video(long gid) {
        for (JsonElement element : feed().getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("gid").getAsLong() == gid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int likeCount(JsonObject video, long gid) {
        return video.get("like_count").getAsInt() + likeDelta.getOrDefault(gid, 0);
    }

    /** type "like" or "dislike" by the asking user (a guest without token); counts once per user. */
    private static Object like(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        long gid;
        try {
            gid = Long.parseLong(request.param("gid"));
        } catch (NumberFormatException e) {
            throw new ApiStubServer.ApiError(-1, "no gid");
        }
        JsonObject video = video(gid);
        if (video == null) {
            throw new ApiStubServer.ApiError(-404, "no such video");
        }
        String type = request.param("type");
        if (!"like".equals(type) && !"dislike".equals(type)) {
            throw new ApiStubServer.ApiError(-1, "type is like or dislike");
        }
        Set<Long> mine = liked.computeIfAbsent(request.param("token"), t -> ConcurrentHashMap.newKeySet());
        if ("like".equals(type) ? mine.add(gid) : mine.remove(gid)) {
            likeDelta.merge(gid, "like".equals(type) ? 1 : -1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        data.addProperty("gid", gid);
        data.addProperty("like_count", likeCount(video, gid));
        data.addProperty("is_liked", mine.contains(gid));
        return data;
    }

    private static JsonArray comments(long gid) {
        JsonObject all = feed().getAsJsonObject("comments");
        return all.has(String.valueOf(gid)) ? all.getAsJsonArray(String.valueOf(gid)) : new JsonArray();
    }

    /** A page of a video's comments from cursor (the index of the next one; empty: the first). */
    private static Object commentList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        long gid;
        try {
            gid = Long.parseLong(request.param("gid"));
        } catch (NumberFormatException e) {
            throw new ApiStubServer.ApiError(-1, "no gid");
        }
        JsonArray comments = comments(gid);
        int from = intParam(request, "cursor", 0);
        int to = Math.min(comments.size(), from + feed().get("comment_page_size").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(comments.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("cursor", String.valueOf(to));
        data.addProperty("has_more", to < comments.size());
        return data;
    }

    /**
     * Watch time of a signed-in user: adds play_time (seconds, at most the duration) and answers
     * the watch medal in get_medal_list the first time the total reaches its play time.
     */
    private static Object timerSubmit(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.UserState user = ApiStubServer.user(request);
        long playTime;
        long duration;
        try {
            playTime = Long.parseLong(request.param("play_time"));
            duration = Long.parseLong(request.param("duration"));
        } catch (NumberFormatException e) {
            throw new ApiStubServer.ApiError(-1, "play_time and duration are numbers");
        }
        if (playTime <= 0 || duration <= 0 || request.param("gid").isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "nothing watched");
        }
        long total = watched.merge(request.param("token"), Math.min(playTime, duration), Long::sum);
        JsonObject rule = feed().getAsJsonObject("watch_medal");
        // Below the play time an unknown name wins nothing.
        JsonObject data = ApiStubServer.medalWon(user, total >= rule.get("play_time").getAsLong() ? rule.get("name").getAsString() : "");
        data.addProperty("total_play_time", total);
        return data;
    }

    /** The template of a key, for "make same" from the feed. */
    private static Object templateInfo(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        JsonObject templates = feed().getAsJsonObject("templates");
        String key = request.param("key");
        if (!templates.has(key)) {
            throw new ApiStubServer.ApiError(-404, "no template " + key);
        }
        JsonObject data = new JsonObject();
        data.add("info", templates.get(key));
        return data;
    }

    /** Seconds of watch time the user of the token has submitted. */
    public static long watchedSeconds(String token) {
        return watched.getOrDefault(token, 0L);
    }
}
