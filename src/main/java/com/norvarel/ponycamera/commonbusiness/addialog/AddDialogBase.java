/*
 * Supplies the window setup and lifecycle reporting shared by the concrete dialogs. The
 * constructor sets the window animation and a transparent status bar, ties cancelability to
 * autoDismiss, then calls the subclass hooks initViews and initData. show, hide, dismiss and
 * cancel call through to Dialog and then notify the optional lifecycleListener and stateListener,
 * and show and dismiss do nothing while the owning activity is missing, finishing or destroyed.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.ponycamera.commonbusiness.R;

public abstract class AddDialogBase extends AddDialog {

    protected TextView messageView;
    protected TextView buttonView;
    protected TextView titleView;

    public AddDialogBase(Builder builder) {
        // super(builder) copies every builder field first, so the hooks called below can read
        // them; those hooks run before the subclass's own field initializers and constructor body,
        // so subclass fields still hold default values inside them.
        super(builder);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        makeStatusBarTransparent();
        setCancelable(autoDismiss);
        setCanceledOnTouchOutside(autoDismiss);
        initViews();
        initData();
    }

    private void makeStatusBarTransparent() {
        // From API 21 the decor view lays out behind the status bar and the window paints that bar
        // transparent; older versions can only request a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start applies centered, full-size layout parameters and zero decor padding to the
        // owning activity's window.
        if (null != activity) {
            final Window window = activity.getWindow();
            if (null != window) {
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.gravity = Gravity.CENTER;
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                window.setAttributes(wl);
            }
        }
    }

    @Override
    public void show() {
        // isDestroyed exists only from API 17, hence the version check; for a missing, finishing
        // or destroyed activity both the show and the listener callbacks are skipped.
        if (null == activity || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        super.show();
        if (lifecycleListener != null) {
            lifecycleListener.onAdLoaded();
        }
        if (stateListener != null) {
            stateListener.onShow();
        }
    }

    @Override
    public void hide() {
        // Unlike show and dismiss, hide has no activity guard; listeners are told after the window
        // is hidden.
        super.hide();
        if (lifecycleListener != null) {
            lifecycleListener.onAdFailed();
        }
        if (stateListener != null) {
            stateListener.onHide();
        }
    }

    @Override
    public void dismiss() {
        // Same guard as show: while the activity is finishing or destroyed, dismiss returns
        // without dismissing or notifying.
        if (null == activity || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        super.dismiss();
        if (lifecycleListener != null) {
            lifecycleListener.onAdShown();
        }
        if (stateListener != null) {
            stateListener.onDismiss();
        }
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends by calling dismiss, so the overridden dismiss and its callbacks can
        // run here too, before the cancel callbacks below.
        super.cancel();
        if (lifecycleListener != null) {
            lifecycleListener.onAdClosed();
        }
        if (stateListener != null) {
            stateListener.onCancel();
        }
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
