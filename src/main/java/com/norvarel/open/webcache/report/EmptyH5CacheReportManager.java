/*
 * A do-nothing implementation of the cache report interface. Every callback accepts its arguments
 * and returns without any effect, so callers can report load, download, unzip, delete, patch-merge
 * and request events without checking whether reporting has been set up.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;

/**
 * H5CacheReportManager.get() returns one shared instance of this class until H5CacheManager is
 * initialized. Null items or URLs are ignored here like any other input.
 */
public class EmptyH5CacheReportManager implements IH5CacheReportManager {

    @Override
    public void recordStartLoadTime(String url) {

    }

    @Override
    public void recordEndLoadTime(String url) {

    }

    @Override
    public void recordLoadError(String url, String msg) {

    }

    @Override
    public void downloadStart(OfflineResponseItem item) {

    }

    @Override
    public void downloadSuccess(OfflineResponseItem item, long downloadTime) {

    }

    @Override
    public void downloadFailure(OfflineResponseItem item, String msg) {

    }

    @Override
    public void unzipSuccess(OfflineResponseItem item, long unzipTime) {

    }

    @Override
    public void unzipFailure(OfflineResponseItem item, String msg) {

    }

    @Override
    public void deleteSuccess(OfflineItem item, String msg, String type) {

    }

    @Override
    public void deleteFailure(OfflineItem item, String msg, String type) {

    }

    @Override
    public void mergeZipSuccess(OfflineResponseItem item, long mergeTime) {

    }

    @Override
    public void mergeZipFailure(OfflineResponseItem item, String msg) {

    }

    @Override
    public void cdnRequest(String url) {

    }
}
