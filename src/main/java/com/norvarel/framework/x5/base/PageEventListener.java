/*
 * Declares the callbacks a BaseWebView reports: page start and finish, URL changes, load progress,
 * resource loads, scroll and overscroll positions, and network or HTTP errors. An implementer must
 * supply every method.
 */
package com.norvarel.framework.x5.base;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * Page, progress, scroll and error events of an X5 BaseWebView (see EmptyPageEventListener).
 */
public interface PageEventListener {
    void onPageStarted(PageInfo pageInfo);

    void onPageFinished();

    void onUrlUpdated(WebView webView, String url);

    void onProgressChanged(WebView webView, int newProgress);

    void onLoadResource(WebView webView, String url);

    /**
     * The new left and top scroll offsets come first, then the previous ones.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);
}
