/*
 * Sends withdraw analytics events through DataTracker. Each typed helper builds a map of its own
 * fields and calls the three-argument trackEvent. That method adds the app id and a stored source
 * value, then sends the event with fixed page, topic and platform values. Each event carries an
 * action of click or show and an event name specific to its helper.
 */
package com.norvarel.qu.withdraw.helper;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

public class WithdrawTracker {

    /**
     * 统一事件接口
     */
    public static void trackEvent(String action, String event) {
        trackEvent(action, event, null);
    }

    /**
     * A null map is replaced by a new one. A caller's map is modified in place, and any pl or
     * source keys it already holds are overwritten.
     */
    public static void trackEvent(String action, String event, HashMap<String, String> exKvMap) {
        if (exKvMap == null) {
            exKvMap = new HashMap<>(16);
        }
        exKvMap.put("pl", WithdrawConfigs.getAppId());
        // The source is read from the MMKV store mid_withdraw under key source, and is empty when
        // it was never saved.
        exKvMap.put("source", MmkvUtil.getInstance().getString("mid_withdraw", "source", ""));

        DataTracker.newEvent()
                .page("withdraw")
                .event(event)
                .action(action)
                .topic("mid_native_withdraw")
                .platform("android")
                .extendInfo(exKvMap)
                .track();
    }

    /**
     * 提现按钮点击
     * @param price 提现金额
     */
    public static void trackPriceClick(String price) {
        HashMap<String, String> exKvMap = new HashMap<>(16);
        exKvMap.put("price", price);
        trackEvent("click", "withdraw_click", exKvMap);
    }

    /**
     * 页面按钮点击
     * @param type 按钮类型
     */
    public static void trackPageClick(String type) {
        HashMap<String, String> exKvMap = new HashMap<>(16);
        exKvMap.put("type", type);
        trackEvent("click", "page_click_btn", exKvMap);
    }

    /**
     * 弹窗曝光
     * @param type 弹窗类型
     */
    public static void trackCardWindow(String type) {
        HashMap<String, String> exKvMap = new HashMap<>(16);
        exKvMap.put("type", type);
        trackEvent("show", "card_window", exKvMap);
    }

    /**
     * 弹窗按钮点击
     * @param type    弹窗类型
     * @param context 点击内容
     */
    public static void trackCardClick(String type, String context) {
        HashMap<String, String> exKvMap = new HashMap<>(16);
        exKvMap.put("type", type);
        exKvMap.put("context", context);
        trackEvent("click", "card_click_btn", exKvMap);
    }


    /**
     * 上报请求失败
     */
    public static void trackRequestFail(String url, int code, String msg) {
        HashMap<String, String> exKvMap = new HashMap<>(16);
        exKvMap.put("url", url);
        // The numeric code is sent as its decimal string; for example, 404 becomes "404".
        exKvMap.put("code", code + "");
        exKvMap.put("msg", msg);
        trackEvent("show", "request_fail", exKvMap);
    }

}
