package com.sdk.plus.device;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.sdk.plus.context.RuntimeInfo;

/** Permission and package checks on the SDK's context. */
final class PermissionUtils {

    static boolean hasPermission(String permission) {
        return RuntimeInfo.context != null
                && RuntimeInfo.context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** From API 30 on, other apps' packages are listed only with QUERY_ALL_PACKAGES. */
    static boolean canListPackages() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || hasPermission("android.permission.QUERY_ALL_PACKAGES");
    }

    /** Whether the package of that name is installed. */
    static boolean isDetected(String packageName) {
        try {
            RuntimeInfo.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
