/*
 * Wraps the account and login-UI libraries. Login state is judged by whether AccountManager holds
 * a non-empty token, and the start methods open the login screen. The checkLogin overloads chain
 * down to the four-argument form, filling in doLogin true, bundle null and request code -1 as
 * defaults. The three start methods pick the entry name by the same stored-preference rule. They
 * differ only in whether they pass a callback or a request code. Logout informs the login kit
 * first, then resets the stored user.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.LoginCallback;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.open.qbase.account.AccountManager;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class LoginHelper {

    /**
     * 判断是否已经登录
     *
     * @param context
     * @return
     */
    public static boolean checkLogin(Context context) {
        // Same as checkLogin(context, true): a logged-out user is sent to the login screen.
        MethodBeat.i(1242);
        boolean loggedIn = checkLogin(context, true);
        MethodBeat.o(1242);
        return loggedIn;
    }


    /**
     * 判断是否已经登录
     *
     * @param context
     * @param doLogin 如果没有登录，自动触发登录
     * @return true: 已经登录 false: 未登录
     */
    public static boolean checkLogin(Context context, boolean doLogin) {
        MethodBeat.i(1243);
        boolean loggedIn = checkLogin(context, doLogin, null);
        MethodBeat.o(1243);
        return loggedIn;
    }


    /**
     * 判断是否已经登录
     *
     * @param context
     * @param doLogin 如果没有登录，自动触发登录
     * @param bundle  传递参数
     * @return true: 已经登录 false: 未登录
     */
    public static boolean checkLogin(Context context, boolean doLogin, Bundle bundle) {
        MethodBeat.i(1244);
        // -1 means "no request code", which the four-argument form handles with a plain
        // startLogin.
        boolean loggedIn = checkLogin(context, doLogin, bundle, -1);
        MethodBeat.o(1244);
        return loggedIn;
    }

    /**
     * 判断是否已经登录
     *
     * @param context
     * @param doLogin 如果没有登录，自动触发登录
     * @param bundle  传递参数
     * @return true: 已经登录 false: 未登录
     */

    public static boolean checkLogin(Context context, boolean doLogin, Bundle bundle, int requestCode) {
        MethodBeat.i(1245);
        // A null token also counts as logged out, because TextUtils.isEmpty treats null as empty.
        boolean logined = !TextUtils.isEmpty(getToken());
        // The login UI opens only when the user is logged out and doLogin is set. The return value
        // is still the state from before the login starts. An activity with a request code (not -1)
        // gets the result; the sign-in entry takes no bundle.
        if (!logined && doLogin) {
            if (requestCode != -1 && context instanceof Activity) {
                startLoginForResult((Activity) context, requestCode);
            } else {
                startLogin(context);
            }
        }
        MethodBeat.o(1245);
        return logined;
    }


    /**
     * 启动登录
     */
    public static void startLogin(Context context) {
        MethodBeat.i(1246);
        // A null context opens nothing.
        if (context == null) {
            MethodBeat.o(1246);
            return;
        }
        // The preference defaults to true when unset. True picks the "wechat_login" entry and
        // false picks "tel_login". startLoginWithCallback and startLoginForResult use the same
        // rule.
        if (PreferenceUtils.getBoolean("default_login_type_phone_set", true)) {
            LoginUiKit.getInstance().toLogin(context, "wechat_login");
        } else {
            LoginUiKit.getInstance().toLogin(context, "tel_login");
        }
        MethodBeat.o(1246);
    }


    /**
     * 启动登录
     */
    public static void startLoginWithCallback(Context context, LoginCallback callback) {
        MethodBeat.i(1247);
        if (context == null) {
            MethodBeat.o(1247);
            return;
        }
        if (PreferenceUtils.getBoolean("default_login_type_phone_set", true)) {
            // The callback is handed to the login kit as is; nothing in this method invokes it.
            LoginUiKit.getInstance().toLoginWithCallback(context, "wechat_login", callback);
        } else {
            LoginUiKit.getInstance().toLoginWithCallback(context, "tel_login", callback);
        }
        MethodBeat.o(1247);
    }

    /**
     * 启动登录
     */
    public static void startLoginForResult(Activity activity, int requestCode) {
        MethodBeat.i(1248);
        // A null activity opens nothing.
        if (activity == null || !(activity instanceof Activity)) {
            MethodBeat.o(1248);
            return;
        }
        if (PreferenceUtils.getBoolean("default_login_type_phone_set", true)) {
            LoginUiKit.getInstance().toLoginForResult(activity, "wechat_login", false, requestCode);
        } else {
            LoginUiKit.getInstance().toLoginForResult(activity, "tel_login", false, requestCode);
        }
        MethodBeat.o(1248);
    }

    public static void logout() {
        MethodBeat.i(1249);
        // The logout call gets the token as it stands before saveUser and clear run.
        LoginUiKit.logout(BaseApplication.getInstance(), getToken());
        AccountManager.saveUser(UserModel.EMPTY);
        AccountManager.clear();
        MethodBeat.o(1249);
    }

    public static String getToken() {
        MethodBeat.i(1250);
        String token = AccountManager.getToken();
        MethodBeat.o(1250);
        return token;
    }

    public static String getNickname() {
        MethodBeat.i(1251);
        String nickname = AccountManager.getUser().getNickname();
        MethodBeat.o(1251);
        return nickname;
    }

    public static UserModel getCurrentUser() {
        MethodBeat.i(1252);
        UserModel user = AccountManager.getUser();
        MethodBeat.o(1252);
        return user;
    }

    public static String getUserId() {
        MethodBeat.i(1253);
        // With no stored user, "" is returned instead of null.
        if (AccountManager.getUser() != null) {
            String userId = AccountManager.getUser().getUserId();
            MethodBeat.o(1253);
            return userId;
        }
        MethodBeat.o(1253);
        return "";
    }
}
