// Endpoints of the share area for the stub API server (ApiStubServer): the share config, the share
// link host's share request, the task submit the share makes (and other parts make), the medal a
// share wins, and the sign-in server's WeChat user lookup for an auth code.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ShareEndpoints {
    /** Shares made, by token. */
    private static final Map<String, AtomicInteger> shares = new ConcurrentHashMap<>();
    private static final AtomicInteger shareIds = new AtomicInteger();

    private ShareEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/app/getShareInfoConfig", ShareEndpoints::shareConfig);
        ApiStubServer.ENDPOINTS.put("/api/group/v1/native_active_share", ShareEndpoints::share);
        ApiStubServer.ENDPOINTS.put("/task/submitByName", ShareEndpoints::submitTask);
        ApiStubServer.ENDPOINTS.put("/medal/shareSubmit", ShareEndpoints::medalShare);
        ApiStubServer.ENDPOINTS.put("/passport/wx/userinfo", ShareEndpoints::wxUser);
        ApiStubServer.RESETS.add(() -> {
            shares.clear();
            shareIds.set(0);
        });
    }

    /** The share config (share_config, share_info) of the seed, for a signed-in user. */
    private static Object shareConfig(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        return ApiStubServer.seed.getAsJsonObject("share").getAsJsonObject("config").deepCopy();
    }

    /** A share of a page (extend_data, with policy and asset_key when configured): the link to share. */
    private static Object share(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        JsonObject extend;
        try {
            extend = new JsonParser().parse(request.param("extend_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiStubServer.ApiError(-1, "extend_data must be a JSON object");
        }
        if (!extend.has("page_type")) {
            throw new ApiStubServer.ApiError(-1, "extend_data has no page_type");
        }
        shares.computeIfAbsent(request.param("token"), t -> new AtomicInteger()).incrementAndGet();
        String link = ApiStubServer.seed.getAsJsonObject("share").get("link").getAsString()
                + "?share_id=" + shareIds.incrementAndGet()
                + "&page_type=" + extend.get("page_type").getAsString()
                + "&share_type=" + (extend.has("share_type") ? extend.get("share_type").getAsString() : "");
        JsonObject option = new JsonObject();
        option.addProperty("link", link);
        JsonObject data = new JsonObject();
        data.add("option", option);
        return data;
    }

    /** Marks a task of the seed's task_rewards done: its coins the first time, none after. */
    private static Object submitTask(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.UserState user = ApiStubServer.user(request);
        JsonObject rewards = ApiStubServer.seed.getAsJsonObject("task_rewards");
        String name = request.param("task_name");
        if (!rewards.has(name)) {
            throw new ApiStubServer.ApiError(-1, "no such task: " + name);
        }
        JsonObject data = new JsonObject();
        synchronized (user) {
            boolean first = user.tasksDone.add(name);
            int reward = first ? rewards.get(name).getAsInt() : 0;
            user.coins += reward;
            data.addProperty("show_dialog", first);
            data.addProperty("reward_value", reward);
            data.addProperty("coins", user.coins);
        }
        return data;
    }

    /** After a share: the share medal of the seed once the user has shared, in get_medal_list when new. */
    private static Object medalShare(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.UserState user = ApiStubServer.user(request);
        AtomicInteger count = shares.get(request.param("token"));
        String medal = ApiStubServer.seed.getAsJsonObject("share").get("medal").getAsString();
        // No medal before a share: an unknown name wins nothing.
        return ApiStubServer.medalWon(user, count != null && count.get() > 0 ? medal : "");
    }

    /** The WeChat user of an auth code: the seed's wechat_users entry for that code. */
    private static Object wxUser(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        JsonElement user = ApiStubServer.seed.getAsJsonObject("wechat_users").get(request.param("code"));
        if (user == null) {
            throw new ApiStubServer.ApiError(40029, "invalid code");
        }
        JsonObject data = new JsonObject();
        data.add("user_info", user.deepCopy());
        return data;
    }
}
