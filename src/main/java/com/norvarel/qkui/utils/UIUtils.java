package com.norvarel.qkui.utils;

import android.content.res.Resources;

/** Unit conversion for the UI kit. */
public class UIUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
