/*
 * Holds the result of a task submission: whether to show a dialog, the reward amount and the
 * user's coin total.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Only rewardValue has a getter; showDialog and coins can be read only through toString.
 */
public class SumbitTaskModel {
    @SerializedName("show_dialog")
    private boolean showDialog;//控制弹框的显示
    @SerializedName("reward_value")
    private int rewardValue;//奖励数量
    @SerializedName("coins")
    private int coins;//用户已有金币
    public int getRewardValue() {
        return rewardValue;
    }

    @Override
    public String toString() {
        MethodBeat.i(1046);
        // The log text labels rewardValue as rewardCoin and coins as totalCoin, so search the
        // output by those labels.
        String s = "SumbitTaskModel{" +
                "showDialog=" + showDialog +
                ", rewardCoin=" + rewardValue +
                ", totalCoin=" + coins +
                '}';
        MethodBeat.o(1046);
        return s;
    }
}
