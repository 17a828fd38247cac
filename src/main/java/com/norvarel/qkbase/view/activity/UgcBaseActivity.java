/*
 * Base FragmentActivity that fixes the order of page setup and hands each step to a subclass hook.
 * onCreate adds the activity to the application's task list, sets mPageCmd unless layoutSkipped is
 * true and records a start time. It then runs initSavedInstanceState, doBeforeInit,
 * setupContentView, the status-bar setup, initWidgets, setListener and doAfterInit, in that order.
 * onResume and onPause keep activityShow and the resume timestamps current and notify
 * lifecycleListener. onDestroy removes the task entry, disposes disposables, unregisters from
 * EventBus and detaches the overlay. Each permission result goes to the callback stored under its
 * request code and then to PermissionHelper2.
 */
package com.norvarel.qkbase.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.web.support.FileChooser;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.utils.PermissionHelper2;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.norvarel.qkbase.view.activity.base.BaseActivityContract;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.norvarel.qukan.utils.statusbar.StatusBarConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class UgcBaseActivity extends FragmentActivity implements BaseActivityContract {
    /**
     * Filled from setCurrentPageCmd in onCreate only when layoutSkipped is false; layoutSkipped
     * must already be true before onCreate to skip both this and setContentView.
     */
    public int mPageCmd;
    /**
     * Refreshed from ServerTimeManager on every onResume.
     */
    public long serverResumeTime;//服务器时间
    /**
     * cpuStartTime is read in onCreate and cpuResumeTime in each onResume, both from
     * elapsedRealtime. That clock is monotonic and keeps counting through sleep, so differences
     * between them are durations, not wall-clock times.
     */
    public long cpuStartTime;
    public long cpuResumeTime;
    protected boolean enabled = true;
    protected boolean activityShow;
    protected ActivityStateListener lifecycleListener;
    protected boolean layoutSkipped = false;
    /**
     * Not created in this class; unDisposable does nothing while it is null.
     */
    io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Set by onUserLeaveHint and cleared in onResume, so it stays true from a user-initiated leave
     * until the next resume.
     */
    private boolean userLeaving;
    /**
     * Keyed by request code; an entry is read and then removed in onRequestPermissionsResult.
     */
    private SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();
    /**
     * overlayView and overlayParent are cleared together in removeOverlay, which acts only when
     * both are set.
     */
    private View overlayView;
    private ViewGroup overlayParent;

    @Override
    public void finish() {
        // The listener's onRelease runs before the base finish.
        if (lifecycleListener != null)
            lifecycleListener.onRelease();
        super.finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        userLeaving = true;
    }

    /**
     * host是否被用户离开
     */
    public boolean isUserLeave() {
        return userLeaving;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with exitFromTask in onDestroy.
        BaseApplication.getInstance().addToTask(this);

        if (!layoutSkipped) {
            mPageCmd = setCurrentPageCmd();
        }

        cpuStartTime = SystemClock.elapsedRealtime();
        initSavedInstanceState(savedInstanceState);
        // Setting this here makes activityShow true before the first onResume.
        setActivityShow(true);
        doBeforeInit();
        setupContentView();

        // The status bar is set up after the content view and before initWidgets. With the default
        // config, the flags come from the builder's defaults.
        StatusBarConfig statusBarConfig = this.getStatusBarConfig();
        if (statusBarConfig.statusBarEnabled) {
            StatusBarUtils.init(this);
            StatusBarUtils.setDarkText(this, statusBarConfig.darkFont);
            // Full screen takes precedence; colorBar is applied only when fullScreen is false.
            if (statusBarConfig.fullScreen) {
                StatusBarUtils.setFullScreen(this, true);
                StatusBarUtils.setFullScreen(this, statusBarConfig.barColor);
            } else if (statusBarConfig.colorBar) {
                StatusBarUtils.setDimBehind(this, statusBarConfig.barColor);
            }
        }

        initWidgets();
        setListener();
        doAfterInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressLint("ResourceType")
    protected void setupContentView() {
        // A layout id of 0 or less means the subclass supplies its own content, so setContentView
        // is skipped.
        if (getLayoutView() > 0 && !layoutSkipped) {
            setContentView(getLayoutView());
        }
    }

    /**
     * 初始化数据的方法
     */
    public void initSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 初始化之前调用
     */
    public void doBeforeInit() {
    }

    /**
     * 初始化组件
     */
    public void initWidgets() {
    }

    /**
     * 初始化组件后调用
     */
    public void doAfterInit() {
    }

    /**
     * 初始化事件
     */
    public void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        cpuResumeTime = SystemClock.elapsedRealtime();
        serverResumeTime = ServerTimeManager.getInstance().getServerTime();
        userLeaving = false;
        setActivityShow(true);
        if (lifecycleListener != null) {
            lifecycleListener.onShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActivityShow(false);
        // The keyboard is hidden through the focused view; nothing is done when no view has focus.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            KeyboardUtil.hideSoftInput(this, currentFocus);
        }
        if (lifecycleListener != null) {
            lifecycleListener.onHide();
        }
    }

    /**
     * 配置状态栏属性
     */
    public StatusBarConfig getStatusBarConfig() {
        // Builds a new default config on each call; subclasses override this to change the status
        // bar.
        return new StatusBarConfig.StatusBarConfigBuilder().build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().exitFromTask(this);
        unDisposable();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        removeOverlay();
        System.gc();
    }

    private void removeOverlay() {
        if (overlayParent != null && overlayView != null) {
            overlayParent.removeView(overlayView);
            // Both references are cleared so the destroyed activity no longer holds the view or
            // its parent.
            overlayParent = null;
            overlayView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FileChooser sees every result, whatever the request code, before the base class handles
        // it.
        FileChooser.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startActivity(Class<? extends Activity> activity) {
        this.startActivity(activity, null);
    }

    public void startActivity(Class<? extends Activity> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        // A null bundle starts the activity without extras; the same rule holds in
        // startActivity4Res.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity4Res(Class<? extends Activity> activity, int requestCode) {
        this.startActivity4Res(activity, requestCode, null);
    }

    public void startActivity4Res(Class<? extends Activity> activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public boolean getActivityShow() {
        return activityShow;
    }

    public void setActivityShow(boolean activityShow) {
        this.activityShow = activityShow;
    }

    public void dialogIsShow() {
    }

    public void dialogCancelClick() {
    }

    public void dialogConfirmClick() {
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        // A null intent is dropped silently instead of reaching the base class.
        if (intent != null) {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }

    public void unDisposable() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public static abstract class PermissionCallback {
        public void onPermissionsGranted() {
        }

        public void onPermissionsDenied(String[] deniedPermissions) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionCallback permissionCallback = permissionCallbacks.get(requestCode);
        if (permissionCallback != null) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // treated as all requested permissions being denied.
            if (grantResults.length == 0) {
                permissionCallback.onPermissionsDenied(permissions);
            } else {
                List<String> deniedPermissions = new ArrayList<>();
                // For example, permissions [A, B] with grants [GRANTED, DENIED] collect [B], so
                // onPermissionsDenied receives only B; onPermissionsGranted runs only when nothing
                // was denied.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    permissionCallback.onPermissionsGranted();
                } else {
                    permissionCallback.onPermissionsDenied(deniedPermissions.toArray(new String[0]));
                }
            }
        }
        // The callback is removed even when none was found, so each stored callback fires at most
        // once; PermissionHelper2 is called for every request code.
        permissionCallbacks.remove(requestCode);
        PermissionHelper2.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * onShow is called from onResume, onHide from onPause and onRelease from finish.
     */
    public interface ActivityStateListener {
        void onShow();

        void onHide();

        void onRelease();
    }
}
