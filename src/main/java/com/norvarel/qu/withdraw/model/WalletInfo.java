/*
 * Holds the wallet answer that Gson fills from the JSON keys named in @SerializedName. The class
 * has getters but no setters, so its values come only from deserialization.
 */
package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;

/** The user's wallet and bind info: coins, and whether WeChat and the phone are bound (1). */
public class WalletInfo {
    /**
     * A key missing from the JSON leaves its field at the Java default: 0 for the ints and null
     * for the strings.
     */
    @SerializedName("coin")
    private int coin;

    @SerializedName("wx_status")
    private int wxStatus;

    @SerializedName("phone_status")
    private int phoneStatus;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar_url")
    private String avatarUrl;

    public int getCoin() {
        return coin;
    }

    public int getWxStatus() {
        return wxStatus;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
