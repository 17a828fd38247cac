package com.norvarel.platform.album.tracker;

import com.norvarel.platform.datatracker.DataTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The album screens' events to the analytics tracker: a page (cmd), an action (1 click, 3 stay,
 * 6 show) and a component id, with the value, selected id or stay time the event carries.
 */
public class AlbumTracker {

    private static void send(int cmd, int action, int component, Map<String, Object> info) {
        DataTracker.newEvent().topic("album").page(String.valueOf(cmd)).action(String.valueOf(action))
                .event(String.valueOf(component)).extendInfo(info).track();
    }

    private static Map<String, Object> info(Object... pairs) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            info.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return info;
    }

    public static void track(int cmd, int action, int component) {
        send(cmd, action, component, info());
    }

    public static void track(int cmd, int action, int component, int value) {
        send(cmd, action, component, info("value", value));
    }

    public static void track(int cmd, int action, int component, String from) {
        send(cmd, action, component, info("from", from));
    }

    /** A value with the id it concerns, or a stay time (s) with the page it was spent on. */
    public static void track(int cmd, int action, int component, long value, String id) {
        send(cmd, action, component, info("value", value, "id", id));
    }

    public static void track(int cmd, int action, int component, int type, String id, boolean success, String extra) {
        send(cmd, action, component, info("type", type, "id", id, "success", success, "extra", extra));
    }

    public static void trackWithValue(int cmd, int action, int component, int value) {
        track(cmd, action, component, value);
    }

    public static void trackEvent(int cmd, int action, int component, int value, String from) {
        track(cmd, action, component, value, from);
    }

    public static void report(int cmd, int action, int component, int value) {
        track(cmd, action, component, value);
    }

    public static void report(int cmd, int action, int component, long value, String id) {
        track(cmd, action, component, value, id);
    }

    public static void reportWithValue(int cmd, int action, int component, int value, String id) {
        track(cmd, action, component, value, id);
    }
}
