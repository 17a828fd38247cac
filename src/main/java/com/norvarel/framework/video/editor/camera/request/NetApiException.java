/*
 * Failure carrying an API response code; the message-only constructor leaves code at 0.
 */
package com.norvarel.framework.video.editor.camera.request;

public class NetApiException extends Exception {

    public int code;

    public NetApiException(String message) {
        super(message);
    }

    public NetApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
