/*
 * Installs itself as the process-wide uncaught exception handler. When a thread dies, it gathers
 * the app version and Build fields into a shared map and writes them, with the stack trace, to a
 * per-day log file on external storage. It then either hands the throwable to the handler that was
 * installed before it or kills the process. init must run first, because it supplies the
 * Application used to read package info and records the previous handler to fall back on.
 */
package com.norvarel.framework.core.exception;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.norvarel.framework.core.common.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Default uncaught exception handler that writes crash logs to external storage.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was installed before init replaced it; null if none was set, in which case
     * uncaughtException kills the process itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance = new CrashHandler();

    private Application application;

    /**
     * Filled by collectDeviceInfo and read by saveCrashLog; entries are only added or overwritten,
     * never cleared.
     */
    private Map<String, String> deviceInfo = new HashMap();

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        return instance;
    }

    public void init(Application ctx) {
        this.application = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false in every case, so the previous handler is called whenever
        // one existed, and the process is killed here only when there was none.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(application);
        saveCrashLog(ex);
        return false;
    }

    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reads every declared field of Build through reflection; get(null) works only for static
        // fields, and a field that throws, such as an instance field or one whose value is null,
        // is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    private String saveCrashLog(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        sb.append("\n");

        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            fileName = getCrashFileName(timestamp);
            String time = dateFormat.format(new Date(timestamp));
            // The header is inserted at index 0 after the body is built, so it carries the same
            // timestamp that produced the file name.
            sb.insert(0, time + "  stamp:" + timestamp + "\n");

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = AppDirs.root + "/qk/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Opened in append mode, so every crash on the same day adds to one file.
                FileOutputStream fos = new FileOutputStream(path + fileName, true);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            // The name is returned even when storage is not mounted and nothing was written; the
            // result is null only if building or writing threw.
            return fileName;
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }

    public static String getCrashFileName(long ts) {
        // Keeps the first ten characters of the yyyy-MM-dd-HH-mm-ss pattern, the year, month and
        // day, so the name changes once per day.
        return "crash-" + dateFormat.format(new Date(ts)).substring(0, 10) + ".log";
    }
}
