/*
 * Empty implementation of every PageEventListener callback, so a listener overrides only the
 * events it needs. BaseWebView.setPageEventListener requires this type. Each method does nothing.
 */
package com.norvarel.framework.web.base;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class PageEventAdapter implements PageEventListener {

    @Override
    public void onPageStarted(PageInfo pageInfo) {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onUrlChanged(WebView webView, String title) {
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    @Override
    public void onLoadResource(WebView webView, String loadUrl) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }
}
