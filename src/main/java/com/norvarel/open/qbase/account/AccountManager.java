package com.norvarel.open.qbase.account;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.common.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user, stored as JSON in the app preferences (MMKV). A user with a token is signed
 * in. Saving or clearing posts a LoginEvent when it signs a user in or out.
 */
public class AccountManager {
    private static final String KEY_USER = "key_account_user";

    /** The stored user, or UserModel.EMPTY; never null. */
    public static UserModel getUser() {
        UserModel user = JSONUtils.fromJson(PreferenceUtils.getString(KEY_USER), UserModel.class);
        return user != null ? user : UserModel.EMPTY;
    }

    public static void saveUser(UserModel user) {
        boolean wasLoggedIn = isLogin();
        PreferenceUtils.putString(KEY_USER, user == null ? "" : JSONUtils.toJson(user));
        notifyChange(wasLoggedIn);
    }

    public static void clear() {
        boolean wasLoggedIn = isLogin();
        PreferenceUtils.putString(KEY_USER, "");
        notifyChange(wasLoggedIn);
    }

    private static void notifyChange(boolean wasLoggedIn) {
        if (isLogin() != wasLoggedIn) {
            EventBus.getDefault().post(new LoginEvent(LoginEvent.STATUS_SUCCESS,
                    wasLoggedIn ? LoginEvent.TYPE_LOGOUT : LoginEvent.TYPE_LOGIN));
        }
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static String getToken() {
        return getUser().getToken();
    }

    public static String getUserId() {
        return getUser().getUserId();
    }

    /** The user id, under the name the push binding uses. */
    public static String getUid() {
        return getUserId();
    }

    /** The user id, under the name the ad requests use. */
    public static String getMemberId() {
        return getUserId();
    }

    public static String getNickname() {
        return getUser().getNickname();
    }
}
