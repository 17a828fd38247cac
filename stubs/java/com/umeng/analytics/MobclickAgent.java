// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page start/end statistics.
// Analytics is not rebuilt here; the calls record nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
