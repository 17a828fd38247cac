package com.norvarel.open.webcache.prometheus;

/**
 * When the delayed Prometheus tracker sends what it has gathered: once this many metrics wait.
 */
public class PrometheusStrategy {

    public int getMaxCount() {
        return 20;
    }
}
