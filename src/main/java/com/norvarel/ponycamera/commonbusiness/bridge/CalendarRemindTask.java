/*
 * Captures the arguments of one calendar reminder request so they can be run later.
 * WebApiHandler.processCalenderRemind posts it through UiThreadHandler. When run, it passes the
 * same handler, activity, completion and all five reminder values, unchanged, back to
 * WebApiHandler.requestCalendarPermission. That method completes the request.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import android.app.Activity;

import com.norvarel.bridge.base.apimodel.CompletionHandler;

final class CalendarRemindTask implements Runnable {

    private final Activity act;
    private final CompletionHandler handler;
    private final String title;
    private final boolean enable;
    private final int duration;
    private final long startTime;
    private final String desc;
    private final WebApiHandler webApiHandler;

    CalendarRemindTask(WebApiHandler webApiHandler, Activity act, CompletionHandler handler, String title, boolean enable, int
            duration, long startTime, String desc) {
        this.webApiHandler = webApiHandler;
        this.act = act;
        this.handler = handler;
        this.title = title;
        this.enable = enable;
        this.duration = duration;
        this.startTime = startTime;
        this.desc = desc;
    }

    @Override
    public void run() {
        webApiHandler.requestCalendarPermission(act, handler, title, enable, duration, startTime, desc);
    }
}
