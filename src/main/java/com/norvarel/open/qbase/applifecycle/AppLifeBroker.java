package com.norvarel.open.qbase.applifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norvarel.framework.core.log.Logger;

/** Follows the started activities and logs when the app comes to the foreground or leaves it. */
public class AppLifeBroker implements Application.ActivityLifecycleCallbacks {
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

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
