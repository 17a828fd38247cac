/*
 * Sets a window's system UI flags in one call. Layout always stays stable, a transparent status
 * bar also lets content run under the bar, and dark text adds the light-status-bar style.
 */
package com.norvarel.feed.video.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Lays a screen under a transparent status bar, with light or dark status bar text. */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static void setup(Activity activity, boolean transparentStatusBar, boolean darkText) {
        Window window = activity.getWindow();
        // setSystemUiVisibility replaces all flags at once, so any flag not collected here is
        // cleared.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
