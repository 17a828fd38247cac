/*
 * Caches the display's pixel size and density in static fields. The first initMetrics call fills
 * them, and other code reads them directly after that.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenMetrics {
    public static int screenWidth;
    public static int screenHeight;
    public static int densityDpi;
    /**
     * Defaults to 1 so density scaling stays neutral before initMetrics runs. The int fields stay
     * 0 until then.
     */
    public static float density = 1;
    private static boolean initialized = false;

    public static void initMetrics(Activity activity){
        if(!initialized) {
            // The flag is set before reading, so later calls, even from another Activity, never
            // refresh the values.
            initialized = true;
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // From API 17, getRealMetrics reports the full display size. Older versions fall back
            // to getMetrics.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            densityDpi = metrics.densityDpi;
            density = metrics.density;
        }
    }
}
