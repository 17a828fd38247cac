/*
 * Counts started activities: going from zero to one logs foreground, and going from one to zero
 * logs background. Switching between the app's own activities logs nothing, because the next
 * activity starts before the previous one stops.
 */
package com.norvarel.open.qbase.applifecycle;

import android.app.Activity;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.platform.datatracker.lifecycle.ActivityLifecycleCallbacksAdapter;

/** Follows the started activities and logs when the app comes to the foreground or leaves it. */
public class AppLifeBroker extends ActivityLifecycleCallbacksAdapter {
    private static final String TAG = "AppLifeBroker";

    private static final AppLifeBroker instance = new AppLifeBroker();

    private int startedCount;

    public static AppLifeBroker getInstance() {
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            Logger.info(TAG, "app in foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            Logger.info(TAG, "app in background");
        }
    }
}
