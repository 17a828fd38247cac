package com.norvarel.framework.http.model;

/**
 * Why a request failed: a message and the error behind it.
 */
public class APIStatus {
    public String msg;
    public Throwable throwable;

    public APIStatus(String msg, Throwable throwable) {
        this.msg = msg;
        this.throwable = throwable;
    }

    /** The error's message, else msg. */
    public String getThrowableMsg() {
        return throwable != null && throwable.getMessage() != null ? throwable.getMessage() : msg;
    }
}
