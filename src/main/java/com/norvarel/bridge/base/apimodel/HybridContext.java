package com.norvarel.bridge.base.apimodel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * What an API handler sees of the page that called it: its web view and the activity holding it.
 */
public class HybridContext {
    private final View webView;

    public HybridContext(View webView) {
        this.webView = webView;
    }

    public View getWebView() {
        return webView;
    }

    /** The activity of the web view, or null when the view is not in one. */
    public Activity getActivity() {
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
