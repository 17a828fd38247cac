/*
 * Wraps runtime permission calls. Below API 23 (M), requests are skipped and hasPermission returns
 * true, since permissions there are granted at install. From M on, it calls the Activity's
 * requestPermissions and checkSelfPermission, and results arrive in the Activity's
 * onRequestPermissionsResult with the given requestCode.
 */
package com.norvarel.framework.web.support;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper2 {

    public static void requestPermission(Activity activity, int requestCode, String permission) {
        requestPermissions(activity, requestCode, new String[] {permission});
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean hasPermission(Activity activity, String permission) {
        boolean result = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                result = false;
            }
        }
        return result;
    }
}
