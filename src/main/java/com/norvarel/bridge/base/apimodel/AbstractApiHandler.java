package com.norvarel.bridge.base.apimodel;

/**
 * Base of the bridge's API handlers: the web view that registers a handler gives it its
 * HybridContext; the handler's @JavascriptApi methods answer with getResp.
 */
public abstract class AbstractApiHandler {
    private HybridContext hybridContext;

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    public void setHybridContext(HybridContext hybridContext) {
        this.hybridContext = hybridContext;
    }

    /** A successful answer (code 0) carrying data. */
    public ResponseItem getResp(String data) {
        return new ResponseItem(0, "", data);
    }

    public ResponseItem getResp(int code, String msg, String data) {
        return new ResponseItem(code, msg, data);
    }
}
