/*
 * Downloads offline H5 zip packages one at a time, checks each against its MD5 and hands verified
 * files to a callback chosen by patch type for unpacking. download() starts a task at once when
 * idle and otherwise queues it, skipping duplicates; each finished task clears the busy flag and
 * checkNext() pulls the next one from the queue. Failed transfers are retried through download()
 * until the item reports its fail limit, while checksum failures and exhausted retries go to
 * failTask, which either falls back from a diff patch to a full download or pushes the item back
 * by one hour in the version settings.
 */
package com.norvarel.open.webcache.core;

import android.text.TextUtils;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.HttpCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.open.webcache.core.callback.CallbackFactory;
import com.norvarel.open.webcache.core.callback.DownloadCallback;
import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;
import com.norvarel.open.webcache.report.H5CacheReportManager;
import com.norvarel.open.webcache.utils.MD5Util;
import com.norvarel.framework.core.log.Logger;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 离线资源下载和解压
 */

public class H5CacheDownloader {

    static final String TAG = H5CacheDownloader.class.getSimpleName();

    /**
     * 保证单线程下载
     */
    private volatile boolean inDownloading;

    /**
     * Counters for the current batch: success counts every completed transfer, including ones
     * whose checksum later fails; checkNext resets both once the queue drains.
     */
    AtomicInteger successCount = new AtomicInteger();
    AtomicInteger failureCount = new AtomicInteger();

    /**
     * 等待下载的任务队列
     */
    private Queue<OfflineResponseItem> mTasks;
    /**
     * The task being downloaded now; download() compares against it so a repeat request for it is
     * not queued again.
     */
    private volatile OfflineResponseItem mCurrentTask;

    /**
     * Start of the current batch, set when a task arrives while the queue is empty and nothing
     * runs; zero means no batch is open.
     */
    private long startTime;

    private H5CacheDownloader() {
        mTasks = new ConcurrentLinkedQueue<>();
    }

    public static H5CacheDownloader get() {
        return Holder.sInstance;
    }

    private boolean validate() {
        return true;
    }

    public boolean isDownloading() {
        return inDownloading;
    }

    /**
     * Entry point for all tasks, including the retries issued from the callbacks below; null is
     * ignored.
     */
    public void download(OfflineResponseItem offlineResponseItem) {
        if (offlineResponseItem == null) return;
        // A new batch starts only when fully idle, so requests that arrive mid-batch keep the
        // original start time.
        if (mTasks.isEmpty() && !inDownloading) {
            startTime = System.currentTimeMillis();
        }
        if (!inDownloading) {
            downloadImpl(offlineResponseItem);
        } else {
            // Duplicates are detected with equals, against both the queued items and the running
            // one; a duplicate is only logged.
            if (!mTasks.contains(offlineResponseItem) &&
                    !offlineResponseItem.equals(mCurrentTask)) {
                mTasks.add(offlineResponseItem);
                Logger.debug(TAG, "downloadTask: add to task, size = " + mTasks.size());
            } else {
                String url = offlineResponseItem.getDownloadUrl();
                Logger.debug(TAG, "downloadTask already in list, url = " + url);
            }
        }
    }

    /**
     * Claims the single download slot before any work, so a download() call that sees the flag
     * queues its item instead of starting a second transfer.
     */
    private void downloadImpl(OfflineResponseItem offlineResponseItem) {
        inDownloading = true;
        mCurrentTask = offlineResponseItem;
        // An item with no URL cannot be fetched, so it is dropped without a report and the queue
        // moves on.
        if (TextUtils.isEmpty(offlineResponseItem.getDownloadUrl())) {
            mCurrentTask = null;
            inDownloading = false;
            checkNext();
        } else {
            downloadTask(offlineResponseItem, new CallBack() {
                // Releases the slot and starts the next queued task; because this runs before the
                // failure hooks, a retry they issue either starts at once on an empty queue or
                // queues behind the task just started.
                @Override
                public void onEnd() {
                    mCurrentTask = null;
                    inDownloading = false;
                    checkNext();
                }

                @Override
                public void onDownloadFail(String msg) {
                    H5CacheReportManager.get().downloadFailure(offlineResponseItem, msg);
                    if (!offlineResponseItem.isMaxFail()) {
                        offlineResponseItem.downloadFail();
                        get().download(offlineResponseItem);
                        H5CacheReportManager.get().downloadStart(offlineResponseItem);
                    } else {
                        failTask(offlineResponseItem);
                    }
                }

                @Override
                public void onMd5Fail() {
                    H5CacheReportManager.get().downloadFailure(offlineResponseItem, "md5校验错误");
                    failTask(offlineResponseItem);
                }
            });
        }
    }

    /**
     * A failed diff patch is switched to the online type, has cleanCount() called and is
     * downloaded again as a full package; any other failure is recorded as delayed by one hour.
     */
    private void failTask(OfflineResponseItem offlineResponseItem) {
        if (offlineResponseItem.isPatchDiff()) {
            offlineResponseItem.setType(H5CacheConstants.H5CACHE_TYPE_ONLINE);
            offlineResponseItem.cleanCount();
            H5CacheDownloader.get().download(offlineResponseItem);
            H5CacheReportManager.get().downloadStart(offlineResponseItem);
        } else {
            H5CacheVersionSettings.get().delayOneHour(offlineResponseItem);
        }
    }

    private void downloadTask(OfflineResponseItem offlineResponseItem, CallBack callBack) {

        // Runs before anything is read from the item because it may change the item's type.
        checkPatchDiff(offlineResponseItem);
        final int patchType = offlineResponseItem.getPatchType();
        String downloadUrl = offlineResponseItem.getDownloadUrl();
        String zipName = offlineResponseItem.getfileName();
        final String md5 = offlineResponseItem.getMd5();
        String zipPath = offlineResponseItem.getZipPath();
        long start = System.currentTimeMillis();
        // The zip is saved as zipPath/fileName; this same File is checked and, on a bad checksum,
        // deleted.
        final File file = new File(zipPath, zipName);
        RequestUtils.Builder builder = new RequestUtils.Builder(downloadUrl)
                .breakPoint(false)
                .callback(new HttpCallback() {
                    @Override
                    public void onProgress(ProgressUpdateEvent event) {
                        Logger.debug(TAG, "downloadTask: Progress url = " + downloadUrl
                                + "; progress = " + event.progress);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Logger.debug(TAG, "downloadTask: success url = " + downloadUrl
                                + " filePath = " + zipPath);
                        H5CacheReportManager.get().downloadSuccess(offlineResponseItem,
                                System.currentTimeMillis() - start);
                        boolean md5Failed = false;
                        try {
                            // Only a file that matches the expected MD5 is passed on; the callback
                            // for this patch type gets the zip's absolute path and the item's save
                            // path.
                            if (MD5Util.checkFileMD5(file.getPath(), md5)) {
                                DownloadCallback callback = CallbackFactory.generateDownloadCallback(patchType);
                                callback.offlineResponseItem = offlineResponseItem;
                                callback.onCallback(file.getAbsolutePath(), offlineResponseItem.getSavePath());
                            } else {
                                if (file.exists()) {
                                    // The mismatched zip is deleted on the thread pool so the
                                    // callback thread does not wait on file I/O; the outcome is
                                    // reported either way.
                                    ThreadPool.getInstance().execute(() -> {
                                        if (file.delete()) {
                                            H5CacheReportManager.get().deleteSuccess(offlineResponseItem, "md5校验错误", "zip");
                                        } else {
                                            H5CacheReportManager.get().deleteFailure(offlineResponseItem, "md5校验错误", "zip");
                                        }
                                    });
                                }
                                md5Failed = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // onEnd frees the slot before onMd5Fail runs, so the re-download that
                        // failTask issues for a diff patch can start or queue normally.
                        if (callBack != null) {
                            successCount.getAndIncrement();
                            callBack.onEnd();
                            if (md5Failed) {
                                callBack.onMd5Fail();
                            }
                        }
                    }

                    @Override
                    public void onFailed(APIStatus apiStatus) {
                        Logger.debug(TAG, "downloadTask: failed url = " + downloadUrl
                                + " filePath = " + zipPath);
                        // A null status falls back to a generic message for the failure report.
                        if (callBack != null) {
                            failureCount.getAndIncrement();
                            callBack.onEnd();
                            callBack.onDownloadFail(apiStatus != null ? apiStatus.getThrowableMsg() :
                                    "下载失败");
                        }
                    }
                });
        // Exceptions thrown while starting the request are handled like an HTTP failure, so the
        // slot is released and a retry follows.
        try {
            builder.download(file);
        } catch (Exception e) {
            if (callBack != null) {
                failureCount.getAndIncrement();
                callBack.onEnd();
                callBack.onDownloadFail("下载失败2");
            }
        }
    }

    /**
     * 检查增量更新的条件是否满足
     */
    private void checkPatchDiff(OfflineResponseItem offlineResponseItem) {
        // Stored items are keyed by host plus path, the same key that H5CacheLocalInfo builds.
        String pathUrl = offlineResponseItem.getHost() + offlineResponseItem.getPath();
        // A diff patch needs the old zip to apply to; if no item is stored or its zip is gone, the
        // item is switched to a full (online) download.
        if (offlineResponseItem.isPatchDiff()) {
            OfflineItem storedItem = H5CacheVersionSettings.get().getValue(pathUrl);
            if (storedItem != null) {
                File oldZipFile = new File(storedItem.getZipPath(), storedItem.getZipName());
                if (!oldZipFile.exists()) {
                    offlineResponseItem.setType(H5CacheConstants.H5CACHE_TYPE_ONLINE);
                }
            } else {
                offlineResponseItem.setType(H5CacheConstants.H5CACHE_TYPE_ONLINE);
            }
        } else {
            // Any non-diff item is downloaded as online, and an old zip under the stored save path
            // is deleted in the background.
            offlineResponseItem.setType(H5CacheConstants.H5CACHE_TYPE_ONLINE);
            OfflineItem storedItem = H5CacheVersionSettings.get().getValue(pathUrl);
            if (storedItem != null) {
                File oldZipFile = new File(storedItem.getSavePath(), storedItem.getZipName());
                if (oldZipFile.exists()) {
                    ThreadPool.getInstance().execute(() -> {
                        if (oldZipFile.delete()) {
                            H5CacheReportManager.get().deleteSuccess(offlineResponseItem, "oldZip", "zip");
                        } else {
                            H5CacheReportManager.get().deleteFailure(offlineResponseItem, "oldZip", "zip");
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the next queued task only when the slot is free; otherwise it closes the batch by
     * zeroing the start time and both counters.
     */
    private void checkNext() {
        if (!mTasks.isEmpty() && !inDownloading) {
            downloadImpl(mTasks.poll());
        } else if(startTime != 0L) {
            startTime = 0L;
            successCount.set(0);
            failureCount.set(0);
        }
    }

    /**
     * Holder idiom: class initialisation creates the instance on the first call to get().
     */
    private static class Holder {
        private static H5CacheDownloader sInstance = new H5CacheDownloader();
    }

    /**
     * Outcomes of one transfer; each caller below calls onEnd first and then at most one of the
     * failure hooks.
     */
    public interface CallBack {
        void onEnd();

        void onDownloadFail(String msg);

        void onMd5Fail();
    }
}
