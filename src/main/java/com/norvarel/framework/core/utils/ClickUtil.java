package com.norvarel.framework.core.utils;

import android.os.SystemClock;

/**
 * Tells a repeated click apart: true when the same view (by id, -1 for any) was last let through
 * less than the interval ago. A click let through starts a new interval.
 */
public class ClickUtil {

    private static final long DEFAULT_INTERVAL = 500;

    private static long lastClickTime;
    private static int lastClickId;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && viewId == lastClickId && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        lastClickId = viewId;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static boolean isFastClick(int viewId) {
        return isFastDoubleClick(viewId);
    }

    public static boolean isFastClick(int viewId, long interval) {
        return isFastDoubleClick(viewId, interval);
    }
}
