package com.norvarel.qu.open.single.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Package queries. */
public class PackageUtil {

    /** Whether the package is installed on the device. */
    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
