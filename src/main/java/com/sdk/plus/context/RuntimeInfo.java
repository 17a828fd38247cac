package com.sdk.plus.context;

import android.content.Context;

/** What the host gives the SDK at start (context, app id and key) and what it derives from them. */
public final class RuntimeInfo {
    public static Context context;
    public static String packageName;
    public static String appId;
    public static String appKey;
    public static String imei;
    /** Keys the encoded blobs of the runtime table; derived by RuntimeManager.load(). */
    public static String storageKey;
    /** The device's uid, derived once and kept in the runtime table. */
    public static String uid;
    /** The file log is written only while a session key is set. */
    public static String sessionKey;
    /** AES key of the file log. */
    public static byte[] secretKey;

    private RuntimeInfo() {
    }
}
