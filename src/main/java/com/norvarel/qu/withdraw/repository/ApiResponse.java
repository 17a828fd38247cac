/*
 * Gson-mapped envelope holding a response's numeric code, message text and typed data payload.
 */
package com.norvarel.qu.withdraw.repository;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {


    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;

}
