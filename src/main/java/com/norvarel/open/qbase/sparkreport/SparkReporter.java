package com.norvarel.open.qbase.sparkreport;

import com.norvarel.framework.core.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the launcher's time points; the last one (end) logs them all, each relative to the
 * first, and starts a new collection.
 */
public class SparkReporter {
    private static final String TAG = "SparkReporter";

    private static final Map<String, Long> times = new LinkedHashMap<>();

    public static void reportTime(String name, long time) {
        reportTime(name, time, false);
    }

    public static synchronized void reportTime(String name, long time, boolean end) {
        times.put(name, time);
        if (end) {
            long first = times.values().iterator().next();
            StringBuilder report = new StringBuilder("launcher");
            for (Map.Entry<String, Long> entry : times.entrySet()) {
                report.append(' ').append(entry.getKey()).append('=').append(entry.getValue() - first);
            }
            Logger.info(TAG, report.toString());
            times.clear();
        }
    }
}
