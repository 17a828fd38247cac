package com.norvarel.platform.album.request;

/**
 * The album service's answer envelope: code 0 means success, data carries the payload.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;
}
