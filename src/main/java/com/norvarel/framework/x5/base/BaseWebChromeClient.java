/*
 * Relays two WebChromeClient callbacks from the X5 web view to the BaseWebViewManager given at
 * construction. Progress reaches the manager after the superclass has handled it, and console
 * messages reach it before.
 */
package com.norvarel.framework.x5.base;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Passes the X5 page's progress and console messages to its manager.
 */
public class BaseWebChromeClient extends WebChromeClient {
    protected final BaseWebViewManager webManager;

    public BaseWebChromeClient(BaseWebViewManager webManager) {
        this.webManager = webManager;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webManager.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        webManager.onConsoleMessage(consoleMessage);
        // The return value is the superclass's, so the manager cannot mark a message as handled.
        return super.onConsoleMessage(consoleMessage);
    }
}
