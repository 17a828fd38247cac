package com.norvarel.framework.x5.bridge;

import com.norvarel.framework.web.bridge.BridgeRequest;
import com.norvarel.framework.web.bridge.model.BridgeModel;
import com.norvarel.framework.x5.base.BaseWebView;

/**
 * Keeps the bridge model of one X5 web view and hands it to each bridge request added to the view.
 */
public class BridgeManager {
    private final BaseWebView webView;
    private final BridgeModel model;

    public BridgeManager(BaseWebView webView, BridgeModel model) {
        this.webView = webView;
        this.model = model;
    }

    /** Binds the model to its web view. */
    public void initialize() {
        model.view = webView;
    }

    /** Gives the request the view's model (its view and named handlers). */
    public void registerBridge(BridgeRequest request) {
        request.setModel(model);
    }
}
