/*
 * Holds the limits for one red-packet rain. Gson fills it from JSON through the @SerializedName
 * keys, and it is Serializable so it can travel with its parent model. A key missing from the JSON
 * leaves its int at 0.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacketRainConfigModel implements Serializable {
    /**
     * A fixed version id lets serialized copies keep deserializing while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 3420183618228646426L;

    /**
     * 一次红包雨的最多金币
     */
    @SerializedName("max_coin")
    private int maxCoin;

    /**
     * 一次红包雨的最少金币
     */
    @SerializedName("min_coin")
    private int minCoin;

    /**
     * 一次红包雨的持续时间
     */
    @SerializedName("duration")
    private int duration;

    /**
     * 单次红包雨的总金币限制
     */
    @SerializedName("total_limit")
    private int totalCoinLimit;

    public int getMaxCoin() {
        return maxCoin;
    }

    public void setMaxCoin(int maxCoin) {
        this.maxCoin = maxCoin;
    }

    public int getMinCoin() {
        return minCoin;
    }

    public void setMinCoin(int minCoin) {
        this.minCoin = minCoin;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTotalCoinLimit() {
        return totalCoinLimit;
    }

    public void setTotalCoinLimit(int totalCoinLimit) {
        this.totalCoinLimit = totalCoinLimit;
    }
}
