package com.norvarel.framework.http.napi;

/**
 * Sees every request of the client before it is sent and may change it. An interceptor that is
 * also an okhttp3.Interceptor is put on the transport as well.
 */
public interface RequestInterceptor {
    HttpRequest interceptRequest(HttpRequest request);
}
