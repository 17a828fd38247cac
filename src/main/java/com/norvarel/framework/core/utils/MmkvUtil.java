package com.norvarel.framework.core.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-values kept in MMKV. The two-argument forms use the app's default store, the one that
 * open.common.utils.PreferenceUtils reads and writes; the three-argument forms name the store.
 */
public class MmkvUtil {

    private static final String DEFAULT_ID = "_app_default_preference";

    private static final MmkvUtil INSTANCE = new MmkvUtil();

    public static MmkvUtil getInstance() {
        return INSTANCE;
    }

    private static MMKV store(String mmkvId) {
        return MMKV.mmkvWithID(mmkvId, MMKV.SINGLE_PROCESS_MODE);
    }

    /** The stored text, null when the key is not set. */
    public String getString(String key) {
        return getString(DEFAULT_ID, key, null);
    }

    public String getString(String key, String defaultValue) {
        return getString(DEFAULT_ID, key, defaultValue);
    }

    public String getString(String mmkvId, String key, String defaultValue) {
        return store(mmkvId).decodeString(key, defaultValue);
    }

    public void putString(String key, String value) {
        putString(DEFAULT_ID, key, value);
    }

    public void putString(String mmkvId, String key, String value) {
        store(mmkvId).encode(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(DEFAULT_ID, key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(DEFAULT_ID, key, defaultValue);
    }

    public boolean getBoolean(String mmkvId, String key, boolean defaultValue) {
        return store(mmkvId).decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(DEFAULT_ID, key, value);
    }

    public void putBoolean(String mmkvId, String key, boolean value) {
        store(mmkvId).encode(key, value);
    }

    /** The stored number, 0 when the key is not set. */
    public int getInt(String key) {
        return store(DEFAULT_ID).decodeInt(key, 0);
    }

    public void putInt(String key, int value) {
        store(DEFAULT_ID).encode(key, value);
    }
}
