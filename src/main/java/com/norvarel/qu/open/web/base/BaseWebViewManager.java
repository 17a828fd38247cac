package com.norvarel.qu.open.web.base;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Owns one web view: applies its settings when attached and reacts to its visibility.
 */
public abstract class BaseWebViewManager {
    protected WebView webView;

    public void attachWebView(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public WebView getWebView() {
        return webView;
    }

    public abstract void onVisibilityChanged(int visibility);
}
