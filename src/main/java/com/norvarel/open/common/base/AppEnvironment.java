package com.norvarel.open.common.base;

import com.norvarel.ponycamera.commonbusiness.AppConstants;

/** The app's environment: app key, API base URL and the flavor it runs against. */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    public String getAppKey() {
        return "Qhy.ponycamera";
    }

    public String getBaseUrl() {
        return AppConstants.getApiBaseUrl();
    }

    /** The flavor: dev, pre or prod. */
    public String getEnv() {
        return BaseApplication.getCurrentFlavor();
    }

    public boolean isDebug() {
        return BaseApplication.isDebug();
    }

    /** True on the dev flavor, whose API is the test server. */
    public boolean isTestEnvironment() {
        return "dev".equals(getEnv());
    }
}
