/*
 * Collects key-value pairs through chained put calls into one HashMap; build returns that same
 * map, not a copy, so later puts still change it.
 */
package com.norvarel.feed.video.utils;

import java.util.HashMap;

/** Builds the parameter map of a feed event report. */
public final class ParamsBuilder {
    private final HashMap<String, Object> params = new HashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        return params;
    }
}
