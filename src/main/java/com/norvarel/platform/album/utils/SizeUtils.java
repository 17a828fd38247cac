/*
 * Turns byte counts into megabyte or kilobyte figures by BigDecimal division to two decimals,
 * rounded up, and forwards toasts to MsgUtils with the application context.
 */
package com.norvarel.platform.album.utils;

import android.content.Context;

import com.norvarel.qukan.ui.common.MsgUtils;

import java.math.BigDecimal;

public class SizeUtils {
    public static String formatSize(long size) {
        BigDecimal bigDecimal = new BigDecimal(size);
        BigDecimal mbDecimal = new BigDecimal(1024 * 1024);
        // rounding mode 0 is BigDecimal.ROUND_UP
        float value = bigDecimal.divide(mbDecimal, 2, 0).floatValue();
        // Sizes of exactly 1 MB or less are shown in KB: 1048576 bytes divides to 1.0, which is
        // not above 1, so the result is 1024.0KB.
        if (value > 1) {
            return value + "MB";
        } else {
            return bigDecimal.divide(new BigDecimal(1024), 2, 0).floatValue() + "KB";
        }
    }

    public static void showToast(Context context, String content) {
        MsgUtils.showToast(context.getApplicationContext(), content);
    }

    public static float bytesToMb(long bytes) {
        BigDecimal bigDecimal = new BigDecimal(bytes);
        BigDecimal mbDecimal = new BigDecimal(1024 * 1024);
        // Uses the same rounding as formatSize; for example, 1500000 bytes gives 1.44.
        return bigDecimal.divide(mbDecimal, 2, 0).floatValue();
    }
}
