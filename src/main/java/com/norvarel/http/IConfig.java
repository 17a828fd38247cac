package com.norvarel.http;

import android.app.Application;
import android.content.Context;

/** What the host app tells the request layer: its identity, user, switches and toasts. */
public interface IConfig {
    /** How a message is shown. */
    enum Type {
        NORMAL, SUCCESS, ERROR
    }

    String getAppKey();

    String getVersionName();

    int getVersionCode();

    String getPackageName();

    boolean isFeatureEnabled(int feature);

    void setTheme(int theme);

    void clearCache();

    Application getApplication();

    String getUserId();

    String getAppType();

    boolean isFlagEnabled(int flag);

    boolean isInWhitelist(Context context);

    void showToast(String message, Type type);
}
