package com.norvarel.qu.open;

/**
 * Intent extras of the web page activities.
 */
public class Const {
    /** The page URL to load. */
    public static final String WEBVIEW_URL = "webview_url";
    /** The display mode; 2 shows the page full screen, without the toolbar. */
    public static final String WEBVIEW_MODE = "webview_mode";
}
