package com.norvarel.platform.album.request;

/**
 * An album API answer with a non-zero code, or one that could not be read.
 */
public class NetApiException extends Exception {
    private final int code;

    public NetApiException(String message) {
        this(-1, message);
    }

    public NetApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
