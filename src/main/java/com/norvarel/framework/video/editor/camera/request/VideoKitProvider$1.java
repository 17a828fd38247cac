/*
 * Bridges the HTTP layer's StringResponseHandler to an ApiCallback. Success forwards the raw
 * response string and drops the status code. Failure forwards only the Throwable and drops the
 * message text. Cancel is forwarded as is. When the callback is null, every event is ignored.
 */
package com.norvarel.framework.video.editor.camera.request;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.StringResponseHandler;

class VideoKitProvider$1 extends StringResponseHandler {
    final VideoKitProvider provider;
    final ApiCallback callback;

    VideoKitProvider$1(VideoKitProvider provider, ApiCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@Nullable HttpRequest request, int statusCode, String response) {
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
