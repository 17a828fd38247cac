package com.norvarel.qu.open.web.qruntime.wrapper;

import android.view.View;

import com.norvarel.qu.open.web.base.BaseWebViewManager;

/**
 * The default manager: pauses the web view while it is hidden and resumes it when shown.
 */
public class WebViewManager extends BaseWebViewManager {

    @Override
    public void onVisibilityChanged(int visibility) {
        if (webView == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }
}
