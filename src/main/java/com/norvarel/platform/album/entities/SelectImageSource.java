/*
 * Lists where an image or video pick started, and whether it is the first request or the returned
 * result, each with a numeric source id and a default tab id. A static map built when the class
 * loads turns a source id back into its constant. Declaration order is not id order: ALBUM has
 * ordinal 2 but source id 1, so code must persist getSourceId and not ordinal.
 */
package com.norvarel.platform.album.entities;

import java.util.HashMap;

public enum SelectImageSource {

    /**
     * 选择来源 发布
     * 默认图集模式
     */
    DEFAULT(0) {
        @Override
        public int getDefaultTabId() {
            return 2;
        }
    },
    /**
     * 供image选择图集
     */
    ILLUSTRATION(2) {
        @Override
        public int getDefaultTabId() {
            return 2;
        }
    },
    /**
     * 供image选择相册
     */
    ALBUM(1) {
        @Override
        public int getDefaultTabId() {
            return 1;
        }
    },
    /**
     * 供video选择图集
     */
    VIDEO(5) {
        @Override
        public int getDefaultTabId() {
            return 3;
        }
    },
    /**
     * 供image选择图集 返回结果
     */
    ILLUSTRATION_RESULT(4) {
        @Override
        public int getDefaultTabId() {
            return 2;
        }
    },
    /**
     * 供image选择相册 返回结果
     */
    ALBUM_RESULT(3) {
        @Override
        public int getDefaultTabId() {
            return 1;
        }
    },
    /**
     * 供video选择图集 返回结果
     */
    VIDEO_RESULT(6) {
        @Override
        public int getDefaultTabId() {
            return 3;
        }
    },
    /**
     * 反选选择图片 返回结果
     */
    SELECT_SOURCE_RESULT(7) {
        @Override
        public int getDefaultTabId() {
            return 1;
        }
    },;

    private int sourceId;
    /**
     * Holds id-to-constant lookups; the eight ids 0 to 7 are distinct, so no entry overwrites
     * another.
     */
    private static final HashMap<Integer, SelectImageSource> sSourceHashMap = new HashMap<>();

    static {
        SelectImageSource[] values = SelectImageSource.values();
        for (SelectImageSource value : values) {
            if (value != null) {
                sSourceHashMap.put(value.getSourceId(), value);
            }
        }
    }

    /**
     * Returns null for any id outside 0 to 7, so callers must handle a missing source.
     */
    public static SelectImageSource getSourceById(int sourceId) {
        return sSourceHashMap.get(sourceId);
    }

    SelectImageSource(int id) {
        sourceId = id;
    }

    public int getSourceId() {
        return sourceId;
    }

    /**
     * Every constant overrides this method, so the base value 0 is never returned by any constant.
     */
    public int getDefaultTabId() {
        return 0;
    }


}
