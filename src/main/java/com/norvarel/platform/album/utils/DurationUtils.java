/*
 * Formats a millisecond duration as minutes and seconds, or as hours, minutes and seconds once it
 * reaches an hour. formatDuration first builds a full HH:MM:SS.mmm string from twoDigits and
 * threeDigits. trimHourPrefix then cuts the milliseconds and, for durations under an hour, the
 * hour field.
 */
package com.norvarel.platform.album.utils;

public class DurationUtils {
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int second = duration / 1000;
        int minute = second / 60;
        int millisecond = duration % 1000;


        String format;
        String thirdNum, fourthNum;
        // For 75500 ms, second is 75 and minute is 1, so the middle branch builds 00:01:15.500,
        // which trims to 01:15.
        if (second < 60) {
            thirdNum = twoDigits(second);
            fourthNum = threeDigits(millisecond);
            format = "00:00:" + thirdNum + "." + fourthNum;
        } else if (minute < 60) {
            thirdNum = twoDigits(minute);
            fourthNum = twoDigits(second % 60);
            format = "00:" + thirdNum + ":" + fourthNum + "." + threeDigits(millisecond);
        } else {
            // Hours are minute / 60 with no upper cap; 3723000 ms gives 01:02:03.000, which trims
            // to 01:02:03.
            int firstNum = minute / 60;
            thirdNum = twoDigits(firstNum);
            fourthNum = twoDigits(minute % 60);
            String secondNum = twoDigits(second - 3600 * firstNum - 60 * (minute % 60));
            format = thirdNum + ":" + fourthNum + ":" + secondNum + "." + threeDigits(millisecond);
        }

        return trimHourPrefix(format);
    }

    // Drops the milliseconds and, when the hour part is "00", the hours too
    public static String trimHourPrefix(String duration) {
        duration = duration.split("\\.")[0];
        String[] durs = duration.split("\\:");
        if (durs[0].equals("00")) {
            return durs[1] + ":" + durs[2];
        }
        return duration;
    }

    /**
     * Values of 10 or more, and negative values, are returned without padding.
     */
    public static String twoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else return value + "";
    }

    public static String threeDigits(int value) {
        if (value >= 0 && value < 10) {
            return "00" + Integer.toString(value);
        } else if (value >= 10 && value < 100) {
            return "0" + Integer.toString(value);
        } else return value + "";
    }
}
