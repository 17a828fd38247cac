/*
 * Holds two int counts read from the JSON keys reward_coins and total_coins; a missing key leaves
 * zero.
 */
package com.norvarel.ponycamera.commonbusiness.medal.model;

import com.google.gson.annotations.SerializedName;

public class MedalCoinsBean {
    @SerializedName("reward_coins")
    private int rewardCoins;
    @SerializedName("total_coins")
    private int totalCoins;

    public int getRewardCoins() {
        return rewardCoins;
    }

    public int getTotalCoins() {
        return totalCoins;
    }
}
