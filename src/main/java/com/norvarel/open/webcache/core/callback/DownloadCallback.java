/*
 * Base for download callbacks: each subclass implements onCallback and uses the shared unzip
 * helpers. unZip extracts a zip into a directory and reports success with its duration, or reports
 * failure. unZipTry wraps unZip in a retry loop bounded by the item's fail counters.
 * offlineResponseItem must be set before onCallback runs: unZipTry returns false without trying
 * when it is null, while unZip then only skips reporting.
 */
package com.norvarel.open.webcache.core.callback;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.open.webcache.model.OfflineResponseItem;
import com.norvarel.open.webcache.report.H5CacheReportManager;
import com.norvarel.framework.core.log.Logger;

import java.io.File;

public abstract class DownloadCallback {

    protected static final String TAG = DownloadCallback.class.getSimpleName();

    /**
     * Public and never assigned in this class, so callers set it after creating the callback.
     */
    public OfflineResponseItem offlineResponseItem;

    public abstract void onCallback(String path, String savePath);

    protected boolean unZip(String path, String savePath) {
        boolean result = false;

        try {
            // Start time for the unzip duration that is reported on success.
            long time = System.currentTimeMillis();
            // 解压
            File sourceFile = new File(path);
            // A missing source file counts as a failed unzip and is reported like one.
            if (!sourceFile.exists()) {
                result = false;
            } else {
                File targetFile = new File(savePath);
                if (!targetFile.exists()) {
                    // Creates the target directory and any missing parents before extracting.
                    targetFile.mkdirs();
                }
                result = FileUtil.unzip(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
            }

            if (result) {
                if(offlineResponseItem != null) {
                    long duration = System.currentTimeMillis() - time;
                    H5CacheReportManager.get().unzipSuccess(offlineResponseItem, duration);
                }
                Logger.log(TAG, "download callback zipPath = " + path + " unzipFilePath = " + savePath
                        + " zip success"
                );
            } else {
                if(offlineResponseItem != null) {
                    H5CacheReportManager.get().unzipFailure(offlineResponseItem, "解压失败;zipPath = " + path + " unzipFilePath = " + savePath);
                }
                Logger.log(TAG, "download callback zipPath = " + path + " unzipFilePath = " + savePath
                        + " zip failed"
                );
            }
        } catch (Throwable throwable) {
            // Any exception or error, including one from FileUtil, is reported with its text and
            // becomes a false result.
            if(offlineResponseItem != null) {
                H5CacheReportManager.get().unzipFailure(offlineResponseItem, "解压失败;zipPath = " + path + " unzipFilePath = " + savePath + "; e: " + throwable.toString());
            }
            result = false;
            Logger.log(TAG, "download callback zipPath = " + path + " unzipFilePath = " + savePath
                    + " zip failed 2222"
            );
        }

        return result;
    }

    /**
     * Retries by recursion: each failed unZip bumps unzipFailCount, and once isMaxFail is true the
     * item is postponed an hour and false is returned. With all counters at 0, the count goes 0,
     * 1, 2, so unZip runs at most three times. If another counter is already at the limit, it runs
     * only once.
     */
    protected boolean unZipTry(String path, String savePath) {
        if (offlineResponseItem == null) {
            return false;
        }

        boolean result = false;
        if (unZip(path, savePath)) {
            result = true;
        } else if (!offlineResponseItem.isMaxFail()) {
            offlineResponseItem.unZipFail();
            result = unZipTry(path, savePath);
        } else {
            H5CacheVersionSettings.get().delayOneHour(offlineResponseItem);
        }
        return result;
    }

}
