/*
 * Page lifecycle, progress, error and scroll callbacks. BaseWebViewManager delivers the load and
 * error events from the WebView clients, and BaseWebView delivers the two scroll events directly;
 * each is sent only when a listener is set.
 */
package com.norvarel.framework.web.base;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface PageEventListener {

    /**
     *页面加载完成
     */
    void onPageFinished();

    /**
     * webview滚到位置变化
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);


    /**
     * webview滚到最底端
     */
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    /**
     * 加载进度变化时
     */
    void onProgressChanged(WebView webView, int newProgress);

    /**
     * 接收到错误
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);


    /**
     * 接收到Http错误
     */
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * @param title  H5取的标题。
     */
    void onUrlChanged(WebView webView, String title);

    /**
     * 页面开始加载
     */
    void onPageStarted(PageInfo pageInfo);

    /**
     * Called for each resource load that reaches BaseWebViewClient.onLoadResource, not only for
     * page navigations.
     */
    void onLoadResource(WebView webView, String loadUrl);
}
