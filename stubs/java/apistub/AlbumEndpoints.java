// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): one area's endpoints.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cloud album's endpoints (the album host and its OSS host): the categories, the songs and
 * templates of a category (paged by limit and offset), the videos users ask the server to render
 * (/v1/videos, kept in order), the OSS signature and the topics. Data from the seed's album_tags,
 * album_audios, album_templates and album_topics. The album calls send the user's token as the
 * "token" header or param.
 */
public final class AlbumEndpoints {
    /** The video requests received since the server started (their JSON bodies), in order. */
    public static final List<JsonObject> VIDEOS = Collections.synchronizedList(new ArrayList<JsonObject>());

    private AlbumEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/v1/tags/all", AlbumEndpoints::tags);
        ApiStubServer.ENDPOINTS.put("/v1/videos", AlbumEndpoints::createVideo);
        ApiStubServer.ENDPOINTS.put("/bfnix/oss/sign", AlbumEndpoints::ossSign);
        ApiStubServer.ENDPOINTS.put("/bfnix/posts/topics", AlbumEndpoints::topics);
        ApiStubServer.RESETS.add(VIDEOS::clear);
        // The album bucket is kept in MakingEndpoints' object store.
        ApiStubServer.RAW.put("/album/", MakingEndpoints::objectStore);
        // One path per category: /v1/audios/<tag id> and /v1/templates/<tag id>.
        ApiStubServer.RESETS.add(() -> {
            for (JsonElement tag : ApiStubServer.seed.getAsJsonArray("album_tags")) {
                int id = tag.getAsJsonObject().get("id").getAsInt();
                ApiStubServer.ENDPOINTS.put("/v1/audios/" + id, request -> audios(request, id));
                ApiStubServer.ENDPOINTS.put("/v1/templates/" + id, request -> templates(request, id));
            }
        });
    }

    /** The signed-in user's token (header or param); refused (-126) without one. */
    private static String token(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String token = request.headers.get("token");
        if (token == null || token.isEmpty()) {
            token = request.param("token");
        }
        if (token.isEmpty()) {
            throw new ApiStubServer.ApiError(-126, "请先登录");
        }
        return token;
    }

    private static Object tags(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        token(request);
        JsonObject answer = new JsonObject();
        answer.add("tags", ApiStubServer.seed.getAsJsonArray("album_tags"));
        return answer;
    }

    /** The items of one category from offset on, at most limit of them, and whether more follow. */
    private static JsonObject page(ApiStubServer.StubRequest request, String seedKey, int tag, String listName) throws ApiStubServer.ApiError {
        token(request);
        int limit = request.param("limit").isEmpty() ? 20 : Integer.parseInt(request.param("limit"));
        int offset = request.param("offset").isEmpty() ? 0 : Integer.parseInt(request.param("offset"));
        JsonArray all = new JsonArray();
        for (JsonElement item : ApiStubServer.seed.getAsJsonArray(seedKey)) {
            if (item.getAsJsonObject().get("tag").getAsInt() == tag) {
                all.add(item);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add(listName, page);
        answer.addProperty("hasMore", offset + limit < all.size());
        return answer;
    }

    private static Object audios(ApiStubServer.StubRequest request, int tag) throws ApiStubServer.ApiError {
        return page(request, "album_audios", tag, "audios");
    }

    /** Templates carry their song (the seed's audio id) as a whole audio. */
    private static Object templates(ApiStubServer.StubRequest request, int tag) throws ApiStubServer.ApiError {
        JsonObject answer = page(request, "album_templates", tag, "templates");
        for (JsonElement template : answer.getAsJsonArray("templates")) {
            JsonObject copy = template.getAsJsonObject();
            if (copy.has("audio") && copy.get("audio").isJsonPrimitive()) {
                copy.add("audio", audio(copy.get("audio").getAsString()));
            }
        }
        return answer;
    }

    private static JsonObject audio(String id) {
        for (JsonElement audio : ApiStubServer.seed.getAsJsonArray("album_audios")) {
            if (audio.getAsJsonObject().get("id").getAsString().equals(id)) {
                return audio.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject seedTemplate(int id) {
        for (JsonElement template : ApiStubServer.seed.getAsJsonArray("album_templates")) {
            if (template.getAsJsonObject().get("id").getAsInt() == id) {
                return template.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A video to render from a template, a song and images: refused without images or with an
     * unknown template or song. Answers the new video's group (its id, genre 1 and the topic the
     * request named, if any).
     */
    private static Object createVideo(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        token(request);
        JsonObject body = new JsonObject();
        for (String name : request.params.keySet()) {
            String value = request.param(name);
            JsonElement element;
            try {
                element = new JsonParser().parse(value);
            } catch (RuntimeException notJson) {
                element = null;
            }
            if (element != null && (element.isJsonObject() || element.isJsonArray())) {
                body.add(name, element);
            } else {
                body.addProperty(name, value);
            }
        }
        if (!body.has("templateId") || seedTemplate(body.get("templateId").getAsInt()) == null) {
            throw new ApiStubServer.ApiError(400, "unknown template");
        }
        if (body.has("audioId") && audio(body.get("audioId").getAsString()) == null) {
            throw new ApiStubServer.ApiError(400, "unknown audio");
        }
        JsonElement images = body.has("imageList") && body.get("imageList").isJsonObject()
                ? body.getAsJsonObject("imageList").get("images") : null;
        if (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) {
            throw new ApiStubServer.ApiError(400, "no images");
        }
        VIDEOS.add(body);
        JsonObject group = new JsonObject();
        group.addProperty("id", VIDEOS.size());
        group.addProperty("genre", 1);
        if (body.has("topic") && body.get("topic").isJsonObject()) {
            JsonObject topic = new JsonObject();
            topic.add("id", body.getAsJsonObject("topic").get("topicId"));
            group.add("m_topic", topic);
        }
        return group;
    }

    /** A short-lived OSS signature for the user's uploads: bucket, end point and STS credentials. */
    private static Object ossSign(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String token = token(request);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "STS." + Integer.toHexString(token.hashCode()));
        credentials.addProperty("AccessKeySecret", Integer.toHexString(("secret" + token).hashCode()));
        String securityToken = Integer.toHexString(("security" + token).hashCode());
        MakingEndpoints.STS_TOKENS.put(securityToken, token);
        credentials.addProperty("SecurityToken", securityToken);
        credentials.addProperty("Expiration", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .format(new java.util.Date(System.currentTimeMillis() + 3600_000L)));
        JsonObject answer = new JsonObject();
        answer.add("Credentials", credentials);
        answer.addProperty("bucket", "album");
        answer.addProperty("end_point", ApiStubServer.baseUrl());
        return answer;
    }

    private static Object topics(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        token(request);
        JsonObject answer = new JsonObject();
        answer.add("topics", ApiStubServer.seed.getAsJsonArray("album_topics"));
        return answer;
    }
}
