// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): the sitcom (short
// series) endpoints /tvs/*, from the seed's "sitcom" key, with each user's likes and watch history
// kept in memory; and the user's own works ('my works', /ugc/*): those submitted and the seed's
// "works" of the token's member (seed users.members), each user's deletions kept in memory.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SitcomEndpoints {
    /** Likes added (or taken back) on top of the seed's counts, by episode id. */
    private static final Map<String, Integer> likeDelta = new ConcurrentHashMap<>();
    /** The episode ids each user (by token) likes. */
    private static final Map<String, Set<String>> liked = new ConcurrentHashMap<>();
    /** Each user's history: tv key -> {episode id, seconds watched}, the latest watched last. */
    private static final Map<String, LinkedHashMap<String, String[]>> history = new ConcurrentHashMap<>();

    /** The work ids each user (by token) has deleted. */
    private static final Map<String, Set<String>> deletedWorks = new ConcurrentHashMap<>();

    private SitcomEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/tvs/GetTvList", SitcomEndpoints::tvList);
        ApiStubServer.ENDPOINTS.put("/tvs/GetTvContentList", SitcomEndpoints::contentList);
        ApiStubServer.ENDPOINTS.put("/tvs/likeContent", SitcomEndpoints::likeContent);
        ApiStubServer.ENDPOINTS.put("/tvs/SetWatchHistory", SitcomEndpoints::setWatchHistory);
        ApiStubServer.ENDPOINTS.put("/tvs/getWatchHistory", SitcomEndpoints::getWatchHistory);
        ApiStubServer.ENDPOINTS.put("/tvs/delWatchHistory", SitcomEndpoints::delWatchHistory);
        ApiStubServer.ENDPOINTS.put("/ugc/getVideoList", SitcomEndpoints::worksList);
        ApiStubServer.ENDPOINTS.put("/ugc/deleteVideo", SitcomEndpoints::deleteWork);
        ApiStubServer.RESETS.add(() -> {
            likeDelta.clear();
            liked.clear();
            history.clear();
            deletedWorks.clear();
        });
    }

    private static JsonObject sitcom() {
        return ApiStubServer.seed.getAsJsonObject("sitcom");
    }

    private static JsonObject tv(String tvKey) {
        for (JsonElement element : sitcom().getAsJsonArray("tvs")) {
            if (element.getAsJsonObject().get("tv_key").getAsString().equals(tvKey)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The series' episodes in publishing order. */
    private static List<JsonObject> episodes(String tvKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : sitcom().getAsJsonArray("episodes")) {
            if (element.getAsJsonObject().get("tv_key").getAsString().equals(tvKey)) {
                list.add(element.getAsJsonObject());
            }
        }
        list.sort((a, b) -> a.get("publish_time").getAsString().compareTo(b.get("publish_time").getAsString()));
        return list;
    }

    private static JsonObject episode(String episodeId) {
        for (JsonElement element : sitcom().getAsJsonArray("episodes")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(episodeId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The episode as the asking user sees it: like count and whether the user likes it. */
    private static JsonObject episodeFor(JsonObject episode, String token) {
        JsonObject copy = episode.deepCopy();
        String id = copy.get("id").getAsString();
        copy.addProperty("like_count", copy.get("like_count").getAsInt() + likeDelta.getOrDefault(id, 0));
        copy.addProperty("like_status", liked.getOrDefault(token, new HashSet<>()).contains(id));
        return copy;
    }

    /**
     * Without category_key: the categories. With it: that category's series, a page at a time
     * (page from 1; 0 counts as 1).
     */
    private static Object tvList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        JsonObject data = new JsonObject();
        String category = request.param("category_key");
        if (category.isEmpty()) {
            data.add("category", sitcom().getAsJsonArray("categories"));
            return data;
        }
        boolean known = false;
        for (JsonElement element : sitcom().getAsJsonArray("categories")) {
            known |= element.getAsJsonObject().get("key").getAsString().equals(category);
        }
        if (!known) {
            throw new ApiStubServer.ApiError(-1, "没有这个分类");
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int pageSize = sitcom().get("page_size").getAsInt();
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonElement element : sitcom().getAsJsonArray("tvs")) {
            if (element.getAsJsonObject().get("category").getAsString().equals(category)) {
                inCategory.add(element.getAsJsonObject());
            }
        }
        JsonArray tvs = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(inCategory.size(), page * pageSize); i++) {
            tvs.add(inCategory.get(i));
        }
        data.add("tvs", tvs);
        data.addProperty("page", page);
        return data;
    }

    /**
     * A page of a series' episodes around the cursor publish_time: action "down" those after it,
     * "up" those before it (an empty cursor: the first page either way). With a token, the user's
     * last watched episode of the series comes as watch_history.
     */
    private static Object contentList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String tvKey = request.param("tv_key");
        if (tv(tvKey) == null) {
            throw new ApiStubServer.ApiError(-1, "没有这部剧");
        }
        String cursor = request.param("publish_time");
        boolean up = "up".equals(request.param("action")) && !cursor.isEmpty();
        int pageSize = sitcom().get("episode_page_size").getAsInt();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject episode : episodes(tvKey)) {
            int order = episode.get("publish_time").getAsString().compareTo(cursor);
            if (cursor.isEmpty() || (up ? order < 0 : order > 0)) {
                chosen.add(episode);
            }
        }
        int from = up ? Math.max(0, chosen.size() - pageSize) : 0;
        int to = up ? chosen.size() : Math.min(chosen.size(), pageSize);
        String token = request.param("token");
        JsonArray list = new JsonArray();
        for (JsonObject episode : chosen.subList(from, to)) {
            list.add(episodeFor(episode, token));
        }
        JsonObject data = new JsonObject();
        data.add("tv_content_list", list);
        String[] watched = history.getOrDefault(token, new LinkedHashMap<>()).get(tvKey);
        if (watched != null && episode(watched[0]) != null) {
            data.add("watch_history", episodeFor(episode(watched[0]), token));
        }
        return data;
    }

    /** action "like" adds the user's like to the episode, any other action takes it back. */
    private static Object likeContent(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        String id = request.param("tv_id");
        if (episode(id) == null) {
            throw new ApiStubServer.ApiError(-1, "没有这一集");
        }
        Set<String> mine = liked.computeIfAbsent(request.param("token"), t -> ConcurrentHashMap.newKeySet());
        boolean like = "like".equals(request.param("action"));
        if (like ? mine.add(id) : mine.remove(id)) {
            likeDelta.merge(id, like ? 1 : -1, Integer::sum);
        }
        return episodeFor(episode(id), request.param("token"));
    }

    /** Records the episode (tv_id) as the user's latest of its series, watched watch_time seconds. */
    private static Object setWatchHistory(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        String tvKey = request.param("tv_key");
        JsonObject episode = episode(request.param("tv_id"));
        if (episode == null || !episode.get("tv_key").getAsString().equals(tvKey)) {
            throw new ApiStubServer.ApiError(-1, "没有这一集");
        }
        long seconds;
        try {
            seconds = Math.max(0, Long.parseLong(request.param("watch_time")));
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        LinkedHashMap<String, String[]> mine = history.computeIfAbsent(request.param("token"), t -> new LinkedHashMap<>());
        synchronized (mine) {
            mine.remove(tvKey);
            mine.put(tvKey, new String[]{request.param("tv_id"), String.valueOf(seconds)});
        }
        return new JsonObject();
    }

    /** The user's history, the latest watched first: episode, series and seconds watched. */
    private static Object getWatchHistory(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        String token = request.param("token");
        List<Map.Entry<String, String[]>> entries;
        LinkedHashMap<String, String[]> mine = history.getOrDefault(token, new LinkedHashMap<>());
        synchronized (mine) {
            entries = new ArrayList<>(mine.entrySet());
        }
        JsonArray list = new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject episode = episode(entries.get(i).getValue()[0]);
            if (episode == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("episode", episodeFor(episode, token));
            row.add("tv_info", tv(entries.get(i).getKey()));
            row.addProperty("watch_progress", Long.parseLong(entries.get(i).getValue()[1]));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("watch_history", list);
        return data;
    }

    /** Removes the series of tv_keys (comma-separated) from the user's history. */
    private static Object delWatchHistory(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        String keys = request.param("tv_keys");
        if (keys.isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "请选择要删除的记录");
        }
        LinkedHashMap<String, String[]> mine = history.getOrDefault(request.param("token"), new LinkedHashMap<>());
        int removed = 0;
        synchronized (mine) {
            for (String key : keys.split(",")) {
                removed += mine.remove(key.trim()) != null ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("deleted", removed);
        return data;
    }

    // ---- 'my works' ----

    /**
     * The user's works, the newest first, without those the user deleted; of the seed's, those of
     * the token's member (none for a token that is no member's).
     */
    private static List<JsonObject> works(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        Set<String> deleted = deletedWorks.getOrDefault(request.param("token"), new HashSet<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject work : MakingEndpoints.submitted(request.param("token"))) {
            if (!deleted.contains(work.get("id").getAsString())) {
                list.add(work);
            }
        }
        JsonElement member = ApiStubServer.seed.getAsJsonObject("users").getAsJsonObject("members").get(request.param("token"));
        for (JsonElement element : ApiStubServer.seed.getAsJsonArray("works")) {
            if (member != null && member.equals(element.getAsJsonObject().get("member_id"))
                    && !deleted.contains(element.getAsJsonObject().get("id").getAsString())) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static int indexOf(List<JsonObject> works, String id) throws ApiStubServer.ApiError {
        for (int i = 0; i < works.size(); i++) {
            if (works.get(i).get("id").getAsString().equals(id)) {
                return i;
            }
        }
        throw new ApiStubServer.ApiError(-1, "作品不存在");
    }

    /**
     * Up to count works: those just before first_id (newer), or just after last_id (older), or
     * from the newest when both are "0" or absent.
     */
    private static Object worksList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        List<JsonObject> works = works(request);
        int count;
        try {
            count = Math.max(1, Integer.parseInt(request.param("count")));
        } catch (NumberFormatException e) {
            count = 10;
        }
        String firstId = request.param("first_id");
        String lastId = request.param("last_id");
        int from = 0;
        int to = Math.min(works.size(), count);
        if (!firstId.isEmpty() && !"0".equals(firstId)) {
            to = indexOf(works, firstId);
            from = Math.max(0, to - count);
        } else if (!lastId.isEmpty() && !"0".equals(lastId)) {
            from = indexOf(works, lastId) + 1;
            to = Math.min(works.size(), from + count);
        }
        JsonArray list = new JsonArray();
        for (JsonObject work : works.subList(from, to)) {
            list.add(work);
        }
        return list;
    }

    /** Deletes one of the user's works (id). */
    private static Object deleteWork(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String id = request.param("id");
        indexOf(works(request), id);
        deletedWorks.computeIfAbsent(request.param("token"), t -> ConcurrentHashMap.newKeySet()).add(id);
        return new JsonObject();
    }
}
