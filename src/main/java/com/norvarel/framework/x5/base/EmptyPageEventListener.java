/*
 * Implements every PageEventListener callback as a no-op, so a subclass overrides only the events
 * it cares about and leaves the rest silent.
 */
package com.norvarel.framework.x5.base;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * BaseWebView.setPageEventListener accepts this type, so a listener handed to the view must extend
 * this class rather than only implement PageEventListener.
 */
public class EmptyPageEventListener implements PageEventListener {

    @Override
    public void onPageStarted(PageInfo pageInfo) {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onUrlUpdated(WebView webView, String url) {
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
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
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

    }
}
