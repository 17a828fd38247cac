// Stand-in for the maker's analytics tracker SDK: events are written to the log, none is sent.
package com.norvarel.platform.datatracker;

import com.norvarel.framework.core.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics tracker. Its backend is not rebuilt here: track() writes the event to the log and
 * sends nothing.
 */
public class DataTracker {
    private static final String TAG = "DataTracker";

    /** A page event of the app. */
    public static DataTrackerRequest newEvent() {
        return new DataTrackerRequest();
    }

    /** A page event reported with the app id and module. */
    public static DataTrackerRequest newInnoEvent() {
        return new DataTrackerRequest();
    }

    /** A metric event (command, action, metric and values). */
    public static CmdDataTrackerRequest newCmdEvent() {
        return new CmdDataTrackerRequest();
    }

    public static class DataTrackerRequest {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        private DataTrackerRequest set(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public DataTrackerRequest app(String app) {
            return set("app", app);
        }

        public DataTrackerRequest topic(String topic) {
            return set("topic", topic);
        }

        public DataTrackerRequest platform(String platform) {
            return set("platform", platform);
        }

        public DataTrackerRequest page(String page) {
            return set("page", page);
        }

        public DataTrackerRequest module(String module) {
            return set("module", module);
        }

        public DataTrackerRequest event(String event) {
            return set("event", event);
        }

        public DataTrackerRequest action(String action) {
            return set("action", action);
        }

        public DataTrackerRequest extendInfo(Map<?, ?> extendInfo) {
            return set("extendInfo", extendInfo);
        }

        public void track() {
            Logger.debug(TAG, "event " + fields);
        }
    }

    public static class CmdDataTrackerRequest {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        private CmdDataTrackerRequest set(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public CmdDataTrackerRequest topic(String topic) {
            return set("topic", topic);
        }

        public CmdDataTrackerRequest cmd(int cmd) {
            return set("cmd", cmd);
        }

        public CmdDataTrackerRequest action(String action) {
            return set("action", action);
        }

        public CmdDataTrackerRequest metric(String metric) {
            return set("metric", metric);
        }

        public CmdDataTrackerRequest map(Map<?, ?> map) {
            return set("map", map);
        }

        /** Queued with the other events. */
        public void track() {
            Logger.debug(TAG, "cmd " + fields);
        }

        /** Sent at once, not queued. */
        public void trackImmediate() {
            Logger.debug(TAG, "cmd now " + fields);
        }
    }
}
