package com.sdk.plus.net;

import java.util.HashMap;
import java.util.Map;

/** One request for AsyncHttpTask: GET when data is null, else POST; the result goes to the callbacks. */
public abstract class RequestConfig {
    public String url;
    public byte[] data;
    public Map<String, String> headers = new HashMap<>();
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    public boolean doInput = true;
    public boolean doOutput = true;
    public boolean useCaches = false;
    public boolean followRedirects = true;
    public ResponseListener listener;

    /** A verified answer: the response headers and the decrypted body. */
    public abstract void onResponse(Map headers, byte[] data);

    /** The server answered with a status other than 200. */
    public abstract void onFailure();

    /** The request failed with an exception. */
    public abstract void onError(Throwable error);
}
