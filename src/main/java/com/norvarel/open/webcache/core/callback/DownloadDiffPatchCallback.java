/*
 * Handles a downloaded diff patch. It loads the native bspatch library, then on the thread pool
 * merges the patch with the previously stored full zip. The result is a new zip named after the
 * new version, which is then unzipped, and the item is marked downloaded. If merging or unzipping
 * fails, the item is switched to a full "online" download with its fail counters cleared. Merging
 * needs the stored earlier item from H5CacheVersionSettings, so a diff only works on top of a
 * stored full package.
 */
package com.norvarel.open.webcache.core.callback;

import android.util.Log;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.webcache.core.H5CacheDownloader;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.report.H5CacheReportManager;

import java.io.File;

public class DownloadDiffPatchCallback extends DownloadCallback {

    private static final String TAG = DownloadDiffPatchCallback.class.getSimpleName();

    public DownloadDiffPatchCallback() {
        try {
            // Loaded per instance; a load failure is only logged, and a later native bsPath call
            // would then throw, which mergeZip catches as a merge failure.
            System.loadLibrary("webcache-bspatch");
        } catch (Throwable e) {
            Log.d(TAG, "加载native-lib库异常 ：" + e.toString());
        }
    }

    @Override
    public void onCallback(String path, String savePath) {
        ThreadPool.getInstance().execute(() -> {
            // Relies on this item's getZipPath resolving to the same directory that mergeZip
            // writes into through the stored item's getZipPath.
            String zipPath = offlineResponseItem.getZipPath() + File.separator + offlineResponseItem.getZipName();
            // 下载后- 合并2个包
            boolean mergeSuccess = mergeZipTry(path);
            // Short-circuit: unzipping only runs after a successful merge.
            if (mergeSuccess && unZipTry(zipPath, offlineResponseItem.getSavePath())) {
                H5CacheVersionSettings.get().downloadSuccess(offlineResponseItem);
            } else {
                // Type online makes isPatchDiff false, so the new download uses the complete
                // package URL, MD5 and zip name. Clearing the counters gives it a full retry
                // budget.
                offlineResponseItem.setType("online");
                offlineResponseItem.cleanCount();
                H5CacheDownloader.get().download(offlineResponseItem);
                H5CacheReportManager.get().downloadStart(offlineResponseItem);
            }
        });
    }

    private boolean mergeZip(String patchZipPath) {
        boolean result = false;
        try {
            long time = System.currentTimeMillis();
            // Looks up the stored version by its host+path key; without it there is no base zip to
            // patch.
            OfflineItem offlineItem = H5CacheVersionSettings.get().getValue(offlineResponseItem.getKey());
            if (offlineItem == null) {
                H5CacheReportManager.get().mergeZipFailure(offlineResponseItem, "之前没有下过整包不能使用差量更新");
            } else {
                // 合并
                File toFile = new File(offlineItem.getZipPath() + File.separator + offlineResponseItem.getZipName());
                if (!toFile.exists()) {
                    // Makes sure the output file exists before the native patch writes to it.
                    toFile.createNewFile();
                }
                String oldZip = offlineItem.getZipPath() + File.separator + offlineItem.getZipName();
                // bsPath returns nothing, so success here only means it did not throw.
                bsPath(oldZip, patchZipPath, toFile.getAbsolutePath());

                long duration = System.currentTimeMillis() - time;
                H5CacheReportManager.get().mergeZipSuccess(offlineResponseItem, duration);
                result = true;
            }
        } catch (Throwable throwable) {
            H5CacheReportManager.get().mergeZipFailure(offlineResponseItem, "合并整包失败:" + throwable.toString());
        }

        return result;
    }

    /**
     * Same retry scheme as unZipTry but on mergeFailCount and without postponing. For example,
     * with no stored base item, mergeZip runs three times before the caller falls back.
     */
    private boolean mergeZipTry(String patchZipPath) {
        if (offlineResponseItem == null) {
            return false;
        }

        boolean result = false;
        if (mergeZip(patchZipPath)) {
            result = true;
        } else if (!offlineResponseItem.isMaxFail()) {
            offlineResponseItem.mergeFail();
            result = mergeZipTry(patchZipPath);
        }
        return result;
    }

    /**
     * 差量包合并
     */
    public native void bsPath(String oldZipPath, String patchZipPath, String newZipFile);

}
