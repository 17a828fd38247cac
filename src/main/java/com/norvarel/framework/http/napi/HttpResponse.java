package com.norvarel.framework.http.napi;

import java.io.Closeable;

import okhttp3.Response;

/** A response as the client received it: status, message and body (any status, not only 2xx). */
public class HttpResponse implements Closeable {
    private final Response response;
    private final HttpResponseBody body;

    public HttpResponse(Response response) {
        this.response = response;
        this.body = response.body() == null ? null : new HttpResponseBody(response.body());
    }

    public int code() {
        return response.code();
    }

    public int getCode() {
        return code();
    }

    public String message() {
        return response.message();
    }

    public HttpResponseBody body() {
        return body;
    }

    public HttpResponseBody getBody() {
        return body;
    }

    /** Length of the body in bytes, or -1 when unknown. */
    public long contentLength() {
        return body == null ? -1 : body.contentLength();
    }

    public long getContentLength() {
        return contentLength();
    }

    @Override
    public void close() {
        response.close();
    }
}
