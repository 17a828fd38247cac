/*
 * Answers app-state questions for other screens: the current login token, whether a login is
 * needed (opening the login UI if so), whether the app is in the background or foreground, and a
 * stored "pure version" flag. Login state comes from LoginHelper and AccountManager. Foreground
 * checks use the system task list or the application's top activity. The flag is read from MMKV
 * storage. Each method pairs MethodBeat.i and MethodBeat.o with the same id on every return path.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class AppStateUtils {

    /**
     * The context is only checked for null, which yields ""; otherwise the token comes straight
     * from LoginHelper.getToken().
     */
    public static String getToken(Context context) {
        MethodBeat.i(1260);
        if (context == null) {
            MethodBeat.o(1260);
            return "";
        }
        String token = LoginHelper.getToken();
        MethodBeat.o(1260);
        return token;
    }

    /**
     * @param context
     * @return : true 需要登录
     */
    public static boolean requireLogin(Context context) {
        // A null context returns false and opens nothing. When the user is logged out, the login
        // UI opens with the "wechat_login" entry regardless of any stored preference. True is
        // returned as soon as the UI is launched, not after the user signs in.
        MethodBeat.i(1261);
        if (context == null) {
            MethodBeat.o(1261);
            return false;
        }
        if (!AccountManager.isLogin()) {
            LoginUiKit.getInstance().toLogin(context, "wechat_login");
            MethodBeat.o(1261);
            return true;
        } else {
            MethodBeat.o(1261);
            return false;
        }
    }

    /**
     * @param context
     * @return true 在后台
     */
    public static boolean isAppInBackground(Context context) {
        MethodBeat.i(1262);
        // Only the top activity of the most recent task is inspected, and the result is true only
        // when it belongs to another package. An empty task list, a null context or any exception
        // falls through to false, so a failure reads as foreground.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
            if (!runningTaskInfoList.isEmpty()) {
                ComponentName componentName = runningTaskInfoList.get(0).topActivity;
                String packageName = componentName.getPackageName();
                if (!packageName.equals(context.getPackageName())) {
                    MethodBeat.o(1262);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(1262);
        return false;
    }

    /**
     * @return true in foreground, false in background
     */
    public static boolean isAppForeground() {
        MethodBeat.i(1263);
        if (BaseApplication.getInstance() != null) {
            Activity activity = BaseApplication.getInstance().getTaskTop();
            if (activity != null) {
                // A BaseActivity on top counts as foreground with no further check. Any other top
                // activity defers to AndroidProcesses.isMyProcessInTheForeground().
                if (activity instanceof BaseActivity) {
                    MethodBeat.o(1263);
                    return true;
                }
                boolean foreground = AndroidProcesses.isMyProcessInTheForeground();
                MethodBeat.o(1263);
                return foreground;
            }
        }
        // No application instance, or no top activity, counts as not in the foreground.
        MethodBeat.o(1263);
        return false;
    }
    
    public static boolean isPureVersion() {
        MethodBeat.i(1264);
        // An unset key reads as false.
        boolean pureVersion = MmkvUtil.getInstance().getBoolean("key_pure_version", false);
        MethodBeat.o(1264);
        return pureVersion;
    }
}
