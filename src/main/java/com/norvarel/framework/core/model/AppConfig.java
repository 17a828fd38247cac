package com.norvarel.framework.core.model;

import com.norvarel.open.common.utils.PreferenceUtils;

/**
 * Switches and values of the app's configuration, kept in the app's default preferences.
 */
public class AppConfig {

    public static int getValue(String key, int defaultValue) {
        return PreferenceUtils.getInt(key, defaultValue);
    }
}
