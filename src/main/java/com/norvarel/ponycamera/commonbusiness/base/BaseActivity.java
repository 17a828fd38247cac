/*
 * Base activity that stays in the application's task list for its lifetime, tracks whether it is
 * in the foreground, and can make the screen swipe-to-close. Subclasses supply the layout and init
 * steps through ViewInitializer and overridable hooks. getStatusBarConfig decides both the status
 * bar setup and which swipe config is built. Swipe lock control goes through
 * slidrInterfaceWrapper, so it can be set at any time.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvarel.open.common.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.ponycamera.commonbusiness.utils.SlidrUtils;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.r0adkll.slidr.model.SlidrPosition;

/**
 * Base activity. onCreate runs, in order: swipe-back setup, saved state, doBeforeInit, layout,
 * status bar, initWidgets, setListener, doAfterInit; the steps after doBeforeInit only when it did
 * not finish the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewInitializer {

    /**
     * Set true in onCreate and onResume and false in onPause.
     */
    protected boolean activityShow;
    public BaseApplication mApp;
    /**
     * Passed to both swipe configs; it is null unless a subclass assigns it before configSlidr
     * runs.
     */
    protected com.r0adkll.slidr.model.SlidrListener slidrConfig;

    /**
     * 边缘滑动关闭配置
     */
    public static final float DISTANCE_THRESHOLD = 0.35f;
    /**
     * Distance threshold used only when EDGE is false.
     */
    public static final float DISTANCE_THRESHOLD_FOR_NOT_SIDE = .5f;
    public static final float VELOCITY_THRESHOLD = 5f;
    public static final float SCRIM_START_ALPHA = 0.8f;
    public static final float SCRIM_END_ALPHA = 0.0f;
    /**
     * Off by default; configSlidr runs early in onCreate, so a subclass must enable this before
     * that point, for example in a field initializer.
     */
    protected boolean swipeBackEnabled = false;
    /**
     * Tag for the log entry written as the last step of onCreate.
     */
    private static final String CREATED_TAG = BaseActivity.class.getName() + "created";

    public static final SlidrPosition POSITION = SlidrPosition.LEFT;
    /**
     * Created with the activity, so subclasses can call lock() or unlock() before the swipe
     * interface exists.
     */
    public final SlidrInterfaceWrapper slidrInterfaceWrapper = new SlidrInterfaceWrapper();
    /**
     * Evaluates to true in both branches, so the swipe configs use edge mode and
     * DISTANCE_THRESHOLD.
     */
    public final boolean EDGE = TextUtils.equals("0", "0") ? true : true;


    /**
     * Remembers the locked state, so lock()/unlock() calls made before the real interface is set
     * are applied once it arrives.
     */
    public static class SlidrInterfaceWrapper implements com.r0adkll.slidr.model.SlidrInterface {

        public com.r0adkll.slidr.model.SlidrInterface slidrInterface;
        /**
         * Starts unlocked, so a newly set interface gets unlock() unless lock() was called first.
         */
        private boolean locked;

        public void setSlidrInterface(com.r0adkll.slidr.model.SlidrInterface slidrInterface) {
            MethodBeat.i(742);
            // This replays the current state onto the new interface: lock() if locked, otherwise
            // unlock().
            if (slidrInterface != null) {
                if (locked) {
                    slidrInterface.lock();
                } else {
                    slidrInterface.unlock();
                }
            }
            // Stored after the replay; passing null drops the interface but keeps the flag.
            this.slidrInterface = slidrInterface;
            MethodBeat.o(742);
        }

        @Override
        public void lock() {
            MethodBeat.i(743);
            // Repeated lock() calls are ignored. The flag is set even when there is no interface yet.
            if (locked) {
                MethodBeat.o(743);
            } else {
                this.locked = true;
                if (this.slidrInterface == null) {
                    Log.e("SlidrInterfaceWrapper",
                            "lock: cannot find SlidrInterface,please check com.norvarel.qkbase.view.activity.BaseActivity::configSlidr() or initSlide() on your extends");
                    MethodBeat.o(743);
                    return;
                }
                this.slidrInterface.lock();
                MethodBeat.o(743);
            }
        }

        @Override
        public void unlock() {
            MethodBeat.i(744);
            // unlock() does something only when locked. With no interface, it just clears the flag.
            if (locked) {
                this.locked = false;
                if (this.slidrInterface == null) {
                    MethodBeat.o(744);
                    return;
                } else {
                    this.slidrInterface.unlock();
                    MethodBeat.o(744);
                    return;
                }
            }
            MethodBeat.o(744);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = BaseApplication.getInstance();
        // Registered before doBeforeInit can finish the screen; onDestroy removes it in that case
        // too.
        mApp.addToTask(this);
        setActivityShow(true);
        // configSlidr calls getStatusBarConfig before initLayout, so an override must not rely on
        // views.
        configSlidr();
        initSavedInstanceState(savedInstanceState);
        doBeforeInit();
        // A screen that finished in doBeforeInit (missing input) ends here.
        if (isFinishing()) {
            return;
        }
        initLayout();
        // The default builds a new options object on each call, so it is read once here and reused
        // below.
        RequestOptions statusConfig = getStatusBarConfig();
        // Nothing is done to the status bar unless showTitle is set; fullScreen takes precedence
        // over dimBehind when both are set.
        if (statusConfig.showTitle) {
            StatusBarUtils.init(this);
            StatusBarUtils.setCancelable(this, statusConfig.cancelable);
            if (statusConfig.fullScreen) {
                StatusBarUtils.setFullScreen(this, true);
                StatusBarUtils.setFullScreen(this, statusConfig.theme);
            } else if (statusConfig.dimBehind) {
                StatusBarUtils.setDimBehind(this, statusConfig.theme);
            }
        }
        initWidgets();
        setListener();
        doAfterInit();
        Logger.log(CREATED_TAG, this.getClass().getName());
    }

    public void initSavedInstanceState(Bundle savedInstanceState) {
    }

    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder().build();
    }

    public void doBeforeInit() {
    }

    @SuppressLint("ResourceType")
    protected void initLayout() {
        // A layout id of zero or less skips setContentView and leaves the content to the subclass.
        if (getLayoutView() > 0) {
            setContentView(getLayoutView());
        }
    }

    protected void configSlidr() {
        if (!swipeBackEnabled) return;
        // With showTitle, setupSlidr builds a config with only the primary color; otherwise
        // primary_dark is added as the secondary color. Both hand the makeSlidable result to the
        // wrapper.
        if (getStatusBarConfig().showTitle) {
            setupSlidr();
        } else {
            int primaryColor = getResources().getColor(R.color.primary);
            int secondaryColor = getResources().getColor(R.color.primary_dark);
            com.r0adkll.slidr.model.SlidrConfig config = new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).scrimColor(Color.BLACK).position(POSITION).scrimStartAlpha(SCRIM_START_ALPHA).scrimEndAlpha(SCRIM_END_ALPHA).velocityThreshold(VELOCITY_THRESHOLD)
                    .distanceThreshold(EDGE ? DISTANCE_THRESHOLD : DISTANCE_THRESHOLD_FOR_NOT_SIDE).edge(EDGE).listener(slidrConfig).build();
            if (slidrInterfaceWrapper != null) {
                slidrInterfaceWrapper.setSlidrInterface(SlidrUtils.makeSlidable(this, config));
            } else {
                SlidrUtils.makeSlidable(this, config);
            }
        }
    }

    protected void setupSlidr() {
        int primaryColor = getResources().getColor(R.color.primary);
        com.r0adkll.slidr.model.SlidrConfig config = new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).scrimColor(Color.BLACK).position(POSITION).scrimStartAlpha(SCRIM_START_ALPHA).scrimEndAlpha(SCRIM_END_ALPHA).velocityThreshold(VELOCITY_THRESHOLD)
                .distanceThreshold(EDGE ? DISTANCE_THRESHOLD : DISTANCE_THRESHOLD_FOR_NOT_SIDE).edge(EDGE).listener(slidrConfig).build();
        if (slidrInterfaceWrapper != null) {
            slidrInterfaceWrapper.setSlidrInterface(SlidrUtils.makeSlidable(this, config));
        } else {
            SlidrUtils.makeSlidable(this, config);
        }
    }

    /**
     * Matches the View-argument signature of an XML onClick handler; it finishes the activity
     * whatever view was clicked.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mApp.exitFromTask(this);
    }

    public boolean getActivityShow() {
        return activityShow;
    }

    public void setActivityShow(boolean show) {
        activityShow = show;
    }

    @Override
    protected void onPause() {
        super.onPause();

        setActivityShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setActivityShow(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
