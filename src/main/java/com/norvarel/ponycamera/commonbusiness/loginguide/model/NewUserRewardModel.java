/*
 * Serializable Gson model holding a user type string, with TYPE_NEW as one known value, and a coin
 * count.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUserRewardModel implements Serializable {

    private static final long serialVersionUID = 139948046655811207L;

    public static final String TYPE_NEW = "new";

    @SerializedName("user_type")
    private String userType;
    private int coin = -1;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
