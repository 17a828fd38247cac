package com.sdk.plus.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The SDK's process-wide state, loaded from and saved to the "runtime" table by RuntimeManager. */
public final class GlobalState {
    /** The SDK's store; the host sets it before RuntimeManager loads. */
    public static RuntimeStore cacheStore;
    public static List<Long> apList = new ArrayList<>();
    public static HashMap<String, String> configMap;
    /** Folder of the file log. */
    public static String logDirPath;
    public static String osVersion;
    public static byte[] signatureBytes;
    public static String serverHost;
    public static String uploadUrl;
    public static String deviceModel;
    public static String token;
    public static long lastLocateTime;
    public static long totalScanCount;
    public static long failCount;
    public static long successScanCount;
    public static long pendingCount;
    public static long retryCount;
    public static long sentBytes;
    public static long startTimeMillis;
    public static long uploadCount;
    public static long lastReportTime;

    private GlobalState() {
    }
}
