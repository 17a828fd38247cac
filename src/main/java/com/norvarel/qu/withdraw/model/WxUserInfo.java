/*
 * Holds a WeChat user's app id, open and union ids, nickname, avatar url and sex under Gson names.
 * An instance is either built empty or copied from a WxAuthResult.
 */
package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class WxUserInfo  {
    @SerializedName("wx_app_id")
    private String wxAppId;

    @SerializedName("openid")
    private String openId;

    @SerializedName("unionid")
    private String unionId;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headimgurl")
    private String headImgUrl;

    @SerializedName("sex")
    private String sex;

    public WxUserInfo() {
    }

    public WxUserInfo(com.norvarel.open.biz.login.model.WxAuthResult loginInfo) {
        MethodBeat.i(1746);
        // Fields are copied in the written order with wxAppId first, so a null loginInfo still
        // leaves the app id set if getAppId returned normally.
        try {
            this.wxAppId = com.norvarel.open.biz.login.WxAuth.getInstance().getAppId();
            com.norvarel.open.biz.login.model.WxAuthResult.UserInfo userInfo = loginInfo.getUserInfo();
            this.openId = userInfo.getOpenId();
            this.unionId = userInfo.getUnionId();
            this.nickname = userInfo.getNickname();
            this.headImgUrl = userInfo.getHeadImgUrl();
            // Concatenation stores whatever getSex() returns as text, so sex is serialized as a JSON
            // string.
            this.sex = userInfo.getSex() + "";
        } catch (Throwable th) {
        }
        MethodBeat.o(1746);
    }
}
