/*
 * Wraps one shared OkHttpClient behind a small builder. get, post and postString only choose a
 * kind string, RequestBuilder collects the url, headers, params and body, and build() turns them
 * into an OkHttp Request according to that kind. RequestCall.execute enqueues the call
 * asynchronously. The callback's parseResponse runs on OkHttp's worker thread, and onResponse and
 * onError are posted to the main looper, each with id 0.
 */
package com.norvarel.framework.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.http.okhttp.callback.HttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builder-style requests: get() (params in the query), post() (params as a form) and postString()
 * (content as the body). Callbacks run on the main thread.
 */
public class OkHttpUtils {
    /**
     * A single client serves every request, so all calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper when the class loads, so it can post from OkHttp's worker threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    public static RequestBuilder postString() {
        return new RequestBuilder("POST_STRING");
    }

    public static class RequestBuilder {
        private final String kind;
        private String url;
        private Map<String, String> headers;
        private Map<String, String> params;
        /**
         * Defaults to empty text, so postString() without content() sends an empty body rather
         * than failing.
         */
        private String content = "";
        /**
         * Used only by the POST_STRING branch; get and post ignore it.
         */
        private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

        RequestBuilder(String kind) {
            this.kind = kind;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Headers with a null name or value are dropped. For params {q:"1", p:null}, GET produces
         * the query "q=1&p", POST sends the form "q=1&p=", and POST_STRING ignores the params
         * entirely. Any kind other than GET or POST falls through to the string body.
         */
        public RequestCall build() {
            Request.Builder builder = new Request.Builder();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        // header() replaces earlier values of the same name rather than adding to
                        // them.
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            if ("GET".equals(kind)) {
                // HttpUrl.get throws IllegalArgumentException on a malformed url, and it does so
                // here, before any callback exists.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                    }
                }
                return new RequestCall(builder.url(urlBuilder.build()).get().build());
            }
            if ("POST".equals(kind)) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                    }
                }
                return new RequestCall(builder.url(url).post(form.build()).build());
            }
            // A null content is sent as an empty body of mediaType.
            return new RequestCall(builder.url(url).post(RequestBody.create(mediaType, content == null ? "" : content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final HttpCallback<T> callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx answer becomes an IOException, so it reaches onError the same
                        // way a network failure does.
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code is " + response.code());
                        }
                        // Parsing happens on the worker thread before posting, so reading the body
                        // never blocks the UI; only the finished result crosses to the main
                        // thread.
                        final T result = callback.parseResponse(response, 0);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (Exception e) {
                        // Catches any Exception, including runtime errors thrown from
                        // parseResponse, and reports it through onError.
                        fail(call, e);
                    } finally {
                        // Closed on both the success path and the failure path; by this point
                        // parseResponse has already consumed the body.
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }
            });
        }
    }
}
