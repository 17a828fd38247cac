/*
 * Reads and writes key-value pairs in one MMKV store opened by a fixed ID in single-process mode;
 * every getter and setter goes through getPreferences, so they all share the same data.
 */
package com.norvarel.open.common.utils;

import com.tencent.mmkv.MMKV;

public class PreferenceUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().decodeBool(key, defaultValue);
    }

    public static String getString(String key, String def) {
        return getPreferences().decodeString(key, def);
    }


    /**
     * A missing key yields the empty string rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }


    public static int getInt(String key, int defValue) {
        return getPreferences().decodeInt(key, defValue);
    }


    public static void putString(String key, String value) {
        getPreferences().encode(key, value);
    }


    public static void putInt(String key, int value) {
        getPreferences().encode(key, value);
    }


    /**
     * The store is looked up again on each call rather than kept in a field.
     */
    private static MMKV getPreferences() {
        return MMKV.mmkvWithID("_app_default_preference", MMKV.SINGLE_PROCESS_MODE);
    }
}
