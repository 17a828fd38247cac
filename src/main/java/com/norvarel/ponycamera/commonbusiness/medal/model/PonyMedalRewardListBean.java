/*
 * Holds a coin total and a list of MedalModel entries read from the JSON keys coin_amount and
 * list.
 */
package com.norvarel.ponycamera.commonbusiness.medal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 勋章领取后返回的金币、勋章列表
 */

public class PonyMedalRewardListBean implements Serializable{
    @SerializedName("coin_amount")
    public int coinAmount;
    @SerializedName("list")
    public List<MedalModel> list;

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public List<MedalModel> getList() {
        return list;
    }

    public void setList(List<MedalModel> list) {
        this.list = list;
    }
}
