/*
 * Keeps a local cache of H5 offline packages in step with a server-side module list. `init` builds
 * one shared instance, and `get` hands out an `EmptyH5CacheManager` until then. A check round does
 * three steps: it GETs the CDN JSON and compares each module with the versions stored in
 * `H5CacheVersionSettings`; it POSTs a query for modules that need work; then it downloads,
 * retypes, removes or delays each module according to the reply. The `isBusy` flag spans the two
 * asynchronous requests, so a new round is refused while one is in progress. `setupInsideOffline`
 * installs a zip bundled in the app assets on a background thread.
 */
package com.norvarel.open.webcache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.http.okhttp.OkHttpUtils;
import com.norvarel.framework.http.okhttp.callback.StringCallback;
import com.norvarel.open.webcache.core.H5CacheDownloader;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.open.webcache.model.OfflineInfo;
import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineQuery;
import com.norvarel.open.webcache.model.OfflineQueryItem;
import com.norvarel.open.webcache.model.OfflineResponse;
import com.norvarel.open.webcache.model.OfflineResponseItem;
import com.norvarel.open.webcache.report.H5CacheReportManager;
import com.norvarel.open.webcache.utils.H5CacheUtils;
import com.norvarel.open.webcache.utils.Utils;
import com.norvarel.framework.core.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class H5CacheManager implements IH5CacheManager {

    private static final String TAG = H5CacheManager.class.getSimpleName();

    /**
     * Subfolder of the app's internal files directory under which every cached package is stored.
     */
    private static final String H5CACHE_DOWNLOAD_PATH = "h5_local_cache";


    /**
     * `isInitialized` requires both this instance and `mInitialized`, so neither field alone marks
     * the manager as ready.
     */
    private static volatile H5CacheManager sInstance;
    private static volatile boolean mInitialized = false;

    private Context mContext;
    private H5CacheConfig mConfig;

    /**
     * Returned by `get()` while the manager is uninitialized, so callers can use the result
     * without a null check.
     */
    private static IH5CacheManager mEmptyH5CacheManager = new EmptyH5CacheManager();

    /**
     * Set when a round starts and cleared once the round ends with no request still pending;
     * `checkH5Cache` returns early while it is true.
     */
    private volatile boolean isBusy;

    private H5CacheManager(Context context, H5CacheConfig config) {
        this.mContext = context;
        this.mConfig = config;
    }

    public static IH5CacheManager get() {
        return !isInitialized() ? mEmptyH5CacheManager : sInstance;
    }

    public static boolean isInitialized() {
        return mInitialized && sInstance != null;
    }

    /**
     * The first successful call fixes the context and config; later calls with a different config
     * are ignored. The version settings are initialized before the instance is assigned.
     */
    public static synchronized void init(final Context context, H5CacheConfig config) {
        if (!isInitialized()) {
            synchronized (H5CacheManager.class) {
                if (sInstance == null) {
                    H5CacheVersionSettings.init(context);
                    sInstance = new H5CacheManager(context, config);
                    mInitialized = true;
                }
            }
        }
    }

    /**
     * Builds a config only when `H5CacheUtils.isEnable()` is true; otherwise the manager stays
     * uninitialized and `get()` keeps returning the empty manager.
     */
    public static synchronized void init(final Context context) {
        if (!isInitialized() && H5CacheUtils.isEnable()) {
            init(context, new H5CacheConfig.Builder(context)
                    .setDebug(H5CacheUtils.isDebug())
                    .setPlatformId(H5CacheUtils.getPlatformId())
                    .setDelayReport(H5CacheUtils.isDelayReport())
                    .setReportPercent(H5CacheUtils.getReportPercent())
                    .setMemberIdListener(new H5CacheConfig.MemberIdListener() {
                        @Override
                        public String getMemberId() {
                            return H5CacheUtils.getMemberId();
                        }
                    }).build());
        }
    }

    @Override
    public H5CacheConfig getH5CacheConfig() {
        return mConfig;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void checkH5Cache(Context context) {
        // If `init` did nothing because caching is disabled, the following check returns at once,
        // since `isInitialized()` is still false.
        init(context);
        checkH5Cache();
    }

    @Override
    public void checkH5Cache(Context context, String path) {
        init(context);
        checkH5Cache(path);
    }

    @Override
    public void checkH5Cache() {
        // An empty path asks for a full scan of every module instead of a single one.
        checkH5Cache("");
    }

    @Override
    public void checkH5Cache(String path) {
        // Also skips while the downloader is active, so a new round cannot start while downloads
        // from an earlier round are still running.
        if (!isInitialized() || isBusy || H5CacheDownloader.get().isDownloading()) {
            return;
        }
        isBusy = true;
        final OfflineItem finalOfflineItem;
        // A path unknown to the local settings ends the round at once, with no network call.
        if (!TextUtils.isEmpty(path)) {
            finalOfflineItem = H5CacheVersionSettings.get().getModule(path);
            if (finalOfflineItem == null) {
                isBusy = false;
                return;
            }
        } else {
            finalOfflineItem = null;
        }
        H5CacheReportManager.get().cdnRequest(path);
        OkHttpUtils.get().url(mConfig.getCdnJson()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed CDN request only ends the round; local settings stay unchanged.
                isBusy = false;
                Logger.error(TAG, "check package list md5:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.debug(TAG, "back: " + response);
                OfflineInfo<OfflineItem> offlineInfo = (OfflineInfo<OfflineItem>) JSONUtils.fromJson(response, new TypeToken<OfflineInfo<OfflineItem>>() {
                }.getType());
                handleMd5Result(offlineInfo, finalOfflineItem);
            }
        });
    }

    private void handleMd5Result(OfflineInfo<OfflineItem> offlineInfo, OfflineItem module) {
        if (offlineInfo == null || offlineInfo.getModule() == null) {
            isBusy = false;
            return;
        }

        // Checks one module only when a module was found and is not preload; a full scan runs when
        // there is no module or it is preload.
        if (module != null && !module.isPreload()) {
            for (OfflineItem offlineItem : offlineInfo.getModule()) {
                // Only entries with platform 0 or 1 are considered; any other platform value is
                // skipped.
                if (offlineItem == null || (offlineItem.getPlatform() != 0 && offlineItem.getPlatform() != 1)) {
                    continue;
                }
                if (offlineItem.getId() == module.getId()) {
                    if (offlineItem.isInside() != module.isInside()) {
                        H5CacheVersionSettings.get().changeInside(offlineItem);
                    }
                    // Queues an update only when the remote version is newer, the module's delay
                    // time has passed and the remote type is "online". For example, local version
                    // 3 and remote version 5 with delay 0 queue the query item (id, "3").
                    if (module.getVersion() < offlineItem.getVersion() && module.getDelay() < System.currentTimeMillis() && offlineItem.getType().equals("online")) {
                        List<OfflineQueryItem> list = new ArrayList<>();
                        list.add(new OfflineQueryItem(module.getId(), module.getVersion() + ""));
                        getH5Pkg(list);
                        H5CacheVersionSettings.get().sync();
                    } else {
                        // Same version but a different type only updates the stored type; no
                        // package is fetched.
                        if (module.getVersion() == offlineItem.getVersion() && !module.getType().equals(offlineItem.getType())) {
                            H5CacheVersionSettings.get().changeType(offlineItem);
                        }
                        isBusy = false;
                        H5CacheVersionSettings.get().sync();
                    }
                    return;
                }
            }
            // The module is no longer listed by the server
            H5CacheVersionSettings.get().remove(module);
            // The module was removed without a query, so the round ends here.
            isBusy = false;
        } else {
            // Full scan: collects query items for new or outdated modules and flags every listed
            // module as still present.
            List<OfflineQueryItem> list = new ArrayList<>();
            for (OfflineItem offlineItem : offlineInfo.getModule()) {
                if (offlineItem == null || (offlineItem.getPlatform() != 0 && offlineItem.getPlatform() != 1)) {
                    continue;
                }
                // Local entries are looked up by host plus path, while query items carry the
                // module id.
                String key = offlineItem.getHost() + offlineItem.getPath();
                OfflineItem value = H5CacheVersionSettings.get().getValue(key);
                // A module not yet stored is added with version 0 and queued as "0" only if it is
                // preload and online.
                if (value == null) {
                    offlineItem.setVersion(0L);
                    offlineItem.setHas(true);
                    if (offlineItem.isPreload() && offlineItem.getType().equals("online")) {
                        list.add(new OfflineQueryItem(offlineItem.getId(), "0"));
                    }
                    H5CacheVersionSettings.get().add(offlineItem);
                } else {
                    H5CacheVersionSettings.get().changeInside(offlineItem);
                    value.setHas(true);
                    value.setInside(offlineItem.isInside());
                    // With equal versions and a changed type, `continue` skips the update test
                    // below.
                    if (value.getVersion() == offlineItem.getVersion() && !value.getType().equals(offlineItem.getType())) {
                        H5CacheVersionSettings.get().changeType(offlineItem);
                        continue;
                    }
                    // This test excludes only "offline", unlike the new-module test above, which
                    // requires "online". Example: stored version 2, remote version 4, delay passed
                    // gives the query item (id, "2").
                    if (offlineItem.isPreload() && !offlineItem.getType().equals("offline")
                                && value.getVersion() < offlineItem.getVersion() && value.getDelay() < System.currentTimeMillis()) {
                            list.add(new OfflineQueryItem(offlineItem.getId(), value.getVersion() + ""));
                    }
                }
            }
            // Drop local entries that the server no longer lists
            Collection<OfflineItem> collection = H5CacheVersionSettings.get().getValues();
            // Sweep pass: entries flagged during this scan survive, and their flag is reset for
            // the next round; entries left unflagged are no longer listed and are removed.
            // Example: local A and B with only A listed keeps A and removes B.
            if (collection != null) {
                for (OfflineItem item : collection) {
                    if (item != null) {
                        if (item.isHas()) {
                            item.setHas(false);
                        } else {
                            H5CacheVersionSettings.get().remove(item);
                        }
                    }
                }
            }
            // An empty list makes `getH5Pkg` clear `isBusy`, which ends the round.
            getH5Pkg(list);
        }
        // Saves the changes from the full-scan branch, and from the single-module branch after a
        // removal.
        H5CacheVersionSettings.get().sync();
    }

    /**
     * Posts the query items together with the config as JSON; the reply decides what happens to
     * each module.
     */
    private void getH5Pkg(List<OfflineQueryItem> items) {
        if (items == null || items.size() == 0) {
            isBusy = false;
            return;
        }
        String json = JSONUtils.toJson(new OfflineQuery(mConfig, items));
        OkHttpUtils.postString().url(mConfig.getH5PkgUrl()).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed query only ends the round; the entries already added or removed during
                // the scan stay as they are.
                isBusy = false;
            }

            @Override
            public void onResponse(String response, int id) {
                OfflineResponse<OfflineResponseItem> offlineResponse = (OfflineResponse<OfflineResponseItem>) JSONUtils.fromJson(response, new TypeToken<OfflineResponse<OfflineResponseItem>>() {
                }.getType());
                handlePackageListResult(offlineResponse);
            }
        });
    }

    /**
     * Hit items are dispatched by type: "update" and "online" both start a download and report it,
     * "offline" changes the stored type, and "remove" deletes the entry. Other types are ignored,
     * and items that are not hits are delayed.
     */
    private void handlePackageListResult(OfflineResponse<OfflineResponseItem> offlineResponse) {
        if (offlineResponse == null || offlineResponse.getData() == null || offlineResponse.getData().size() == 0) {
            isBusy = false;
            return;
        }

        for (OfflineResponseItem item : offlineResponse.getData()) {
            if (item.isHit()) {
                switch (item.getType()) {
                    case "offline":
                        H5CacheVersionSettings.get().changeType(item);
                        break;
                    case "update":
                        H5CacheDownloader.get().download(item);
                        H5CacheReportManager.get().downloadStart(item);
                        break;
                    case "online":
                        H5CacheDownloader.get().download(item);
                        H5CacheReportManager.get().downloadStart(item);
                        break;
                    case "remove":
                        H5CacheVersionSettings.get().remove(item);
                        break;
                }
            } else {
                H5CacheVersionSettings.get().delay(item);
            }
        }
        // The round ends once the downloads are queued; later checks are still refused while the
        // downloader reports it is downloading.
        isBusy = false;
        H5CacheVersionSettings.get().sync();
    }

    /**
     * Turns null or empty into "" and removes one leading separator character. Example: "/zip"
     * becomes "zip".
     */
    private static String getStandardUrl(String url, String separator) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (url.startsWith(separator)) {
            url = url.substring(1);
        }
        return url;
    }

    public static String getRootPath(Context context) {
        return context.getFilesDir() + File.separator + H5CACHE_DOWNLOAD_PATH;
    }

    /**
     * Example: `getSavePath(ctx, "zip")` gives the files directory followed by
     * "/h5_local_cache/zip".
     */
    public static String getSavePath(Context context, String path) {
        return getRootPath(context) + File.separator + getStandardUrl(path, File.separator);
    }

    /**
     * Installs a zip bundled in the assets for one module: it copies the zip into the "zip"
     * folder, unzips it into "inside/<key>", then records the module as inside, preload and
     * online. The work runs on `ThreadPool`, so this method returns before the install finishes.
     */
    @Override
    public void setupInsideOffline(final Context context, final String offlineAssetName, final OfflineItem offlineItem) {
        if (context == null || TextUtils.isEmpty(offlineAssetName) || offlineItem == null) {
            return;
        }
        init(context);

        String key = offlineItem.getKey();
        final OfflineItem oldOfflineItem = H5CacheVersionSettings.get().getValue(key);
        // A stored version at least as new as the bundled one skips the install. Example: stored 4
        // and bundled 4 means nothing is copied.
        if (oldOfflineItem != null && oldOfflineItem.getVersion() >= offlineItem.getVersion()) {
            return;
        }

        final String dstSavePath = getSavePath(context, "zip");
        final String dstName = dstSavePath + File.separator + offlineItem.getZipName();

        ThreadPool.getInstance().execute(() -> {
            boolean unzip = false;

            File dstSavePathFile = new File(dstSavePath);
            if (!dstSavePathFile.exists()) {
                dstSavePathFile.mkdirs();
            }
            boolean res = Utils.copyAssetToCache(context, offlineAssetName, dstName);
            if (res) {
                String saveUrl = getSavePath(context, "inside" + File.separator + offlineItem.getKey());
                File file = new File(dstName);
                if (file.exists()) {
                    File dir = new File(saveUrl);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    unzip = FileUtil.unzip(file.getAbsolutePath(), dir.getAbsolutePath());
                }
            }
            // The settings change only after a successful unzip; if the copy or the unzip fails,
            // the stored entry stays as it was.
            if (unzip) {
                offlineItem.setInside(true);
                offlineItem.setPreload(true);
                offlineItem.setType("online");
                // A new module is added, while an existing older one is replaced through the same
                // path a finished download uses.
                if (oldOfflineItem == null) {
                    H5CacheVersionSettings.get().add(offlineItem);
                } else {
                    H5CacheVersionSettings.get().downloadSuccess(offlineItem);
                }
            }

        });

    }
}
