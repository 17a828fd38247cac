/*
 * Checks the status in dispatchResponse, throwing for anything outside 200 to 299, and otherwise
 * returns the body that StringRequestHandler.parseToString produces. The untyped onSuccess then
 * casts that result to String for the abstract typed overload.
 */
package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

import java.io.IOException;

/** Hands the body of a 2xx response to onSuccess as text; other statuses go to onFailed. */
public abstract class StringResponseHandler implements HttpRequestHandler {

    @Override
    public String dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
        // The range is half-open: 200 and 299 are parsed, while 199 and 300 both throw with the
        // code and message in the text.
        if (response.code() < 200 || response.code() >= 300) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        return StringRequestHandler.parseToString(response);
    }

    @Override
    public void onSuccess(HttpRequest request, int statusCode, Object response) {
        // The cast holds because dispatchResponse above returns a String; a subclass that
        // overrides dispatchResponse with another type would get a ClassCastException here.
        onSuccess(request, statusCode, (String) response);
    }

    public abstract void onSuccess(HttpRequest request, int statusCode, String response);

    /**
     * Upload progress is ignored; subclasses that need it override this.
     */
    @Override
    public void onUploadProgress(HttpRequest request, long sent, long total) {
    }
}
