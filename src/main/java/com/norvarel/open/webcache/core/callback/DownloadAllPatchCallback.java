/*
 * After a full package is downloaded, unzips it on the thread pool and then marks the item as
 * downloaded, or postpones it by an hour if unzipping fails.
 */
package com.norvarel.open.webcache.core.callback;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;

public class DownloadAllPatchCallback extends DownloadCallback {

    protected static final String TAG = "H5CacheDownloaderAllPatchCallback";

    @Override
    public void onCallback(String path, String savePath) {
        ThreadPool.getInstance().execute(() -> {
            // unZipTry already retries internally, so false here means it gave up.
            if (!unZipTry(path, savePath)) {
                H5CacheVersionSettings.get().delayOneHour(offlineResponseItem);
            } else {
                H5CacheVersionSettings.get().downloadSuccess(offlineResponseItem);
            }
        });
    }
}
