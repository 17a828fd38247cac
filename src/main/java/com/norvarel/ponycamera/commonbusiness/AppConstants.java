/*
 * Works out the app's web addresses for each build flavor and its local storage paths. The static
 * block fills the path and URL fields once, when the class is first used, by calling the private
 * helpers and flavor getters below. qkRootDir has to be set before ponnyDir and shareDir because
 * both are built from it. Every URL getter compares BaseApplication.getCurrentFlavor() with "dev"
 * and "pre" and falls back to production for anything else. Each method brackets its body with
 * MethodBeat.i and MethodBeat.o under one number, and calls o on every return path.
 */
package com.norvarel.ponycamera.commonbusiness;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norvarel.open.common.base.BaseApplication;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AppConstants {
    /** System property naming the API base URL to use instead of the flavor's, e.g. http://127.0.0.1:8080. */
    public static final String API_PROPERTY = "ponycamera.api";
    /**
     * The app's internal files directory plus "/bottom/". The trailing separator lets callers
     * append a file name directly.
     */
    public static final String bottomDir;
    public static final String taskCenterUrl;
    public static final String personalUrl;
    /**
     * Unlike the other paths this field is not final, so it can be reassigned at run time. It
     * starts as the external storage path plus "/ponny/temp/".
     */
    public static String tempDir;
    public static final String qkRootDir;
    public static final String ponnyDir;

    /**
     * 默认分享数据保存目录
     */
    public final static String shareDir;

    static {
        MethodBeat.i(549);
        bottomDir = getFilesDirPath() + "/bottom/";
        // These fields keep the flavor seen at class load. Calling the getters again later reads
        // the flavor anew.
        taskCenterUrl = getTaskCenterUrl();
        personalUrl = getPersonalUrl();
        tempDir = Environment.getExternalStorageDirectory().getPath() + "/ponny/temp/";
        qkRootDir = getQkRootPath();
        // The date folder is fixed when the class loads and does not move on to a new day. Month
        // and day are zero padded, so month 1 day 12 ends in "0112" and month 11 day 2 in "1102".
        ponnyDir = qkRootDir + File.separator + buildDateFolderName() + File.separator;
        shareDir = qkRootDir + "/share/";
        MethodBeat.o(549);
    }

    public static String getTaskCenterUrl() {
        MethodBeat.i(540);
        Log.d( "QSConstants", "getDefaultH5TaskCenter: " + BaseApplication.getCurrentFlavor() );
        // equals is called on the literal, so a null flavor does not throw; it falls through to
        // the production URL.
        if ("dev".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(540);
            return "https://web-qa.example/web/task.html";
        } else if ("pre".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(540);
            return "https://web-pre.example/web/task.html";
        } else {
            MethodBeat.o(540);
            return "https://web.example/web/task.html";
        }
    }

    public static String getPersonalUrl() {
        MethodBeat.i(541);
        Log.d( "QSConstants", "getDefaultH5Personal: " + BaseApplication.getCurrentFlavor() );
        if ("dev".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(541);
            return "https://web-qa.example/web/my.html";
        } else if ("pre".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(541);
            return "https://web-pre.example/web/my.html";
        } else {
            MethodBeat.o(541);
            return "https://web.example/web/my.html";
        }
    }

    public static String getMedalUrl() {
        MethodBeat.i(542);
        Log.d( "QSConstants", "getDefaultH5Medal: " + BaseApplication.getCurrentFlavor() );
        if ("dev".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(542);
            return "https://web-qa.example/web/medal.html";
        } else if ("pre".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(542);
            return "https://web-pre.example/web/medal.html";
        } else {
            MethodBeat.o(542);
            return "https://web.example/web/medal.html";
        }
    }

    public static String getMakingUrl() {
        MethodBeat.i(543);
        Log.d( "QSConstants", "getDefaultH5Making: " + BaseApplication.getCurrentFlavor() );
        if ("dev".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(543);
            return "https://web-qa.example/web/create.html";
        } else if ("pre".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(543);
            return "https://web-pre.example/web/create.html";
        } else {
            MethodBeat.o(543);
            return "https://web.example/web/create.html";
        }
    }

    //api基础url配置
    public static String getApiBaseUrl() {
        // Every exit below calls MethodBeat.o(544) before returning, so the trace for this method
        // is closed on each branch.
        MethodBeat.i(544);
        // A set API_PROPERTY (the stub API server on localhost) wins over every flavor's host.
        if (System.getProperty(API_PROPERTY) != null) {
            MethodBeat.o(544);
            return System.getProperty(API_PROPERTY);
        } else if ("dev".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(544);
            return "http://172.25.128.50:8090";
        } else if ("pre".equals( BaseApplication.getCurrentFlavor() )) {
            MethodBeat.o(544);
            return "https://pre-api.example";
        } else {
            MethodBeat.o(544);
            return "https://api.example";
        }
    }

    @NonNull
    private static String getFilesDirPath() {
        MethodBeat.i(545);
        // Used only when reading the application instance or its files directory throws; any
        // exception selects this path.
        String def = "mnt" + File.separator + "sdcard" + File.separator + "ponnyCamera";
        String path;
        try {
            path = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            path = def;
        }
        MethodBeat.o(545);
        return path;
    }

    public static String buildDateFolderName() {
        MethodBeat.i(546);
        // Calendar.MONTH is zero-based, so 1 is added. January gives 01.
        String name = "ponny" + String.format( Locale.US, "%d%02d%02d", Calendar.getInstance().get( Calendar.YEAR ), Calendar.getInstance().get( Calendar.MONTH ) + 1, Calendar.getInstance().get( Calendar.DATE ) );
        MethodBeat.o(546);
        return name;
    }

    @NonNull
    private static String getQkRootPath() {
        MethodBeat.i(547);
        // Fallback for when the external storage lookup throws, mirroring the one in
        // getFilesDirPath.
        String def = "mnt" + File.separator + "sdcard" + File.separator + "qk";
        String path;
        try {
            // Built on external storage rather than the app's files directory, so the dated and
            // share folders under qkRootDir sit outside the app's private storage.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qk";
        } catch (Exception e) {
            path = def;
        }
        MethodBeat.o(547);
        return path;
    }

    public static String getShareBaseUrl() {
        MethodBeat.i(548);
        // Uses the same flavor mapping as the URL getters above, and an unknown or null flavor
        // gives the production link. A set API_PROPERTY wins here too.
        String url = System.getProperty(API_PROPERTY) != null ? System.getProperty(API_PROPERTY) :
                "dev".equals( BaseApplication.getCurrentFlavor() ) ? "http://test-links.example" :
                "pre".equals( BaseApplication.getCurrentFlavor() ) ? "https://pre-links.example" :
                        "https://links.example";
        MethodBeat.o(548);
        return url;
    }
}
