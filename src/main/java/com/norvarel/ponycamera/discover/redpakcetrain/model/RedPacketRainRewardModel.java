/*
 * Read-only reward result: Gson fills both fields by reflection from reward_coin and total_coin,
 * so only getters exist.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.model;

import com.google.gson.annotations.SerializedName;

/**
 * 红包雨奖励结果
 */

public class RedPacketRainRewardModel {

    @SerializedName("reward_coin")
    private int rewardCoin;

    @SerializedName("total_coin")
    private int totalCoin;

    public int getRewardCoin() {
        return rewardCoin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }
}
