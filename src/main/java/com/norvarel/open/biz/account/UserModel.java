/*
 * Immutable holder of a signed-in user's id, token, nickname, avatar and new-user flag; every
 * field is final and set only by the constructor, which stores values as given, null included.
 */
package com.norvarel.open.biz.account;

/** A signed-in user as the sign-in gives it; EMPTY stands for nobody. */
public class UserModel {
    /**
     * EMPTY uses empty strings rather than nulls, with newUser false. No equals is defined, so
     * comparing with EMPTY is by reference.
     */
    public static final UserModel EMPTY = new UserModel("", "", "", "", false);

    private final String userId;
    private final String token;
    private final String nickname;
    private final String avatar;
    private final boolean newUser;

    public UserModel(String userId, String token, String nickname, String avatar, boolean newUser) {
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
        this.newUser = newUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
