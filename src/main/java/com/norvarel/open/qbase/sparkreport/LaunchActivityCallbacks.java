package com.norvarel.open.qbase.sparkreport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Continues the launch measure up to the first activity: marks its creation and its first resume,
 * reports, and then stops listening.
 */
public class LaunchActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LaunchTracker.mark("activity_create");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LaunchTracker.mark("activity_resume");
        LaunchTracker.report(activity.getApplication());
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
