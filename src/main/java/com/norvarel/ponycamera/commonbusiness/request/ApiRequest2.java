/*
 * Describes one HTTP API call: URL, method, parameters, headers, retry flag, cache flag, listener
 * and response handler, assembled through the nested Builder. Builder.post or Builder.get resolves
 * a relative path against the app's base URL, and setters then accumulate options. Build fills in
 * empty parameter and header collections before the constructor copies every Builder field. The
 * default response handler is an inner class of the Builder, so it reads the Builder's response
 * type, URL and flags when a response is parsed, not when build runs.
 */
package com.norvarel.ponycamera.commonbusiness.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.GsonUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.old.ResponseHandler;
import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.response.ToastSuppressible;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequest2 {
    //url
    private final String url;
    private final ResponseListener listener;
    private final List<NameValuePair> params;
    private final Map<String, String> headers;
    private final ResponseHandler responseHandler;
    @NonNull
    private final Method method;
    private final boolean async;
    private final boolean retryOnFail;
    private final HttpHolderCollector holder;
    /**
     * Holds the string as passed to Builder.post or Builder.get, before base-URL resolution;
     * unlike url it is public and writable.
     */
    public String rawUrl;
    private String cacheKey;
    private boolean cacheEnabled;
    public boolean suppressToast = false;
    public boolean needLogin = false;

    private ApiRequest2(Builder builder) {
        MethodBeat.i(1130);
        this.suppressToast = false;
        this.needLogin = false;
        this.url = builder.url;
        this.rawUrl = builder.rawUrl;
        this.method = builder.method;
        // The Builder constructor always installs a RequestResponse here, and no Builder setter
        // replaces it.
        this.responseHandler = builder.responseHandler;
        // The params list and headers map are shared with the Builder, not copied, so later
        // addParam calls on the same Builder also change this request's list.
        this.params = builder.params;
        this.headers = builder.headers;
        this.listener = builder.listener;
        this.async = builder.async;
        this.retryOnFail = builder.retryOnFail;
        this.holder = builder.holder;
        this.needLogin = builder.needLogin;
        this.suppressToast = builder.suppressToast;
        this.cacheEnabled = builder.cacheEnabled;
        this.cacheKey = builder.cacheKey;
        MethodBeat.o(1130);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public Method getMethod() {
        return method;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * Never null for a request made by build, which substitutes an empty list.
     */
    @NonNull
    public List<NameValuePair> getParams() {
        return params;
    }

    /**
     * The Builder has no header setter, so this is the empty HashMap created in build.
     */
    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isRetryOnFail() {
        return retryOnFail;
    }

    public HttpHolderCollector getHolder() {
        return holder;
    }

    /**
     * Collects options for one request and is obtained only through post or get, since its
     * constructor is private.
     */
    public static class Builder {
        private String url;
        private final Method method;
        //response
        private ResponseHandler responseHandler;
        //params
        private List<NameValuePair> params;
        //headers
        private Map<String, String> headers;
        private boolean async;
        //response
        private ResponseListener listener;
        //retry
        private boolean retryOnFail;
        private HttpHolderCollector holder;
        private String rawUrl;
        private boolean needLogin = false;
        private boolean cacheEnabled;
        private String cacheKey = "";
        // 服务端返回的 class
        private Type responseType = String.class;

        /**
         * When true, ResponseWrapper skips unwrapping the code/message/data envelope and passes
         * the raw body straight to getObj.
         */
        private boolean responseNotApiFormat = false;
        private boolean suppressToast = false;


        /**
         * Here url is already the resolved absolute URL, while rawUrl keeps the caller's original
         * string.
         */
        private Builder(@NonNull String url, @NonNull Method method, String rawUrl) {
            MethodBeat.i(1126);
            responseHandler = new RequestResponse();
            retryOnFail = false;
            needLogin = false;
            cacheEnabled = false;
            cacheKey = "";
            responseType = String.class;
            responseNotApiFormat = false;
            suppressToast = false;

            this.url = url;
            this.method = method;
            this.rawUrl = rawUrl;
            MethodBeat.o(1126);
        }

        public static Builder post(@NonNull String rawUrl) {
            MethodBeat.i(1123);
            Builder builder = create(rawUrl, Method.Post);
            MethodBeat.o(1123);
            return builder;
        }

        public static Builder get(@NonNull String rawUrl) {
            MethodBeat.i(1124);
            Builder builder = create(rawUrl, Method.Get);
            MethodBeat.o(1124);
            return builder;
        }

        private static Builder create(@NonNull String rawUrl, @NonNull Method method) {
            MethodBeat.i(1125);
            String url = (URLUtil.isHttpsUrl(rawUrl) || URLUtil.isHttpUrl(rawUrl)) ? rawUrl
                    : AppEnvironment.getInstance().getBaseUrl() + rawUrl;
            Builder builder = new Builder(url, method, rawUrl);
            MethodBeat.o(1125);
            return builder;
        }

        /**
         * Has the same effect as setResponseType, because a Class is itself a Type.
         */
        public Builder setResponseClass(@NonNull Class<?> clazz) {
            this.responseType = clazz;
            return this;
        }

        /**
         * Only records the flag, which the request then exposes along with getCacheKey.
         */
        public Builder enableCache() {
            cacheEnabled = true;
            return this;
        }

        /**
         * The key defaults to the empty string, not null.
         */
        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder setResponseType(@NonNull Type type) {
            this.responseType = type;
            return this;
        }

        public Builder setResponseNotApiFormat(boolean responseNotApiFormat) {
            this.responseNotApiFormat = responseNotApiFormat;
            return this;
        }

        /**
         * The list is created on first use; duplicate keys are appended rather than replaced, and
         * insertion order is kept.
         */
        public Builder addParam(String key, String value) {
            MethodBeat.i(1127);
            if (params == null) {
                params = new ArrayList<>();
            }
            this.params.add(new NameValuePair(key, value));
            MethodBeat.o(1127);
            return this;
        }

        public Builder addParams(List<NameValuePair> params) {
            MethodBeat.i(1128);
            // Null or empty input leaves the current list untouched, even if it is still null.
            if (params == null || params.isEmpty()) {
                MethodBeat.o(1128);
                return this;
            }

            if (this.params == null) {
                this.params = new ArrayList<>();
            }
            this.params.addAll(params);
            MethodBeat.o(1128);
            return this;
        }

        public Builder enableRetry() {
            this.retryOnFail = true;
            return this;
        }

        public Builder setListener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHolder(HttpHolderCollector holder) {
            this.holder = holder;
            return this;
        }

        public ApiRequest2 build() {
            MethodBeat.i(1129);
            if (this.params == null) {
                this.params = new ArrayList<>();
            }
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            ApiRequest2 request = new ApiRequest2(this);
            MethodBeat.o(1129);
            return request;
        }

        /**
         * Serves as the default ResponseHandler. As a non-static inner class it holds its Builder
         * and reads that Builder's fields at each call.
         */
        private class RequestResponse implements ResponseHandler, ToastSuppressible {
            @Override
            public String getUrl() {
                MethodBeat.i(1119);
                String url = Builder.this.url;
                MethodBeat.o(1119);
                return url;
            }

            @Override
            public Object getObj(String body) {
                MethodBeat.i(1120);
                // With the default String type the body is returned unparsed, null or empty
                // included; a reference comparison suffices because each class has a single Class
                // object.
                if (Builder.this.responseType == String.class) {
                    MethodBeat.o(1120);
                    return body;
                }

                // For any other response type, a null or empty body yields null without any parse
                // attempt.
                if (TextUtils.isEmpty(body)) {
                    MethodBeat.o(1120);
                    return null;
                }

                Object result = JSONUtils.toObj(body, Builder.this.responseType);
                // When parsing yields null in a debug build, the URL and body are logged. The body
                // is then parsed again with Gson only so that any exception it throws is logged;
                // the result of that second parse is discarded.
                if (result == null && App.isDebug()) {
                    try {
                        Logger.error("RequestResponse", "request " + Builder.this.url + " to mResponse error\n" + body);
                        GsonUtils.getGson().fromJson(body, Builder.this.responseType);
                    } catch (Throwable e) {
                        Logger.error("RequestResponse", e);
                    }
                }
                MethodBeat.o(1120);
                return result;
            }

            @Override
            public boolean isResponseNotApiFormat() {
                MethodBeat.i(1121);
                boolean result = Builder.this.responseNotApiFormat;
                MethodBeat.o(1121);
                return result;
            }

            @Override
            public boolean isToastSuppressed() {
                MethodBeat.i(1122);
                boolean result = Builder.this.suppressToast;
                MethodBeat.o(1122);
                return result;
            }
        }
    }
}
