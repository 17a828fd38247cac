package com.norvarel.feed.video.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a list from one screen to the next inside the process: put gives an address that the
 * next screen passes in its intent and reads back with get.
 */
public final class DataCache {
    private static final DataCache INSTANCE = new DataCache();
    private final Map<String, Object> data = new ConcurrentHashMap<>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public String put(Object value) {
        String address = UUID.randomUUID().toString();
        data.put(address, value);
        return address;
    }

    public Object get(String address) {
        return address == null ? null : data.get(address);
    }
}
