/*
 * Buffers metric maps in a locked list and flushes them through the instant service. onEvent adds
 * a copy of each metric and calls post once the strategy's count is reached. post empties the list
 * under the lock and then sends the snapshot outside it.
 */
package com.norvarel.open.webcache.prometheus;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers offline-package metrics and sends them together through the instant service: when the
 * strategy's count is reached and on post().
 */
public class PrometheusTrackerService {
    private final PrometheusStrategy strategy;
    private final PrometheusInstantTrackerService sender;
    private final List<Map<String, Object>> pending = new ArrayList<>();

    public PrometheusTrackerService(Context context, PrometheusStrategy strategy, PrometheusInstantTrackerService sender) {
        this.strategy = strategy;
        this.sender = sender;
    }

    public void onEvent(Map<String, Object> metric) {
        boolean full;
        synchronized (pending) {
            // Copying the map keeps later changes made by the caller out of the buffered metric.
            pending.add(new HashMap<>(metric));
            full = pending.size() >= strategy.getMaxCount();
        }
        if (full) {
            // Runs outside the lock; with a count of 20, the twentieth waiting metric triggers the
            // send.
            post();
        }
    }

    /** Sends every gathered metric. */
    public void post() {
        List<Map<String, Object>> metrics;
        synchronized (pending) {
            metrics = new ArrayList<>(pending);
            pending.clear();
        }
        for (Map<String, Object> metric : metrics) {
            sender.onEvent(metric);
        }
    }
}
