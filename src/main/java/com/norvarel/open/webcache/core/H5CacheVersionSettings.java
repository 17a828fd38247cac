/*
 * Keeps the record of each offline H5 package and persists it as JSON under one key in private
 * SharedPreferences. init(context) must run once before get() returns this class; until then get()
 * returns the no-op version. The constructor loads the saved JSON, or starts empty if nothing is
 * stored or parsing yields null. Mutators change the in-memory H5CacheLocalInfo; downloadSuccess,
 * remove and delayOneHour write it back themselves, while add, changeType, changeInside and delay
 * leave writing to a later sync().
 */
package com.norvarel.open.webcache.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;
import com.norvarel.open.webcache.report.H5CacheReportManager;
import com.norvarel.open.webcache.utils.Utils;
import com.norvarel.framework.core.log.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * 获取和保存每个离线H5包的信息（版本号、下载状态等）
 */

public class H5CacheVersionSettings implements IH5CacheVersionSettings {
    private static final String TAG = H5CacheVersionSettings.class.getSimpleName();
    private static final String SHARED_PREFERENCES_NAME = "h5_local_cache_shared_preference";
    private static final String KEY_MODULE_CACHE_VERSION = "h5_local_module_cache_version_2";

    private SharedPreferences mSharedPreferences;
    private H5CacheLocalInfo mCacheVersionRecord;

    private static IH5CacheVersionSettings sInstance;

    private static IH5CacheVersionSettings EmptyH5CacheVersionSettings =
            new EmptyH5CacheVersionSettings();

    /**
     * Set only after the instance exists; isInitialized checks both.
     */
    private static volatile boolean mInitialized = false;

    public static boolean isInitialized() {
        return mInitialized && sInstance != null;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls return at once.
     */
    public synchronized static void init(Context context) {
        if (isInitialized()) return;
        sInstance = new H5CacheVersionSettings(context);
        mInitialized = true;
    }

    public static IH5CacheVersionSettings get() {
        return isInitialized() ? sInstance : EmptyH5CacheVersionSettings;
    }

    private H5CacheVersionSettings(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String content = mSharedPreferences.getString(KEY_MODULE_CACHE_VERSION, "");
        if (!TextUtils.isEmpty(content)) {
            Type type = new TypeToken<H5CacheLocalInfo>() {
            }.getType();
            mCacheVersionRecord = (H5CacheLocalInfo) JSONUtils.fromJson(content, type);
        }
        if (mCacheVersionRecord == null) {
            mCacheVersionRecord = new H5CacheLocalInfo();
        }
    }

    @Override
    public void remove(OfflineItem item) {
        if (item == null || mCacheVersionRecord == null) return;
        // File deletion runs on the thread pool; the record is dropped if the directory was
        // deleted or is already missing, and kept while the directory still exists.
        ThreadPool.getInstance().execute(() -> {
            if (Utils.deleteAllFile(item.getSavePath())) {
                mCacheVersionRecord.remove(item);
                syncApply();
                Logger.info(TAG, "delete unzipFilePath success —— " + item.getSavePath());
                H5CacheReportManager.get().deleteSuccess(item, "remove:" + item.getSavePath(), "dir");
            } else {
                if (!new File(item.getSavePath()).exists()) {
                    mCacheVersionRecord.remove(item);
                    syncApply();
                }
                Logger.info(TAG, "delete unzipFilePath fail —— " + item.getSavePath());
                H5CacheReportManager.get().deleteFailure(item, "remove:" + item.getSavePath(), "dir");
            }
        });
    }

    @Override
    public OfflineItem getValue(String route) {
        return !TextUtils.isEmpty(route) && mCacheVersionRecord != null ?
                mCacheVersionRecord.getValue(route) : null;
    }

    @Override
    public void add(OfflineItem value) {
        if (value == null || mCacheVersionRecord == null) return;
        // Not persisted here; a later sync() or any call that writes the record saves it.
        mCacheVersionRecord.add(value);
    }

    @Override
    public void downloadSuccess(OfflineItem value) {
        if (value == null || mCacheVersionRecord == null) return;
        mCacheVersionRecord.downloadSuccess(value);
        syncApply();
    }

    @Override
    public void changeType(OfflineItem value) {
        if (value == null || mCacheVersionRecord == null) return;
        // The type to store is read from the passed item itself.
        mCacheVersionRecord.changeType(value, value.getType());
    }

    @Override
    public void changeInside(OfflineItem value) {
        if (value == null || mCacheVersionRecord == null) return;
        mCacheVersionRecord.changeInside(value, value.isInside());
    }

    /**
     * 延迟更新：删除已解压的目录，修改状态为未下载并记录延迟时间
     */
    @Override
    public void delay(OfflineResponseItem value) {
        if (value == null || mCacheVersionRecord == null) return;
        // Deleting the unpacked directory is queued, but the record is updated right away without
        // waiting for it; nothing is written to preferences here.
        ThreadPool.getInstance().execute(() -> {
            if (new File(value.getSavePath()).exists()) {
                if (Utils.deleteAllFile(value.getSavePath())) {
                    H5CacheReportManager.get().deleteSuccess(value, "delay:" + value.getSavePath(), "dir");
                } else {
                    H5CacheReportManager.get().deleteFailure(value, "delay:" + value.getSavePath(), "dir");
                }
            }
        });
        mCacheVersionRecord.delay(value, value.getDelay());
    }

    @Override
    public void delayOneHour(OfflineResponseItem value) {
        if (value == null || mCacheVersionRecord == null) return;
        // The expiry is now plus DELAY_TIME; e.g. at time T ms it becomes T + 3,600,000.
        value.setDelay(System.currentTimeMillis() + H5CacheConstants.DELAY_TIME);
        delay(value);
        // Saves the new delay and the not-downloaded state, possibly before the background
        // deletion has finished.
        syncApply();
    }

    /**
     * commit() writes synchronously, for callers that need the data on disk before going on.
     */
    @Override
    public void sync() {
        if (mCacheVersionRecord != null) {
            synchronized (mCacheVersionRecord) {
                String result = JSONUtils.toJson(mCacheVersionRecord);
                mSharedPreferences.edit().putString(KEY_MODULE_CACHE_VERSION, result).commit();
                Logger.debug(TAG, "cache version record sync = " + result);
            }
        }
    }

    private void syncApply() {
        if (mCacheVersionRecord != null) {
            // apply() hands the disk write to the background; sync and syncApply both hold the
            // record's monitor, so their serialisations never overlap.
            synchronized (mCacheVersionRecord) {
                String result = JSONUtils.toJson(mCacheVersionRecord);
                mSharedPreferences.edit().putString(KEY_MODULE_CACHE_VERSION, result).apply();
                Logger.debug(TAG, "cache version record sync = " + result);
            }
        }
    }

    @Override
    public Collection<OfflineItem> getValues() {
        return mCacheVersionRecord.getValues();
    }

    @Override
    public Set<String> getPaths() {
        return mCacheVersionRecord.getPaths();
    }

    @Override
    public OfflineItem getModule(String currentUrl) {
        // Returns the record for the first key found anywhere inside currentUrl; the map's
        // iteration order is not defined, so when two keys both match, either may be chosen.
        Set<String> paths = getPaths();
        if (paths != null) {
            Iterator<String> iterator = paths.iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                if (currentUrl.contains(key)) {
                    return getValue(key);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isLost(String routerPath) {
        // True only when a matching module exists and reports itself lost; a URL that matches no
        // key gives false.
        OfflineItem module = getModule(routerPath);
        return module != null && module.isLost();
    }
}
