/*
 * Shows a WebView's HTML5 custom view (such as fullscreen video) over the whole window.
 * enterFullScreen wraps the view in a black holder that swallows touches, adds it to the decor
 * view, sets FLAG_FULLSCREEN and can force landscape. exitFullScreen undoes these steps and calls
 * the callback saved on entry. A non-null customView marks the fullscreen state, so exit does
 * nothing unless enter ran first.
 */
package com.norvarel.framework.web.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class FullScreenManager {

    private static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public void enterFullScreen(Activity activity, View rootView, WebChromeClient.CustomViewCallback callback, boolean isRequestOrientation) {

        // When a view is already shown, the new request is told right away that its view is
        // hidden, and the current one stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        // The view is added only if it has no parent, since adding a child that already has one
        // throws.
        if (rootView != null && rootView.getParent() == null) {
            fullscreenContainer.addView(rootView, FULL_SCREEN_PARAMS);
        }
        decorView.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        this.customView = rootView;
        setFullscreenFlag(activity, false);
        this.customViewCallback = callback;
        if (isRequestOrientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// Android 强制横屏
        }
    }

    public void exitFullScreen(Activity activity, WebView webView, boolean isRequestOrientation) {
        // Clears the fullscreen flag first and removes the holder. It then tells the
        // WebChromeClient callback stored on entry that the view is hidden and shows the WebView
        // again.
        if (customView != null) {
            setFullscreenFlag(activity, true);
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            if (isRequestOrientation) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit: a value of 0 clears it, and
     * the flag value sets it.
     */
    private void setFullscreenFlag(Activity activity, boolean clearFlag) {
        int bit = clearFlag ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = activity.getWindow();
        window.setFlags(bit, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        /**
         * Consuming every touch stops events from reaching the views under the overlay.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            return true;
        }
    }
}
