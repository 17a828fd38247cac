/*
 * Receives one of three outcomes of an API request: a typed result, a failure cause or
 * cancellation.
 */
package com.norvarel.framework.video.editor.camera.request;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailed(Throwable tr);

    void onCancel();
}
