package com.norvarel.framework.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the app shows them. */
public final class DateFormatter {
    private DateFormatter() {
    }

    /**
     * How long before now the time was: under a minute "刚刚", then minutes, hours and days
     * ("5分钟前", "3小时前", "2天前"); from 30 days on, the date (yyyy-MM-dd).
     */
    public static String formatTimeSpan(Date now, Date time) {
        long seconds = (now.getTime() - time.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        if (seconds < 30L * 86400) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /** A length in seconds as minutes and seconds, "mm:ss" (75 gives "01:15"). */
    public static String formatDuration(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
