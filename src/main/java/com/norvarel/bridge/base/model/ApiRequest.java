package com.norvarel.bridge.base.model;

/**
 * Parameters of the bridge's requests from web pages.
 */
public class ApiRequest {

    /** How to open a web page: its URL, display mode (2 = full screen) and engine (2 = X5). */
    public static class WebViewOptions {
        public String url;
        public int mode;
        public int engine;
    }
}
