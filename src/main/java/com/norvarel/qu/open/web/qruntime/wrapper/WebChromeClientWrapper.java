/*
 * Relays a web view's progress and title. The constructor registers the wrapper on the manager's
 * web view, and each callback forwards to the listener set later.
 */
package com.norvarel.qu.open.web.qruntime.wrapper;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;

/**
 * Relays the page's load progress and title to an optional listener.
 */
public class WebChromeClientWrapper extends WebChromeClient {
    private IWebChromeClientListener webChromeClientListener;

    /** Installs itself as the chrome client of the manager's web view. */
    public WebChromeClientWrapper(BaseWebViewManager manager) {
        // Without a manager or an attached web view the wrapper is registered nowhere, and its
        // callbacks never fire.
        if (manager != null && manager.getWebView() != null) {
            manager.getWebView().setWebChromeClient(this);
        }
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        this.webChromeClientListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress arrives from the engine as 0 to 100; with no listener set, the event is
        // dropped.
        if (webChromeClientListener != null) {
            webChromeClientListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webChromeClientListener != null) {
            webChromeClientListener.onTitleChanged(title);
        }
    }
}
