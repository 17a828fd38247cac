/*
 * Declares the callbacks that report each stage of the offline packages: page load timing and
 * errors by url, download, unzip and patch-merge outcomes for a server answer item, deletes for a
 * local module, and CDN requests.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;

/**
 * Reports of the offline packages: page loads, downloads, unzips, patches and deletes.
 */
public interface IH5CacheReportManager {

    void recordStartLoadTime(String url);

    void recordEndLoadTime(String url);

    void recordLoadError(String url, String msg);

    void downloadStart(OfflineResponseItem item);

    void downloadSuccess(OfflineResponseItem item, long downloadTime);

    void downloadFailure(OfflineResponseItem item, String msg);

    void unzipSuccess(OfflineResponseItem item, long unzipTime);

    void unzipFailure(OfflineResponseItem item, String msg);

    /**
     * Deletes take the locally held OfflineItem, while downloads, unzips and merges take the
     * server's OfflineResponseItem.
     */
    void deleteSuccess(OfflineItem item, String msg, String type);

    void deleteFailure(OfflineItem item, String msg, String type);

    void mergeZipSuccess(OfflineResponseItem item, long mergeTime);

    void mergeZipFailure(OfflineResponseItem item, String msg);

    void cdnRequest(String url);
}
