package com.norvarel.platform.album.entities;

import java.util.HashMap;

/**
 * The picker's tabs. Ids are the ones SelectImageSource.getDefaultTabId answers: 1 album,
 * 2 illustration (photos), 3 video.
 */
public enum SelectImageTab {
    ALBUM(1),
    ILLUSTRATION(2),
    VIDEO(3);

    private static final HashMap<Integer, SelectImageTab> sTabHashMap = new HashMap<>();

    static {
        for (SelectImageTab value : values()) {
            sTabHashMap.put(value.tabId, value);
        }
    }

    private final int tabId;

    SelectImageTab(int id) {
        tabId = id;
    }

    /** Returns null for an id no tab has. */
    public static SelectImageTab getTabById(int tabId) {
        return sTabHashMap.get(tabId);
    }
}
