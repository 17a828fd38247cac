// Stand-in for the entry of the maker's sign-in SDK (WeChat / phone sign-in screens): no sign-in
// screen opens and nobody is signed in.
package com.norvarel.open.biz.login.ui;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;

/**
 * Entry to the maker's WeChat / phone sign-in. That sign-in service is not available, so no sign-in
 * screen opens and nobody is signed in: a callback is never told of a sign-in, and a screen
 * waiting for a result gets none. Signing out works on the stored account.
 */
public class LoginUiKit {
    private static final String TAG = "LoginUiKit";

    private static final LoginUiKit instance = new LoginUiKit();

    public static LoginUiKit getInstance() {
        return instance;
    }

    public void toLogin(Context context, String loginType) {
        Logger.warn(TAG, "sign-in " + loginType + " is not available");
    }

    public void toLoginForResult(Activity activity, String loginType, boolean flag, int requestCode) {
        toLogin(activity, loginType);
    }

    /** The callback only hears of a sign-in, so it is not called. */
    public void toLoginWithCallback(Context context, String loginType, LoginCallback callback) {
        toLogin(context, loginType);
    }

    public static void logout(BaseApplication application, String token) {
        AccountManager.clear();
    }
}
