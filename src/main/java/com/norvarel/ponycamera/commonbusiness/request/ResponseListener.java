package com.norvarel.ponycamera.commonbusiness.request;

public interface ResponseListener {
    /**
     * success and statusCode are separate; callers check both. data is the parsed response object
     * and may be null.
     */
    void onResponse(boolean success, int statusCode, String url, String message, Object data);
}
