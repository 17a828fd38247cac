// Stand-in for the maker's sign-in SDK (com.norvarel.open.biz.login): a WeChat auth's user, as
// WeChat's user info answer gives it.
package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;

public class WxAuthResult {
    @SerializedName("user_info")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private String openid;
        private String unionid;
        private String nickname;
        private int sex;
        private String headimgurl;

        public String getUnionId() {
            return unionid;
        }

        public String getOpenId() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getHeadImgUrl() {
            return headimgurl;
        }
    }
}
