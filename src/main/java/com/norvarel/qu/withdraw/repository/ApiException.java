package com.norvarel.qu.withdraw.repository;

/** A refused or failed withdraw request, with the server's code (or the request id). */
public class ApiException extends Exception {
    public final int code;

    public ApiException(String message) {
        this(-1, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
