package com.norvarel.framework.http.napi;

/**
 * Receives the outcome of a request. dispatchResponse runs on the client's worker thread with the
 * response of any status; what it returns goes to onSuccess, what it throws to onFailed. onSuccess,
 * onFailed and onCancel run on the main thread.
 */
public interface HttpRequestHandler {
    Object dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable;

    void onSuccess(HttpRequest request, int statusCode, Object response);

    /** The request could not be sent or its response not be handled. */
    void onFailed(HttpRequest request, String textMessage, Throwable error);

    /** The request was cancelled through its HttpHolder. */
    void onCancel(HttpRequest request);

    /** Upload progress; this client sends bodies in one piece and does not report it. */
    void onUploadProgress(HttpRequest request, long sent, long total);

    abstract class DefaultHttpRequestHandler implements HttpRequestHandler {
        @Override
        public void onCancel(HttpRequest request) {
        }

        @Override
        public void onUploadProgress(HttpRequest request, long sent, long total) {
        }
    }
}
