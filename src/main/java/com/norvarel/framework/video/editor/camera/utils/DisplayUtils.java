/*
 * Converts dp to pixels with the display density and reads the screen width in pixels.
 */
package com.norvarel.framework.video.editor.camera.utils;

import android.content.Context;

/**
 * Screen size and dp conversion for the video cut strip.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which becomes 28.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
