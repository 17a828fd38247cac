/*
 * Receives the reward dialog's outcomes: the double button leads to onReward and the close button
 * leads to onClose.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

/**
 * 弹框点击事件回调
 */
public interface DialogCallback {

    void onReward();

    void onClose();
}
