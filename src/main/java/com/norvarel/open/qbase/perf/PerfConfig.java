package com.norvarel.open.qbase.perf;

/** The app's settings for performance reporting. */
public interface PerfConfig {

    /** Report hosts, each followed by a semicolon. */
    String getReportHosts();

    int getReportInterval();

    boolean isTraceEnabled();

    boolean isDebug();

    String getVersionName();

    String getPackageName();
}
