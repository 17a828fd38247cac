package com.sdk.plus.context;

/** Settings the host or the SDK's server gives. */
public final class SdkConfig {
    /** Largest request body AsyncHttpTask sends. */
    public static int maxHttpDataSizeKb = 1024;
    public static boolean fileLogEnabled;
    public static long fileLogExpireTime;
    /** Comma-separated names and services that rule the SDK's service out; "none" or unset rules it out too. */
    public static String blockedNames;
    public static String blockedServices;

    private SdkConfig() {
    }
}
