package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils;

import java.util.List;
import java.util.Map;

/**
 * One request as the client sends it. Interceptors may rewrite the url before it goes out; params
 * go into the query for GET and the form body for POST, content (when set) is posted as JSON.
 */
public class HttpRequest {
    private final Method method;
    private String url;
    private final Map<String, String> headers;
    private final List<NameValueUtils.NameValuePair> params;
    private final String content;
    private final Configure configure;

    HttpRequest(Method method, String url, Map<String, String> headers,
                List<NameValueUtils.NameValuePair> params, String content, Configure configure) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.content = content;
        this.configure = configure;
    }

    public Method method() {
        return method;
    }

    public String url() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    Map<String, String> headers() {
        return headers;
    }

    List<NameValueUtils.NameValuePair> params() {
        return params;
    }

    String content() {
        return content;
    }

    Configure configure() {
        return configure;
    }
}
