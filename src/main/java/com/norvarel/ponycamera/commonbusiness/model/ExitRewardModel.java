/*
 * Holds three reward counters read from JSON: a daily trigger limit, the coins given per trigger
 * and the number of triggers so far today.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class only stores the three ints and never compares them, so any check of today's count
 * against the limit happens where they are read. An absent key leaves its field at zero.
 */
public class ExitRewardModel implements Serializable {
    /**
     * 每日限制触发次数
     */
    @SerializedName("day_limit")
    private int dayLimit;
    /**
     * 每次触发奖励金额
     */
    @SerializedName("reward_coin")
    private int rewardCoin;
    /**
     * 今日触发次数
     */
    @SerializedName("today_reward_times")
    private int todayRewardTimes;

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public int getTodayRewardTimes() {
        return todayRewardTimes;
    }

    public void setTodayRewardTimes(int todayRewardTimes) {
        this.todayRewardTimes = todayRewardTimes;
    }
}
