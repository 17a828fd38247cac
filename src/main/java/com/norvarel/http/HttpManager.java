/*
 * Looks up a request class by code, adds the host's identity parameters, sends a GET through the
 * shared HttpClient and reports through Callback. dispatchResponse turns the body into a four-part
 * result that onSuccess unpacks, and the running map ties each code to its latest HttpHolder for
 * cancel.
 */
package com.norvarel.http;

import android.content.Context;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.old.HttpRequest;
import com.norvarel.qukan.utils.tuple.Tuple4;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends requests by code: the request class whose @HttpAnnotation carries the code gives the url
 * and parses the answer's data. One request per code is in flight; cancel(code) stops it.
 */
public class HttpManager {
    /** The request classes, by name; one whose class is not in the build is skipped. */
    private static final String[] REQUESTS = {
            "com.norvarel.feed.video.comment.request.CommentListRequest",
            "com.norvarel.feed.video.detail.request.VideoListRequest",
            "com.norvarel.feed.video.detail.request.VideoLikeRequest",
    };

    /**
     * Holds the latest holder per request code; an entry leaves only through cancel.
     */
    private static final Map<Integer, HttpHolder> running = new ConcurrentHashMap<>();
    /** The host's settings, given once at the app's start; every request carries its identity. */
    private static volatile IConfig config;

    public static void init(IConfig hostConfig) {
        config = hostConfig;
    }

    public interface Callback {
        void onResponse(boolean isSuccess, int errorStatus, int requestType, String responseData, Object data);
    }

    public static void request(Context context, final int requestCode, List<NameValueUtils.NameValuePair> params, final Callback callback) {
        final HttpRequest request = find(requestCode);
        if (request == null) {
            // An unknown code is answered at once, on the calling thread, with failure and
            // errorStatus -1.
            callback.onResponse(false, -1, requestCode, null, null);
            return;
        }
        if (config != null) {
            // Copies the list so the caller's list is neither changed nor required to be mutable,
            // then appends app_key, version_code and app_type.
            params = new java.util.ArrayList<>(params);
            params.add(new NameValueUtils.NameValuePair("app_key", config.getAppKey()));
            params.add(new NameValueUtils.NameValuePair("version_code", String.valueOf(config.getVersionCode())));
            params.add(new NameValueUtils.NameValuePair("app_type", config.getAppType()));
        }
        HttpHolder holder = HttpClient.getInstance().request(Method.Get, request.getUrl(), null, params,
                new HttpRequestHandler.DefaultHttpRequestHandler() {
                    @Override
                    public Tuple4<Integer, String, String, Object> dispatchResponse(com.norvarel.framework.http.napi.HttpRequest httpRequest, HttpResponse response) throws Throwable {
                        String body = StringRequestHandler.parseToString(response);
                        // For a plain answer, errorStatus is 0 for HTTP 200 and otherwise the HTTP
                        // code (a 404 gives 404), and the whole body goes to getObj.
                        if (request.isResponseNotApiFormat()) {
                            return new Tuple4<>(response.code() == 200 ? 0 : response.code(), body, "", request.getObj(body));
                        }
                        // The API envelope: code, message and data; data goes to the request to parse.
                        JSONObject json = new JSONObject(body);
                        Object data = json.opt("data");
                        // A missing code field falls back to the HTTP status, and absent or
                        // JSON-null data gives null; otherwise the data's JSON text is parsed. For
                        // {"code":0,"message":"ok","data":[1]} the result is (0, body, "ok",
                        // getObj("[1]")).
                        return new Tuple4<>(json.optInt("code", response.code()), body, json.optString("message"),
                                data == null || data == JSONObject.NULL ? null : request.getObj(data.toString()));
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(com.norvarel.framework.http.napi.HttpRequest httpRequest, int statusCode, Object response) {
                        Tuple4<Integer, String, String, Object> result = (Tuple4<Integer, String, String, Object>) response;
                        // isSuccess only means a response was dispatched: a nonzero API code
                        // arrives as errorStatus, and the message in the third slot is not passed
                        // on.
                        callback.onResponse(true, result.first, requestCode, result.second, result.fourth);
                    }

                    @Override
                    public void onFailed(com.norvarel.framework.http.napi.HttpRequest httpRequest, String textMessage, Throwable error) {
                        // The failure text is passed in the responseData slot, with errorStatus
                        // -1.
                        callback.onResponse(false, -1, requestCode, textMessage, null);
                    }
                });
        // Stored after sending; a second request with the same code replaces the entry without
        // cancelling the first.
        running.put(requestCode, holder);
    }

    public static void cancel(int requestCode) {
        // Removing first makes a repeated cancel a no-op.
        HttpHolder holder = running.remove(requestCode);
        if (holder != null) {
            holder.cancel();
        }
    }

    /**
     * Scans REQUESTS in order and returns a fresh instance of the first class whose annotation
     * carries the code, or null.
     */
    private static HttpRequest find(int requestCode) {
        for (String name : REQUESTS) {
            // ClassNotFoundException is a ReflectiveOperationException, so its catch must come
            // first. Other reflective failures, such as a class without an accessible no-argument
            // constructor, become IllegalStateException.
            try {
                Class<?> type = Class.forName(name);
                HttpAnnotation annotation = type.getAnnotation(HttpAnnotation.class);
                if (annotation != null && annotation.requestCode() == requestCode) {
                    return (HttpRequest) type.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // not in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
