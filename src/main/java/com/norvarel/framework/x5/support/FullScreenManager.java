/*
 * Shows a custom view supplied by the WebView over the whole window, and later restores the page.
 * show puts the view inside a black holder that consumes touches, adds the holder to the
 * activity's decor view, sets the fullscreen window flag and can force landscape. hide undoes
 * these steps, notifies the stored callback and makes the WebView visible again. customView
 * records that a view is showing. A second show during that time immediately tells its own
 * callback that the view is hidden, and changes nothing else.
 */
package com.norvarel.framework.x5.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class FullScreenManager {
    /**
     * One shared parameters object fills the whole parent for both the view and the holder.
     */
    private static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private FrameLayout holder;

    public void show(Activity activity, View view, IX5WebChromeClient.CustomViewCallback callback, boolean mustLandscapeMode) {
        //show layout
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The decor view is assumed to be a FrameLayout; the cast fails otherwise.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        holder = new FullscreenHolder(activity);
        // The view is added only when it has no parent, since adding a view that already has one
        // throws IllegalStateException.
        if (view != null && view.getParent() == null) {
            holder.addView(view, fullScreenParams);
        }
        decorView.addView(holder, fullScreenParams);
        customView = view;

        //设置全屏
        setFullscreenFlag(activity, false);

        // Kept so hide can report the dismissal to the WebView.
        customViewCallback = callback;
        if (mustLandscapeMode) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void hide(Activity activity, WebView webView, boolean mustReversePortraitMode) {
        //hide layout
        if (customView != null) {
            setFullscreenFlag(activity, true);
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.removeView(holder);
            holder = null;
            customView = null;
            // The callback is notified only after the holder has been removed and the state
            // cleared.
            customViewCallback.onCustomViewHidden();
            // The WebView is set visible here even though show never hid it.
            webView.setVisibility(View.VISIBLE);

            if (mustReversePortraitMode) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void setFullscreenFlag(Activity activity, boolean clearFlag) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit. Passing clearFlag = true
        // clears it.
        int bit = clearFlag ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(bit, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so none reach the page underneath.
            return true;
        }
    }

}
