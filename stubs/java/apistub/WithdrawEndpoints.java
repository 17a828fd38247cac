// Endpoints of the withdraw area for the stub API server (ApiStubServer): the OAuth server's access
// token (/qapptoken, answered in its own {errcode, errmsg, payload} form), and the withdraw API:
// the amounts (/user/withdrawInfo), wallet and bind info, WeChat bind and order creation. Coins are
// the user's coins of ApiStubServer, kept from request to request.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class WithdrawEndpoints {
    /** Access tokens issued by /qapptoken -> the user token they were issued for. */
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private static final AtomicInteger tokenIds = new AtomicInteger();
    /** Withdraw state by user token. */
    private static final Map<String, Wallet> wallets = new ConcurrentHashMap<>();

    private static final class Wallet {
        JsonObject wechat;
        /** {epoch day, orders that day} */
        final int[] daily = new int[2];
        int orders;
    }

    private WithdrawEndpoints() {
    }

    static void register() {
        ApiStubServer.FILES.put("/qapptoken", WithdrawEndpoints::accessToken);
        ApiStubServer.ENDPOINTS.put("/user/withdrawInfo", WithdrawEndpoints::overview);
        ApiStubServer.ENDPOINTS.put("/withdraw/getBindInfo", WithdrawEndpoints::bindInfo);
        ApiStubServer.ENDPOINTS.put("/withdraw/bindWx", WithdrawEndpoints::bindWx);
        ApiStubServer.ENDPOINTS.put("/withdraw/order/create", WithdrawEndpoints::createOrder);
        ApiStubServer.RESETS.add(() -> {
            accessTokens.clear();
            wallets.clear();
        });
    }

    private static JsonObject config() {
        return ApiStubServer.seed.getAsJsonObject("withdraw");
    }

    /** An access token for the user token of param "token"; errcode 40001 without one. */
    private static Object accessToken(ApiStubServer.StubRequest request) {
        JsonObject answer = new JsonObject();
        String userToken = request.param("token");
        if (userToken.isEmpty()) {
            answer.addProperty("errcode", 40001);
            answer.addProperty("errmsg", "token required");
            return answer;
        }
        String accessToken = "at-" + tokenIds.incrementAndGet();
        accessTokens.put(accessToken, userToken);
        answer.addProperty("errcode", 0);
        answer.addProperty("errmsg", "ok");
        JsonObject payload = new JsonObject();
        payload.addProperty("access_token", accessToken);
        answer.add("payload", payload);
        return answer;
    }

    /** The user of the access_token header; 5001 for a token this server did not issue. */
    private static String userToken(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String accessToken = request.headers.get("access_token");
        String userToken = accessToken == null ? null : accessTokens.get(accessToken);
        if (userToken == null) {
            throw new ApiStubServer.ApiError(5001, "access_token invalid");
        }
        return userToken;
    }

    private static Wallet wallet(String userToken) {
        return wallets.computeIfAbsent(userToken, t -> new Wallet());
    }

    private static int ordersToday(Wallet wallet) {
        int today = (int) LocalDate.now().toEpochDay();
        if (wallet.daily[0] != today) {
            wallet.daily[0] = today;
            wallet.daily[1] = 0;
        }
        return wallet.daily[1];
    }

    /** The amounts: the seed's, each qualifying unless new-user only after a first withdrawal. */
    private static Object overview(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String userToken = userToken(request);
        Wallet wallet = wallet(userToken);
        JsonArray list = new JsonArray();
        int daily;
        synchronized (wallet) {
            daily = ordersToday(wallet);
            for (JsonElement element : config().getAsJsonArray("options")) {
                JsonObject option = element.getAsJsonObject().deepCopy();
                boolean newUserOnly = option.has("new_user_only") && option.get("new_user_only").getAsBoolean();
                option.addProperty("qualify_status", newUserOnly && wallet.orders > 0 ? 0 : 1);
                list.add(option);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("profession_pop", false);
        data.add("ad_candidates", new JsonArray());
        data.addProperty("daily", daily);
        data.add("daily_limit", config().get("daily_limit"));
        data.add("daily_limit_msg", config().get("daily_limit_msg"));
        return data;
    }

    /** Coins, WeChat bind (with the bound nickname and avatar) and phone bind of the user. */
    private static Object bindInfo(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String userToken = userToken(request);
        ApiStubServer.UserState user = ApiStubServer.user(tokenRequest(userToken));
        Wallet wallet = wallet(userToken);
        JsonObject data = new JsonObject();
        synchronized (user) {
            data.addProperty("coin", user.coins);
        }
        synchronized (wallet) {
            data.addProperty("wx_status", wallet.wechat == null ? 0 : 1);
            data.addProperty("phone_status", config().get("phone_status").getAsInt());
            if (wallet.wechat != null) {
                data.add("nickname", wallet.wechat.get("nickname"));
                data.add("avatar_url", wallet.wechat.get("headimgurl"));
            }
        }
        return data;
    }

    /** Binds the WeChat user of bind_params (needs its openid); answers the bound user. */
    private static Object bindWx(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String userToken = userToken(request);
        JsonObject params;
        try {
            params = new JsonParser().parse(request.param("bind_params")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiStubServer.ApiError(-1, "bind_params must be a JSON object");
        }
        if (!params.has("openid") || params.get("openid").getAsString().isEmpty()) {
            throw new ApiStubServer.ApiError(-22010, "微信授权信息不完整");
        }
        Wallet wallet = wallet(userToken);
        synchronized (wallet) {
            wallet.wechat = params;
        }
        return params;
    }

    /**
     * An order of sku_id: refused without a WeChat bind (-22001), without a phone bind (-22002),
     * for a new-user amount after a first withdrawal (-22003), past the daily limit (-22006) or
     * without enough coins (-22005: amount is in thousandths of a yuan, 10000 coins a yuan);
     * else the coins are taken.
     */
    private static Object createOrder(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String userToken = userToken(request);
        JsonObject option = null;
        for (JsonElement element : config().getAsJsonArray("options")) {
            if (element.getAsJsonObject().get("sku_id").getAsString().equals(request.param("sku_id"))) {
                option = element.getAsJsonObject();
            }
        }
        if (option == null) {
            throw new ApiStubServer.ApiError(-1, "no such sku: " + request.param("sku_id"));
        }
        ApiStubServer.UserState user = ApiStubServer.user(tokenRequest(userToken));
        Wallet wallet = wallet(userToken);
        int coins = option.get("amount").getAsInt() * 10;
        synchronized (user) {
            synchronized (wallet) {
                if (wallet.wechat == null) {
                    throw new ApiStubServer.ApiError(-22001, "请先绑定微信");
                }
                if (config().get("phone_status").getAsInt() != 1) {
                    throw new ApiStubServer.ApiError(-22002, "请先绑定手机号");
                }
                if (option.has("new_user_only") && option.get("new_user_only").getAsBoolean() && wallet.orders > 0) {
                    throw new ApiStubServer.ApiError(-22003, option.get("desc").getAsString());
                }
                if (ordersToday(wallet) >= config().get("daily_limit").getAsInt()) {
                    throw new ApiStubServer.ApiError(-22006, config().get("daily_limit_msg").getAsString());
                }
                if (user.coins < coins) {
                    throw new ApiStubServer.ApiError(-22005, "金币不足");
                }
                user.coins -= coins;
                user.withdrawn = true;
                wallet.orders++;
                wallet.daily[1]++;
            }
        }
        return new JsonObject();
    }

    /** A request carrying only the user token, to reach ApiStubServer's user state. */
    private static ApiStubServer.StubRequest tokenRequest(String userToken) {
        ApiStubServer.StubRequest request = new ApiStubServer.StubRequest("GET", "");
        request.params.put("token", userToken);
        return request;
    }
}
