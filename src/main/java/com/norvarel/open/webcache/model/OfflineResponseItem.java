/*
 * Server reply for one package: adds patch and complete download URLs, MD5s and per-item fail
 * counters to OfflineItem. isPatchDiff decides every either/or getter. Only type update with a
 * non-empty patch URL selects the diff patch; otherwise the complete package is used. The three
 * counters feed isMaxFail, which the callbacks' retry loops check, and cleanCount resets them
 * before a fresh full download.
 */
package com.norvarel.open.webcache.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.webcache.core.H5CacheConstants;

import java.util.concurrent.atomic.AtomicInteger;

public class OfflineResponseItem extends OfflineItem {

    private static final int MAX_FAIL_COUNT = 3;

    @SerializedName("patch_bag_url")
    private String patchBagUrl;

    @SerializedName("complete_bag_url")
    private String completeBagUrl;

    @SerializedName("patch_md5")
    private String patchMd5;

    @SerializedName("complete_md5")
    private String completeMd5;

    @SerializedName("hit")
    private boolean hit;

    /**
     * Atomic because callbacks update these from thread-pool tasks.
     */
    private AtomicInteger downloadFailCount = new AtomicInteger();
    private AtomicInteger unzipFailCount = new AtomicInteger();
    private AtomicInteger mergeFailCount = new AtomicInteger();

    public int getPatchType() {
        return isPatchDiff() ? H5CacheConstants.PATCH_DIFF : H5CacheConstants.PATCH_ALL;
    }

    public String getDownloadUrl() {
        return isPatchDiff() ? patchBagUrl : completeBagUrl;
    }

    public String getMd5() {
        return isPatchDiff() ? patchMd5 : completeMd5;
    }

    public String getfileName() {
        return isPatchDiff() ? getPatchName() : getZipName();
    }

    public boolean isPatchDiff() {
        // Type update with an empty patch URL still falls back to the complete package.
        return getType().equals("update") && !TextUtils.isEmpty(patchBagUrl);
    }

    public boolean isHit() {
        return hit;
    }

    public int getDownloadFailCount() {
        return downloadFailCount.get();
    }

    public int getUnZipFailCount() {
        return unzipFailCount.get();
    }

    public int getMergeFailCount() {
        return mergeFailCount.get();
    }

    public void downloadFail() {
        downloadFailCount.getAndIncrement();
    }

    public void unZipFail() {
        unzipFailCount.getAndIncrement();
    }

    public void mergeFail() {
        mergeFailCount.getAndIncrement();
    }

    public boolean isMaxFail() {
        // Any single counter reaching MAX_FAIL_COUNT - 1, that is 2, stops retries. Callers check
        // before incrementing, so a fresh item gets three attempts in total.
        return (downloadFailCount.get() >= MAX_FAIL_COUNT - 1)
                || (unzipFailCount.get() >= MAX_FAIL_COUNT - 1)
                || (mergeFailCount.get() >= MAX_FAIL_COUNT - 1);
    }

    public void cleanCount() {
        downloadFailCount.set(0);
        unzipFailCount.set(0);
        mergeFailCount.set(0);
    }
}
