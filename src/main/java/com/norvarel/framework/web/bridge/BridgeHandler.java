/*
 * Abstract base for bridge handlers: the web view is injected with setWebView and stays null until
 * then, and subclasses implement execute and handle.
 */
package com.norvarel.framework.web.bridge;

import com.norvarel.framework.web.base.BaseWebView;

/**
 * 处理桥调用
 */
public abstract class BridgeHandler {

    protected BaseWebView webView;

    public BridgeHandler() {

    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

    public abstract void execute();

    public abstract void handle(BridgeRequest request);
}
