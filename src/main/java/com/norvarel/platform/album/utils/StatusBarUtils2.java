package com.norvarel.platform.album.utils;

import android.app.Activity;
import android.graphics.Color;

import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;

/**
 * The album screens' status bar: drawn by the window, white, with dark text.
 */
public class StatusBarUtils2 {

    public static void init(Activity activity) {
        StatusBarUtils.init(activity);
        StatusBarUtils.setStatusBarColor(activity, Color.WHITE);
        StatusBarUtils.setDarkText(activity, true);
    }
}
