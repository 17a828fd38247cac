package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

import java.io.IOException;

/**
 * Handler of HttpClient.requestString/postString: onSuccess gets the body of a 2xx response as a
 * String; other statuses go to onFailed.
 */
public abstract class ResponseHandler implements HttpRequestHandler {

    @Override
    public Object dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
        if (response.code() < 200 || response.code() >= 300) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        return StringRequestHandler.parseToString(response);
    }

    @Override
    public void onUploadProgress(HttpRequest request, long sent, long total) {
    }
}
