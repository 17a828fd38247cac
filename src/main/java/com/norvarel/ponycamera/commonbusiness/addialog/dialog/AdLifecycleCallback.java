package com.norvarel.ponycamera.commonbusiness.addialog.dialog;

/**
 * 广告生命周期callback类
 * @see #onShow
 * @see #onDismiss
 */
public class AdLifecycleCallback {

    /**
     * 每次显示时回调
     */
    public void onShow() {

    }

    /**
     * 每次隐藏时回调
     */
    public void onDismiss() {

    }

    /**
     * 广告关闭时回调
     */
    public void onAdClose() {
    }

    /**
     * 广告出错时回调
     */
    public void onAdError() {
    }
}
