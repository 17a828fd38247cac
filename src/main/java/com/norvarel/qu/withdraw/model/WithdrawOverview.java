/*
 * Holds the withdraw overview read from JSON through getters: the option list, a questionnaire
 * flag, ad candidates, the daily limit message and the daily counters.
 */
package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawOverview {
    @SerializedName("list")
    private List<WithdrawOption> items;

    @SerializedName("profession_pop")
    private boolean professionPop;

    @SerializedName("ad_candidates")
    private List<ExtraParams> adCandidates;

    @SerializedName("daily_limit_msg")
    private String dailyLimitMsg;

    @SerializedName("daily")
    /**
     * 当前已提现次数
     */
    private int daily;

    @SerializedName("daily_limit")
    /**
     * 可提现总次数
     */
    private int dailyLimit;

    public List<WithdrawOption> getItems() {
        return items;
    }

    public boolean isProfessionPop() {
        return professionPop;
    }

    public List<ExtraParams> getAdCandidates() {
        return adCandidates;
    }

    public String getDailyLimitMsg() {
        return dailyLimitMsg;
    }

    /**
     * 是否已达到日限
     */
    public boolean isDailyLimitReached() {
        // A zero in either counter returns false. For example, daily 3 with dailyLimit 3 returns
        // true, while dailyLimit 0 returns false whatever daily holds.
        return dailyLimit != 0 && daily != 0 && daily >= dailyLimit;
    }
}
