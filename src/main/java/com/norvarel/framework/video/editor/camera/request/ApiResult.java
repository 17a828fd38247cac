/*
 * Common envelope of API responses: a status code, which ApiRequests treats as success only when
 * it is 0, and a message.
 */
package com.norvarel.framework.video.editor.camera.request;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T> {

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
}
