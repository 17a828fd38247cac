/*
 * A singleton client for the withdraw endpoints: each public call builds its parameters and passes
 * them to request, which first obtains an access token and then sends the call with shared
 * identity headers. The token is cached in a static field and persisted in MMKV under
 * "mid_withdraw"/"access_token", so fetchAccessToken only hits the token URL when the cache is
 * empty. Responses are parsed into ApiResponse of the caller's data type. Code 0 reaches onSuccess
 * and any other code reaches onFailure as an ApiException. Code 5001 clears the token and reissues
 * the same request once with a fresh one.
 */
package com.norvarel.qu.withdraw.repository;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.http.okhttp.OkHttpUtils;
import com.norvarel.framework.http.okhttp.callback.HttpCallback;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.model.Placeholder;
import com.norvarel.qu.withdraw.model.RewardLabel;
import com.norvarel.qu.withdraw.model.WalletInfo;
import com.norvarel.qu.withdraw.model.WithdrawOverview;
import com.norvarel.qu.withdraw.model.WithdrawResponse;
import com.norvarel.qu.withdraw.model.WxUserInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class WithdrawRepository {

    /**
     * Created lazily by getInstance; never reset.
     */
    private static WithdrawRepository instance;
    /**
     * Shared across all calls; null or empty means the next request must fetch a token first.
     */
    private static String accessToken;

    /**
     * Clears both the memory copy and the persisted copy, so the next request cannot reuse the
     * rejected token from either place.
     */
    public static void clearAccessToken() {
        accessToken = null;
        MmkvUtil.getInstance().putString("mid_withdraw", "access_token", "");
    }

    /**
     * The persisted token is loaded only on first creation. Calling clearAccessToken before this
     * still leaves nothing to load, because it also blanks the stored value.
     */
    public static synchronized WithdrawRepository getInstance() {
        if (null == instance) {
            instance = new WithdrawRepository();
            // The default "" counts as missing in fetchAccessToken's TextUtils.isEmpty check.
            accessToken = MmkvUtil.getInstance().getString("mid_withdraw", "access_token", "");
        }
        return instance;
    }

    /**
     * GET with no parameters; the caller's identity travels only in the headers added by
     * sendRequest.
     */
    public void fetchBindInfo(ResultCallback<ApiResponse<WalletInfo>> callback) {
        request(Method.Get, ApiUrls.bindInfoUrl, null, callback, WalletInfo.class);
    }

    /**
     * GET to the configured base URL. The TypeToken yields WithdrawOverview as the data type for
     * the parsed envelope.
     */
    public void fetchAccountInfo(final ResultCallback<ApiResponse<WithdrawOverview>> callback) {
        Map<String, Object> params = new HashMap<>(16);
        // nullToEmpty keeps the parameter present as a string even when no device info has been
        // loaded.
        params.put("tk", nullToEmpty(InnoMain.loadInfo(App.get())));
        params.put("token", WithdrawConfigs.getChannel());

        request(Method.Get, WithdrawConfigs.getBaseUrl(), params, callback, new TypeToken<WithdrawOverview>() {
        }.getType());
    }

    /**
     * Form POST to the URL from the user-info config; profession selects which reward labels the
     * server returns.
     */
    public void fetchProfessionOptions(final ResultCallback<ApiResponse<RewardLabel>> callback, int profession) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("tk", nullToEmpty(InnoMain.loadInfo(App.get())));
        params.put("tuid", nullToEmpty(InnoMain.loadTuid(App.get())));
        params.put("token", WithdrawConfigs.getChannel());
        params.put("pos", "withdraw");
        // Stringified because the form-post path converts params to a Map of String to String.
        params.put("profession", profession+"");

        request(Method.PostString, WithdrawConfigs.getUserInfo().getUrl(), params, callback, RewardLabel.class);
    }

    /**
     * Sent as a JSON body, shaped like {"bind_params": {...}}, so the WxUserInfo object stays
     * nested; the form and query paths flatten params to strings.
     */
    public void bindWx(ResultCallback<ApiResponse<WxUserInfo>> callback, WxUserInfo data) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("bind_params", data);

        request(Method.Post, ApiUrls.bindWxUrl, params, callback, WxUserInfo.class);
    }

    /**
     * Form POST; sku_id is turned into a string for the same Map of String to String conversion.
     */
    public void createOrder(ResultCallback<ApiResponse<Placeholder>> callback, int skuId) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("sku_id", skuId + "");
        params.put("tk", nullToEmpty(InnoMain.loadInfo(App.get())));
        params.put("tuid", nullToEmpty(InnoMain.loadTuid(App.get())));
        request(Method.PostString, ApiUrls.orderCreateUrl, params, callback, Placeholder.class);
    }


    // Uses the cached token if present, otherwise requests and stores a new one
    private void fetchAccessToken(ResultCallback<String> callback) {
        // On a cache hit the callback runs synchronously on the caller's thread, so sendRequest
        // can run before request returns.
        if (!TextUtils.isEmpty(accessToken)) {
            callback.onSuccess(accessToken);
            return;
        }

        // Token request parameters: the channel as token, a fixed scope list, and the app id as
        // native_id.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("token", WithdrawConfigs.getChannel());
        params.put("scope", "passport,withdraw,charge");
        params.put("native_id", WithdrawConfigs.getAppId());

        // A plain GET with none of the sendRequest headers, since no token exists yet.
        OkHttpUtils.get()
                .url(ApiUrls.tokenUrl)
                .params(params)
                .build()
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            // The request id and the underlying exception message are passed to
                            // the caller.
                            callback.onFailure(new ApiException(id, e.getMessage()));
                        }
                    }

                    public void handleResponse(String response, int id) {
                        // With no one to notify, the response is not parsed, so the token is not
                        // cached either.
                        if (callback == null) {
                            return;
                        }

                        try {
                            WithdrawResponse jsonObject = JSONUtils.fromJson(response, WithdrawResponse.class);
                            // An unparseable body yields a generic error message rather than an
                            // exception.
                            if (jsonObject == null) {
                                if (callback != null) {
                                    callback.onFailure(new ApiException("网络返回异常，请稍后重试"));
                                }
                                return;
                            }

                            // A non-zero errCode is forwarded with the server's own code and
                            // message.
                            if (jsonObject.getErrCode() != 0) {
                                if (callback != null) {
                                    callback.onFailure(new ApiException(jsonObject.getErrCode(), jsonObject.getErrMsg()));
                                }
                                return;
                            }


                            // A missing payload or empty token is a failure, so an empty value is
                            // never cached.
                            if (callback == null || (jsonObject.getPayload() == null || TextUtils.isEmpty(jsonObject.getPayload().getAccessToken()))) {
                                if (callback != null) {
                                    callback.onFailure(new ApiException("网络返回异常，请稍后重试"));
                                }
                                return;
                            }

                            // The token is kept in memory for later requests and persisted so that
                            // getInstance restores it in a new process.
                            accessToken = jsonObject.getPayload().getAccessToken();

                            MmkvUtil.getInstance().putString("mid_withdraw", "access_token", accessToken);

                            callback.onSuccess(accessToken);
                        } catch (Throwable throwable) {
                            if (callback != null) {
                                callback.onFailure(new ApiException("解析出错"));
                            }
                        }
                    }
                });
    }

    /**
     * Entry point for first attempts; retried starts false so one 5001 retry is allowed.
     */
    private <T> void request(Method httpMethod, String url, Map<String, Object> params, ResultCallback<ApiResponse<T>> callback, Type type) {
        request(httpMethod, url, params, callback, type, false);
    }

    /**
     * Every call first obtains a token, then sends. A token failure goes straight to the caller's
     * callback. retried is set on the one retry after 5001.
     */
    private <T> void request(Method httpMethod, String url, Map<String, Object> params, ResultCallback<ApiResponse<T>> callback, Type type, boolean retried) {
        // sendRequest runs only after a token is available, whether cached or freshly fetched.
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                sendRequest(data);
            }

            @Override
            public void onFailure(Throwable exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }




            // Headers are rebuilt on every send, so a retry carries the new token and current
            // device values.
            private void sendRequest(String token) {
                // A raw Map, because OkHttpUtils takes the headers as strings.
                Map headers = new HashMap<>(16);
                headers.put("access_token", token);
                headers.put("tk", nullToEmpty(InnoMain.loadInfo(App.get())));
                headers.put("tuid",  nullToEmpty(InnoMain.loadTuid(App.get())));


                // Version and dtu headers come from SystemUtils on every call.
                headers.put("versionName", SystemUtils.getVersionName());
                headers.put("versionCode", SystemUtils.getVersionCode() + "");

                headers.put("dtu", SystemUtils.getDtu(App.get()));
                headers.put("token", WithdrawConfigs.getChannel());

                // For GET, params are round-tripped through JSON into a Map of String to String to
                // become query parameters; for example, {"profession":"3"} becomes profession=3.
                if (httpMethod == Method.Get) {
                    OkHttpUtils.get()
                            .url(url)
                            .headers(headers)
                            .params((Map<String, String>) JSONUtils.fromJson(JSONUtils.toJson(params), new TypeToken<Map<String, String>>() {
                            }.getType()))
                            .build()
                            .execute(createCallback(httpMethod, url, params, callback, type, retried));
                } else if (httpMethod == Method.Post) {
                    // JSON body path, for nested parameters such as bind_params.
                    OkHttpUtils.postString()
                            .url(url)
                            .headers(headers)
                            .content(JSONUtils.toJson(params))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(createCallback(httpMethod, url, params, callback, type, retried));
                } else if (httpMethod == Method.PostString) {

                    // Despite the name PostString, this branch sends form-encoded fields,
                    // converting params through JSON in the same way as GET.
                    OkHttpUtils.post()
                            .url(url)
                            .headers(headers)
                            .params((Map<String, String>) JSONUtils.fromJson(JSONUtils.toJson(params), new TypeToken<Map<String, String>>() {
                            }.getType()))
                            .build()
                            .execute(createCallback(httpMethod, url, params, callback, type, retried));
                }

            }

        });

    }

    /**
     * Package-private helper used to fill each tk and tuid value.
     */
    String nullToEmpty(String s) {
        return s == null ? "" : s;
    }


    /**
     * The original arguments are captured so that a 5001 retry can reissue an identical request.
     */
    private <T> HttpCallback<String> createCallback(Method httpMethod, String url, Map<String, Object> params, ResultCallback<ApiResponse<T>> callback, Type type, boolean retried) {
        return new HttpCallback<String>() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Unlike the token fetch, the exception message is dropped and a generic
                    // message is sent with the request id.
                    callback.onFailure(new ApiException(id, "网络返回异常，请稍后重试"));
                }
            }

            public void handleResponse(String response, int id) {
                // A null callback skips parsing, and with it the 5001 token clearing and retry.
                if (callback == null) {
                    return;
                }

                // The runtime ParameterizedType describes ApiResponse of the given type, so Gson
                // fills data with the real class. For example, type WalletInfo.class parses as
                // ApiResponse<WalletInfo>. The owner type is null because ApiResponse is
                // top-level.
                ApiResponse<T> jsonObject = JSONUtils.fromJson(response, new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Type[]{type};
                    }

                    @Override
                    public Type getRawType() {
                        return ApiResponse.class;
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }
                });
                // An empty or unparseable body yields a generic failure.
                if (jsonObject == null) {
                    if (callback != null) {
                        callback.onFailure(new ApiException("网络返回异常，请稍后重试"));
                    }
                    return;
                }

                // Token rejected: drop the cached one and retry once with a fresh token; a
                // second 5001 fails below like any other code.
                if (jsonObject.code == 5001) {
                    // Cleared on every 5001. Trace: first 5001 with retried false clears,
                    // refetches the token and resends with true; a second 5001 clears again and
                    // falls through to onFailure with code 5001.
                    clearAccessToken();
                    if (!retried) {
                        request(httpMethod, url, params, callback, type, true);
                        // Returning here stops this first attempt from also reporting a failure;
                        // only the retry's outcome reaches the caller.
                        return;
                    }
                }

                // Any non-zero code, including a repeated 5001, becomes an ApiException with the
                // server's code and message.
                if (jsonObject.code != 0) {
                    if (callback != null) {
                        callback.onFailure(new ApiException(jsonObject.code, jsonObject.message));
                    }
                    return;
                }

                if (callback != null) {
                    // The whole envelope is passed on, so the caller reads data and can still see
                    // code and message.
                    callback.onSuccess(jsonObject);
                }
            }
        };
    }

}
