/*
 * Passes StringResponseHandler events on to an ApiCallback. Success hands over only the response
 * body, failure only the Throwable, and cancel carries no data. A null callback turns all three
 * into no-ops.
 */
package com.norvarel.framework.video.editor.camera.request;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.StringResponseHandler;

class VideoKitProvider$2 extends StringResponseHandler {
    final VideoKitProvider provider;
    final ApiCallback callback;

    VideoKitProvider$2(VideoKitProvider provider, ApiCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@Nullable HttpRequest request, int statusCode, String response) {
        // The body goes on as a raw string, so a ResultParsingCallback or ResultRoutingCallback
        // placed here can turn it into an ApiResult.
        if (null != this.callback) {
            this.callback.onSuccess(response);
        }

    }

    @Override
    public void onFailed(@Nullable HttpRequest request, String message, Throwable error) {
        if (null != this.callback) {
            this.callback.onFailed(error);
        }

    }

    @Override
    public void onCancel(@Nullable HttpRequest request) {
        if (null != this.callback) {
            this.callback.onCancel();
        }

    }
}
