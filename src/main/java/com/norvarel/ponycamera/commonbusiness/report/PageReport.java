/*
 * Static helpers that build analytics records with DataTracker.newInnoEvent() and send them with
 * track(). Each record gets the same fixed app, topic and "android" platform values, plus whatever
 * page, module, event, action and extend info the caller gives. Most helpers funnel down to
 * trackModuleEvent: trackPageView → trackShowEvent → trackShow sends action "show", trackEvent →
 * trackClick sends action "click", and trackEventWithoutAction sends a null action. trackInnoEvent
 * and trackAction build their records directly, and reportPageDuration turns start timestamps into
 * whole seconds and sends them through trackInnoEvent. The class holds no state, so the helpers
 * can be called in any order.
 */
package com.norvarel.ponycamera.commonbusiness.report;

import android.os.SystemClock;
import android.util.Log;

import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

public class PageReport {


    /**
     * @description 上报页面事件
     */
    public static void trackInnoEvent(String page, String module, String event, HashMap extendInfo) {
        MethodBeat.i(1137);
        DataTracker.newInnoEvent()
                .app("YOUR_APP_ID")
                .topic("YOUR_APP_ID")
                .platform("android")
                .page(page)
                .module(module)
                .event(event)
                .extendInfo(extendInfo)
                .track();
        MethodBeat.o(1137);
    }

    /**
     * 计算页面时长
     */
    public static void reportPageDuration(String page, long startTime, long startServerTime) {
        MethodBeat.i(1138);
        // 页面时长
        try {
            HashMap map = new HashMap();
            // startTime must be a SystemClock.elapsedRealtime() reading in milliseconds, rounded
            // to whole seconds here; e.g. start 10000 and now 12600 gives 2600 * 1.0f / 1000 =
            // 2.6, which rounds to 3.
            int cpuUseTime = Math.round((SystemClock.elapsedRealtime() - startTime) * 1.0f / 1000);
            map.put("useTime", "" + cpuUseTime);

            // 服务器返回时长
            int serverUseTime = Math.round((ServerTimeManager.getInstance().getServerTime() - startServerTime) * 1.0f / 1000);
            // For serverUseTime 5 this builds the JSON text {"server_use_time":5}, which is stored
            // under the extraJson key as a string.
            String extraJson = String.format("{\"server_use_time\":%1$s}",
                    serverUseTime);
            map.put("extraJson", extraJson);
            // Always sent with module "use_time" and event "time", so all page-duration records
            // share those two values.
            PageReport.trackInnoEvent(page, "use_time", "time", map);
            // The log recomputes both durations instead of reusing the values sent, so a reading
            // that crosses a rounding boundary between the two calls can differ by one second.
            Log.e("页面时长", "cmd:" + page  + "页面时长：cpuUseTime:"
                    + Math.round((SystemClock.elapsedRealtime() - startTime) * 1.0f / 1000) + ",serverUseTime:"
                    + String.format("{\"server_use_time\":%1$s}",
                    Math.round((ServerTimeManager.getInstance().getServerTime() - startServerTime) * 1.0f / 1000))
                    + ",cpuTime:" + startTime);
        } catch (Exception e) {
            // Any Exception from the clocks or the tracker is printed and swallowed, so callers
            // never see a failure and no record is sent.
            e.printStackTrace();
        }
        MethodBeat.o(1138);
    }

    /**
     * @description 上报点击等事件
     */
    public static void trackAction(String page, String module, String action) {
        MethodBeat.i(1139);
        // The module argument goes into event(), and no module or extend info is set on this
        // record.
        DataTracker.newInnoEvent()
                .app("YOUR_APP_ID")
                .topic("YOUR_APP_ID")
                .platform("android")
                .page(page).event(module)
                .action(action).track();
        MethodBeat.o(1139);
    }

    public static void trackEvent(String pagePoint, String eventPoint) {
        MethodBeat.i(1140);
        // Passes null extend info, so the record carries only page, event and action "click".
        trackClick(pagePoint, eventPoint, null);
        MethodBeat.o(1140);
    }

    public static void trackClick(String pagePoint, String eventPoint, HashMap<String, String> extendInfo) {
        MethodBeat.i(1141);
        trackModuleEvent(pagePoint, null , eventPoint, "click", extendInfo);
        MethodBeat.o(1141);
    }

    public static void trackEventWithoutAction(String pagePoint, String modulePoint, HashMap<String, String> extendInfo) {
        MethodBeat.i(1142);
        trackModuleEvent(pagePoint, null, modulePoint, null, extendInfo);
        MethodBeat.o(1142);
    }

    public static void trackModuleEvent(String pagePoint, String extendPoint, String eventPoint, String actionPoint, HashMap<String, String> extendInfo) {
        MethodBeat.i(1143);
        // Every caller in this class passes null for extendPoint, so module stays unset unless
        // this method is called directly.
        DataTracker.newInnoEvent()
                .page(pagePoint)
                .app("YOUR_APP_ID")
                .topic("YOUR_APP_ID")
                .platform("android")
                .module(extendPoint)
                .action(actionPoint)
                .event(eventPoint)
                .extendInfo(extendInfo)
                .track();
        MethodBeat.o(1143);
    }

    public static void trackPageView(String page) {
        MethodBeat.i(1144);
        // Page views are show events with the fixed event name "view_page".
        trackShowEvent(page, "view_page");
        MethodBeat.o(1144);
    }

    public static void trackShowEvent(String pagePoint, String eventPoint) {
        MethodBeat.i(1145);
        trackShow(pagePoint, eventPoint, null);
        MethodBeat.o(1145);
    }

    public static void trackShow(String pagePoint, String eventPoint, HashMap<String, String> extendInfo) {
        MethodBeat.i(1146);
        trackModuleEvent(pagePoint, null , eventPoint, "show", extendInfo);
        MethodBeat.o(1146);
    }
}
