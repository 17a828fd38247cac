/*
 * Holds the four page addresses used by the withdraw feature, filled by Gson from the keys
 * make_money, coin_detail, record and phone_auth, with a built-in DEFAULT instance as fallback.
 * The fields have no defaults of their own, so any key absent from parsed JSON stays null.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;

public class UrlConfig {

    /**
     * Built once when the class loads. It is a mutable public instance, so calling a setter on it
     * changes the fallback for every caller.
     */
    public static final UrlConfig DEFAULT = createDefault();

    private static UrlConfig createDefault() {
        UrlConfig config = new UrlConfig();
        config.setCoinDetailUrl("https://withdraw.example/detail.html");
        config.setPhoneAuthUrl("https://withdraw.example/phoneAuth.html");
        config.setRecordUrl("https://withdraw.example/record.html");
        config.setMakeMoneyUrl("sampleapp://app.example/app/MainActivity");
        return config;
    }

    /**
     * 赚钱路径
     */
    @SerializedName("make_money")
    private String makeMoneyUrl;

    /**
     * 金币明细
     */
    @SerializedName("coin_detail")
    private String coinDetailUrl;

    /**
     * 提现记录
     */
    @SerializedName("record")
    private String recordUrl;

    /**
     * 手机号授权
     */
    @SerializedName("phone_auth")
    private String phoneAuthUrl;

    public String getMakeMoneyUrl() {
        return makeMoneyUrl;
    }

    public void setMakeMoneyUrl(String makeMoneyUrl) {
        this.makeMoneyUrl = makeMoneyUrl;
    }

    public String getCoinDetailUrl() {
        return coinDetailUrl;
    }

    public void setCoinDetailUrl(String coinDetailUrl) {
        this.coinDetailUrl = coinDetailUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getPhoneAuthUrl() {
        return phoneAuthUrl;
    }

    public void setPhoneAuthUrl(String phoneAuthUrl) {
        this.phoneAuthUrl = phoneAuthUrl;
    }
}
