package com.norvarel.open.webcache;

/**
 * The app's settings for the offline H5 packages, looked up through ServiceManager.
 */
public interface IH5CacheProvider {

    boolean isEnable();

    String getPlatformId();

    boolean isDebug();

    boolean isDelayReport();

    int getReportPercent();

    String getMemberId();

    boolean isInside();
}
