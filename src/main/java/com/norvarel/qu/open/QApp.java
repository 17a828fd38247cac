package com.norvarel.qu.open;

import android.app.Activity;

/**
 * Entry of the web page host: names the activities that show pages.
 */
public class QApp {

    /** The activity that shows pages with the X5 engine. */
    public static Class<? extends Activity> getX5WebViewActivity() {
        return QX5WebViewActivity.class;
    }
}
