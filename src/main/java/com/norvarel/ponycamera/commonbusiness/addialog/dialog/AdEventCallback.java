package com.norvarel.ponycamera.commonbusiness.addialog.dialog;

/**
 * 广告相关事件callback类
 * @see #onAdLoaded
 * @see #onAdShown
 * @see #onAdClosed
 * @see #onAdFailed
 */
public class AdEventCallback {

    /**
     * 广告加载回调
     */
    public void onAdLoaded() { }

    /**
     * 广告展示回调
     */
    public void onAdShown() { }

    /**
     * 广告关闭回调
     */
    public void onAdClosed() { }

    /**
     * 广告加载异常回调
     */
    public void onAdFailed() { }
}
