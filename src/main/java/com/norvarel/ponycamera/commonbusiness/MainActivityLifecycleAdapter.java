/*
 * Lets MainActivity serve as an ActivityHandler. handle passes the activity and its saved state to
 * MainActivity.resolveTargetTab and returns that boolean unchanged as the handled result, between
 * MethodBeat trace calls.
 */
package com.norvarel.ponycamera.commonbusiness;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.ponycamera.commonbusiness.extension.ActivityHandler;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class MainActivityLifecycleAdapter implements ActivityHandler {

    private final MainActivity mainActivity;

    MainActivityLifecycleAdapter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean handle(Activity activity, Bundle savedInstanceState) {
        MethodBeat.i(1529);
        boolean handled = mainActivity.resolveTargetTab(activity, savedInstanceState);
        MethodBeat.o(1529);
        return handled;
    }
}
