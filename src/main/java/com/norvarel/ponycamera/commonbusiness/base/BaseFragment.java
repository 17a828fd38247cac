/*
 * Fragment base that logs each visible and paused transition under the page name, keeps the host
 * activity, and recycles the root view when destroyed. By default it uses no EventBus, ignores
 * arguments and does not consume the back key.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.utils.ViewRecycler;

public abstract class BaseFragment<P extends Presenter> extends AgileFragment<P> {

    private boolean loadedFlag = false;

    @Override
    public void initArguments(Bundle args) {

    }

    protected Activity activity = null;

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // TextUtils.isEmpty also covers null, so a missing page name just skips the log line.
        if (!TextUtils.isEmpty(getPageName())) {
            Logger.log("Fragment", getPageName() + "->onFragmentPause");
        }
    }

    @Override
    public void onFragmentVisible(boolean isFirstVisible, boolean viewDestroyed) {
        super.onFragmentVisible(isFirstVisible, viewDestroyed);

        if (!TextUtils.isEmpty(getPageName())) {
            Logger.log("Fragment", getPageName() + "->onFragmentResume");
        }
    }

    @NonNull
    public abstract String getPageName();

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context to BaseActivity, so attaching to any other host throws
        // ClassCastException.
        this.activity = (BaseActivity) context;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy has detached the presenter and unregistered EventBus.
        if (rootView != null) {
            ViewRecycler.recycle(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
