package com.norvarel.feed.video.utils;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed events for the analytics tracker: page (topic), event id, action and parameters. The
 * feed pages report page shows, clicks, item actions, status views and play spans.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String action, String event, HashMap params) {
        DataTracker.newEvent().topic("feed").event(event).action(action)
                .extendInfo(params == null ? new HashMap<>() : params).track();
    }

    public static void report(String action, String event, int type, HashMap params) {
        HashMap<Object, Object> all = params == null ? new HashMap<>() : new HashMap<Object, Object>(params);
        all.put("type", type);
        report(action, event, all);
    }

    public static void reportClickEvent(String action, String event, int type, HashMap params) {
        report(action, event, type, params);
    }

    public static void reportPageEvent(String action, String event, HashMap params) {
        report(action, event, params);
    }

    public static void reportStatusEvent(String action, String event, String status, HashMap params) {
        HashMap<Object, Object> all = params == null ? new HashMap<>() : new HashMap<Object, Object>(params);
        all.put("status", status);
        report(action, event, all);
    }

    public static void reportItemEvent(String action, String event, ShortVideoItemModel item, HashMap params) {
        HashMap<Object, Object> all = params == null ? new HashMap<>() : new HashMap<Object, Object>(params);
        if (item != null) {
            all.put("gid", item.getGid());
            all.put("collection_id", item.getCollectionId());
        }
        report(action, event, all);
    }

    /**
     * Reports a play event of the item. A start time (uptime millis) makes it a span report, sent
     * only for a real start: returns 1 when the span was reported, else 0.
     */
    public static int reportPlayEvent(String event, ShortVideoItemModel item, long progress, long duration, long startTime) {
        if (item == null) {
            return 0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("gid", item.getGid());
        params.put("progress", progress);
        params.put("duration", duration);
        if (startTime > 0) {
            params.put("span", android.os.SystemClock.uptimeMillis() - startTime);
        }
        DataTracker.newEvent().topic("feed").event(event).action("play").extendInfo(params).track();
        return startTime > 0 ? 1 : 0;
    }
}
