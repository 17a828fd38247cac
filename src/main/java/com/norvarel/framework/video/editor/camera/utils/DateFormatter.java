/*
 * Formats the current time with the given pattern and the device's default locale. A new formatter
 * is built on each call, so no formatter is shared between threads; an invalid pattern makes the
 * SimpleDateFormat constructor throw.
 */
package com.norvarel.framework.video.editor.camera.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatCurrentTime(String pattern) {


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date current = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(current);
    }
}
