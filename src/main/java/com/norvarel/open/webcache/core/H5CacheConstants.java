/*
 * Shared constants for the offline H5 cache: patch types, item type strings, the inside prefix and
 * the retry delay.
 */
package com.norvarel.open.webcache.core;

public class H5CacheConstants {

    public static final int PATCH_ALL = 0;

    public static final int PATCH_DIFF = 1;

    public static final String H5CACHE_TYPE_OFFLINE = "offline";
    public static final String H5CACHE_TYPE_UPDATE = "update";
    public static final String H5CACHE_TYPE_ONLINE = "online";
    public static final String H5CACHE_TYPE_REMOVE = "remove";

    public static final String INSIDE_PREFIX = "inside";

    public static final String PROMETHEUS_REPORT_URL = "https://metrics.example/api/v1/offline";

    /**
     * 3,600,000 milliseconds, one hour; delayOneHour adds it to the current time.
     */
    public static final long DELAY_TIME = 60 * 60 * 1000L;
}
