/*
 * Builds okhttp requests from HttpRequest objects and sends them either queued, with the outcome
 * routed through an HttpRequestHandler, or on the calling thread. Each request first passes every
 * registered RequestInterceptor in order. toOkRequest then turns it into a JSON post, a GET with
 * query params or a form post, adding basic params and an md5 sign as its Configure says. A
 * per-request copy of the shared okhttp client carries the Configure's timeouts, and queued
 * results are computed on okhttp's thread and posted to the main thread.
 */
package com.norvarel.framework.http.napi;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.handler.ResponseHandler;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's shared HTTP client over okhttp. Requests run on okhttp's threads; the handler's
 * dispatchResponse runs there too and its outcome is delivered on the main thread.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile, so the double-checked lazy init in getInstance publishes a fully built client.
     */
    private static volatile HttpClient instance;

    /**
     * Copy-on-write, so intercept walks a snapshot while addInterceptor appends from another
     * thread.
     */
    private final List<RequestInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced, not changed, by addInterceptor; volatile so later requests see the rebuilt client.
     */
    private volatile OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that two concurrent adds can't both rebuild from the same old client and
     * lose one okhttp interceptor.
     */
    public synchronized void addInterceptor(RequestInterceptor interceptor) {
        interceptors.add(interceptor);
        if (interceptor instanceof Interceptor) {
            okHttpClient = okHttpClient.newBuilder().addInterceptor((Interceptor) interceptor).build();
        }
    }

    public HttpHolder request(Method method, String url, Map<String, String> headers,
                              List<NameValueUtils.NameValuePair> params, HttpRequestHandler handler) {
        return request(method, url, headers, params, new Configure.CommonConfigure(), handler);
    }

    public HttpHolder request(Method method, String url, Map<String, String> headers,
                              List<NameValueUtils.NameValuePair> params, Configure configure, HttpRequestHandler handler) {
        return enqueue(new HttpRequest(method, url, headers, params, null, configure), handler);
    }

    /** Posts content as a JSON body; no params are added. */
    public HttpHolder request(String url, Map<String, String> headers, String content, HttpRequestHandler handler) {
        // A non-null content makes toOkRequest post it as JSON and skip params, so the configure's
        // basic params and sign are not sent.
        return enqueue(new HttpRequest(Method.Post, url, headers, null, content, new Configure.CommonConfigure()), handler);
    }

    public HttpHolder requestString(Method method, String url, Map<String, String> headers,
                                    List<NameValueUtils.NameValuePair> params, ResponseHandler handler) {
        return request(method, url, headers, params, handler);
    }

    public HttpHolder postString(String url, Map<String, String> headers, String content, ResponseHandler handler) {
        return request(url, headers, content, handler);
    }

    /** Sends the request on the calling thread and returns the body of a 2xx answer. */
    public String request(Method method, String url, Map<String, String> headers,
                          List<NameValueUtils.NameValuePair> params) throws IOException {
        // Interceptors and Configure apply as for queued requests, but execute blocks the calling
        // thread until the answer arrives.
        HttpRequest request = intercept(new HttpRequest(method, url, headers, params, null, new Configure.CommonConfigure()));
        Response response = clientFor(request.configure()).newCall(toOkRequest(request)).execute();
        HttpResponse httpResponse = new HttpResponse(response);
        try {
            // Non-2xx statuses become an IOException with code and message; the finally closes the
            // response either way.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return StringRequestHandler.parseToString(httpResponse);
        } finally {
            httpResponse.close();
        }
    }

    /**
     * Interception and building the okhttp request happen on the caller's thread. A
     * RuntimeException there, such as HttpUrl.get rejecting an unparsable GET url, is posted as
     * onFailed with the request as given before interception. The holder returned then has no
     * call, so its cancel does nothing.
     */
    private HttpHolder enqueue(HttpRequest original, final HttpRequestHandler handler) {
        final HttpRequest request;
        final Call call;
        try {
            request = intercept(original);
            call = clientFor(request.configure()).newCall(toOkRequest(request));
        } catch (final RuntimeException e) {
            // A malformed url and the like fail like a network error, on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailed(original, e.getMessage(), e);
                }
            });
            return new HttpHolder(null);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverFailure(c, request, handler, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                HttpResponse httpResponse = new HttpResponse(response);
                try {
                    // Runs on okhttp's thread, so the handler reads the body here. The finally
                    // closes the response before the posted onSuccess runs, so a result that is
                    // the body stream itself would already be closed.
                    final Object result = handler.dispatchResponse(request, httpResponse);
                    final int code = response.code();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(request, code, result);
                        }
                    });
                } catch (Throwable t) {
                    // Catches Throwable, not just Exception, so errors thrown by the handler also
                    // reach onFailed instead of escaping on okhttp's thread.
                    deliverFailure(c, request, handler, t);
                } finally {
                    httpResponse.close();
                }
            }
        });
        return new HttpHolder(call);
    }

    private void deliverFailure(final Call call, final HttpRequest request, final HttpRequestHandler handler, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the Runnable runs, so the failure of a call
                // cancelled through HttpHolder, including the IOException okhttp raises for it,
                // reaches onCancel and not onFailed.
                if (call.isCanceled()) {
                    handler.onCancel(request);
                } else {
                    handler.onFailed(request, error.getMessage(), error);
                }
            }
        });
    }

    /**
     * Each interceptor gets the previous one's result, in the order they were added.
     */
    private HttpRequest intercept(HttpRequest request) {
        for (RequestInterceptor interceptor : interceptors) {
            request = interceptor.interceptRequest(request);
        }
        return request;
    }

    /**
     * newBuilder shares the base client's connection pool, dispatcher and interceptors, so each
     * per-request copy changes only the three timeouts.
     */
    private OkHttpClient clientFor(Configure configure) {
        return okHttpClient.newBuilder()
                .connectTimeout(configure.connectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configure.readTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configure.writeTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    private static Request toOkRequest(HttpRequest request) {
        Request.Builder builder = new Request.Builder();
        if (request.headers() != null) {
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                // Entries with a null name or value are skipped; header replaces, so at most one
                // value per name goes out.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // JSON content wins over both method and params: it is always posted.
        if (request.content() != null) {
            return builder.url(request.url()).post(RequestBody.create(JSON, request.content())).build();
        }

        List<NameValueUtils.NameValuePair> params = allParams(request);
        if (request.method() == Method.Get) {
            // Throws IllegalArgumentException for a url okhttp can't parse. Query parameters
            // already in the url stay, and the params are appended after them.
            HttpUrl url = HttpUrl.get(request.url());
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (NameValueUtils.NameValuePair pair : params) {
                urlBuilder.addQueryParameter(pair.getName(), valueOf(pair));
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        // Any method but Get ends here as a url-encoded form post.
        FormBody.Builder form = new FormBody.Builder();
        for (NameValueUtils.NameValuePair pair : params) {
            form.add(pair.getName(), valueOf(pair));
        }
        return builder.url(request.url()).post(form.build()).build();
    }

    /** The request's params, then the configure's basic params, then the sign over all of them. */
    private static List<NameValueUtils.NameValuePair> allParams(HttpRequest request) {
        // A new list, so adding basic params and the sign never changes the caller's list.
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        if (request.params() != null) {
            params.addAll(request.params());
        }
        Configure configure = request.configure();
        if (configure.basicParams() != null) {
            params.addAll(configure.basicParams());
        }
        if (configure.needSign()) {
            List<NameValueUtils.NameValuePair> sorted = new ArrayList<>(params);
            // The sorted copy serves only the sign; the sent order stays request params, then
            // basic params. The sort is stable, so duplicate names keep their relative order.
            Collections.sort(sorted, new Comparator<NameValueUtils.NameValuePair>() {
                @Override
                public int compare(NameValueUtils.NameValuePair a, NameValueUtils.NameValuePair b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            StringBuilder text = new StringBuilder();
            for (NameValueUtils.NameValuePair pair : sorted) {
                // Params b=2 and a=1 give the text a=1&b=2. A null value shows as empty, as in
                // a=&b=2, just as it is sent.
                text.append(text.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(valueOf(pair));
            }
            // Appended last, and not part of the text it signs.
            params.add(new NameValueUtils.NameValuePair("sign", SecurityUtils.md5(text.toString())));
        }
        return params;
    }

    private static String valueOf(NameValueUtils.NameValuePair pair) {
        return pair.getValue() == null ? "" : pair.getValue();
    }
}
