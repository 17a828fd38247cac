package com.norvarel.open.qbase.sparkreport;

import android.app.Application;
import android.os.SystemClock;

import com.norvarel.framework.core.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Measures the cold start: each mark records the milliseconds since the previous mark (the first
 * since start()), and report logs them with the total.
 */
public class LaunchTracker {
    private static final String TAG = "LaunchTracker";

    private static final Map<String, Long> marks = new LinkedHashMap<>();
    private static long startTime;
    private static long lastTime;

    public static synchronized void start() {
        marks.clear();
        startTime = lastTime = SystemClock.uptimeMillis();
    }

    public static synchronized void mark(String name) {
        long now = SystemClock.uptimeMillis();
        marks.put(name, now - lastTime);
        lastTime = now;
    }

    public static synchronized void report(Application application) {
        Logger.info(TAG, application.getApplicationInfo().processName + " launch " + marks
                + " total " + (lastTime - startTime) + " ms");
    }
}
