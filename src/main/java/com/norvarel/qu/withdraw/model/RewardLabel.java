/*
 * Holds a coin reward value and a label text, both strings filled by Gson from JSON and exposed
 * only through getters.
 */
package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class RewardLabel {
    /**
     * 奖励金币
     */
    @SerializedName("reward_value")
    private String rewardValue;

    /**
     * 标签文字
     */
    @SerializedName("user_label")
    private String userLabel;

    public String getRewardValue() {
        return rewardValue;
    }

    public String getUserLabel() {
        return userLabel;
    }
}
