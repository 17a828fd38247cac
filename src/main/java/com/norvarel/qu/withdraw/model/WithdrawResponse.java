/*
 * Models a response with an error code, an error message and a nested payload holding an access
 * token, each mapped by Gson from its JSON key.
 */
package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawResponse {
    @SerializedName("errcode")
    private int errCode;

    @SerializedName("errmsg")
    private String errMsg;

    @SerializedName("payload")
    private Payload payload;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Returns null when the JSON has no payload, so check it before calling getAccessToken.
     */
    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        @SerializedName("access_token")
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
