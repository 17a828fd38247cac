// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): the discover area's
// endpoints (categories, video lists and details, comments, the red-packet rain), from the seed's
// "discover" key, with each user's rain rounds and coins kept in memory.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class DiscoverEndpoints {
    /** When (ms) each user (by token) last claimed a rain reward. */
    private static final Map<String, Long> lastRain = new ConcurrentHashMap<>();

    private DiscoverEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/content/getContentCategoryList", DiscoverEndpoints::categoryList);
        ApiStubServer.ENDPOINTS.put("/content/getContentList", DiscoverEndpoints::contentList);
        ApiStubServer.ENDPOINTS.put("/content/getContentInfo", DiscoverEndpoints::contentInfo);
        ApiStubServer.ENDPOINTS.put("/content/getCommentList", DiscoverEndpoints::commentList);
        ApiStubServer.ENDPOINTS.put("/activity/redRain", DiscoverEndpoints::redRain);
        ApiStubServer.ENDPOINTS.put("/activity/redRainReward", DiscoverEndpoints::redRainReward);
        ApiStubServer.RESETS.add(lastRain::clear);
    }

    private static JsonObject discover() {
        return ApiStubServer.seed.getAsJsonObject("discover");
    }

    private static int intParam(ApiStubServer.StubRequest request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The categories that hold at least one video, in the seed's order. */
    private static Object categoryList(ApiStubServer.StubRequest request) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : discover().getAsJsonArray("categories")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            if (!videosOf(id).isEmpty()) {
                categories.add(element);
            }
        }
        JsonObject data = new JsonObject();
        data.add("category_list", categories);
        return data;
    }

    private static java.util.List<JsonObject> videosOf(String categoryId) {
        java.util.List<JsonObject> chosen = new java.util.ArrayList<>();
        for (JsonElement element : discover().getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (categoryId.isEmpty() || video.get("category_id").getAsString().equals(categoryId)) {
                chosen.add(video);
            }
        }
        return chosen;
    }

    /** A video as the app reads it: the seed's fields and its comment count. */
    private static JsonObject shown(JsonObject video) {
        JsonObject copy = video.deepCopy();
        copy.addProperty("comment_count", comments(copy.get("gid").getAsString()).size());
        return copy;
    }

    /** A page (page from 1) of a category's videos; an unknown category is refused. */
    private static Object contentList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String categoryId = request.param("category_id");
        java.util.List<JsonObject> chosen = videosOf(categoryId);
        if (chosen.isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "no such category");
        }
        int pageSize = discover().get("page_size").getAsInt();
        int page = Math.max(1, intParam(request, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(chosen.size(), page * pageSize); i++) {
            list.add(shown(chosen.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", page * pageSize < chosen.size());
        return data;
    }

    private static Object contentInfo(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        for (JsonObject video : videosOf("")) {
            if (video.get("id").getAsString().equals(request.param("id"))) {
                return shown(video);
            }
        }
        throw new ApiStubServer.ApiError(-404, "no such video");
    }

    private static JsonArray comments(String gid) {
        JsonObject all = discover().getAsJsonObject("comments");
        return all.has(gid) ? all.getAsJsonArray(gid) : new JsonArray();
    }

    /**
     * A page of a video's comments from cursor (the index of the next one; empty: the first), each
     * with its first cascade_page_size replies.
     */
    private static Object commentList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        if (request.param("gid").isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "no gid");
        }
        JsonArray comments = comments(request.param("gid"));
        int from = Math.max(0, intParam(request, "cursor", 0));
        int to = Math.min(comments.size(), from + discover().get("comment_page_size").getAsInt());
        int replies = Math.max(0, intParam(request, "cascade_page_size", 0));
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject comment = comments.get(i).getAsJsonObject().deepCopy();
            JsonArray all = comment.has("list") ? comment.getAsJsonArray("list") : new JsonArray();
            JsonArray first = new JsonArray();
            for (int r = 0; r < Math.min(replies, all.size()); r++) {
                first.add(all.get(r));
            }
            comment.add("list", first);
            list.add(comment);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("cursor", String.valueOf(to));
        data.addProperty("has_more", to < comments.size());
        return data;
    }

    /** Seconds until the signed-in user's next rain: 0 once the interval since the last claim is over. */
    private static long countDown(String token) {
        Long last = lastRain.get(token);
        if (last == null) {
            return 0;
        }
        long left = discover().getAsJsonObject("red_rain").get("interval").getAsLong() * 1000
                - (System.currentTimeMillis() - last);
        return Math.max(0, (left + 999) / 1000);
    }

    /** The rain round of a signed-in user: the seed's config, its ad slots and the count-down. */
    private static Object redRain(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        JsonObject rain = discover().getAsJsonObject("red_rain");
        JsonObject data = new JsonObject();
        data.add("encourage_ad", rain.get("encourage_ad"));
        data.add("patch_ad", rain.get("patch_ad"));
        data.addProperty("count_down", countDown(request.param("token")));
        data.add("rain_config", rain.get("rain_config"));
        return data;
    }

    /**
     * Pays a round's coins (param reward, at most the config's total_limit) to the signed-in user,
     * once per interval; answers the coins paid and the user's total.
     */
    private static Object redRainReward(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.UserState user = ApiStubServer.user(request);
        JsonObject config = discover().getAsJsonObject("red_rain").getAsJsonObject("rain_config");
        int reward = intParam(request, "reward", -1);
        if (reward < config.get("min_coin").getAsInt() || reward > config.get("total_limit").getAsInt()) {
            throw new ApiStubServer.ApiError(-1, "reward out of range");
        }
        String token = request.param("token");
        synchronized (user) {
            if (countDown(token) > 0) {
                throw new ApiStubServer.ApiError(-2, "this round is already claimed");
            }
            lastRain.put(token, System.currentTimeMillis());
            user.coins += reward;
            JsonObject data = new JsonObject();
            data.addProperty("reward_coin", reward);
            data.addProperty("total_coin", user.coins);
            return data;
        }
    }
}
