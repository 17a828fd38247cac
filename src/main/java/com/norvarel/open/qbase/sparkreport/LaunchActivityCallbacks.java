package com.norvarel.open.qbase.sparkreport;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.platform.datatracker.lifecycle.ActivityLifecycleCallbacksAdapter;

/**
 * Continues the launch measure up to the first activity: marks its creation and its first resume,
 * reports, and then stops listening.
 */
public class LaunchActivityCallbacks extends ActivityLifecycleCallbacksAdapter {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LaunchTracker.mark("activity_create");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LaunchTracker.mark("activity_resume");
        LaunchTracker.report(activity.getApplication());
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}
