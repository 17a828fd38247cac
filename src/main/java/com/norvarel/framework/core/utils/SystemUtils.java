package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;

import java.io.File;

/** The app's own version and channel, and installing a downloaded apk. */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    private static PackageInfo getPackageInfo() {
        try {
            return App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /** The version name, "" when the manifest gives none. */
    public static String getVersionName() {
        String name = getPackageInfo().versionName;
        return name == null ? "" : name;
    }

    /** The fourth part of the version name ("3.2.1.7" gives 7), 0 when it has none. */
    public static int getAppSubVersion() {
        String[] parts = getVersionName().split("\\.");
        try {
            return parts.length > 3 ? Integer.parseInt(parts[3]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The distribution channel (dtu) the package was built for: its "dtu" meta-data, "" if none. */
    public static String getDtu(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object dtu = info.metaData == null ? null : info.metaData.get("dtu");
            return dtu == null ? "" : String.valueOf(dtu);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void installApk(Context context, String path) {
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The same provider authority as the web file chooser's.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dwebview.fileProvider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
