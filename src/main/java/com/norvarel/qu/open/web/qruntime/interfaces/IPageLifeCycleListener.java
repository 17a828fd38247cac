package com.norvarel.qu.open.web.qruntime.interfaces;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Page load events relayed by WebClientWrapper.
 */
public interface IPageLifeCycleListener {

    void pageStart(View webView, String url, Bitmap favicon);

    void pageFinish(View webView, String url);

    void pageError(View webView, String failingUrl);

    /** True when the listener handles the URL and the web view must not load it. */
    boolean shouldOverrideUrlLoading(View webView, String url);
}
