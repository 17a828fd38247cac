/*
 * Turns web cache events into key-value maps and sends them to two sinks, a Prometheus tracker and
 * a DataTracker command event. Each callback reads what it needs, either the offline module for a
 * URL or fields of the given item. It fills a map with a numeric status and a channel name, then
 * passes it to onEvent, which reports to Prometheus first and then to DataTracker; cdnRequest goes
 * to Prometheus only. Callers get the shared instance through get(), which builds it lazily once
 * H5CacheManager is initialized. The config's delay-report setting chooses instant or delayed
 * sending on both sinks, and a load-time record pairs start and end events per URL.
 */
package com.norvarel.open.webcache.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.webcache.H5CacheInterceptor;
import com.norvarel.open.webcache.H5CacheManager;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;
import com.norvarel.open.webcache.prometheus.PrometheusInstantTrackerService;
import com.norvarel.open.webcache.prometheus.PrometheusStrategy;
import com.norvarel.open.webcache.prometheus.PrometheusTrackerService;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.lifecycle.ActivityLifecycleCallbacksAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class H5CacheReportManager implements IH5CacheReportManager {

    /**
     * Built once in get() under the class lock; volatile so threads that skip the lock see the
     * finished reference.
     */
    private static volatile IH5CacheReportManager sInstance;
    private static final String topic = "qukan_client_collect_v2";
    private static final int cmd = 5998;
    /**
     * Values callers can pass as the type of deleteSuccess or deleteFailure; the value is copied
     * unchanged into the map's type key.
     */
    public static final String DELETE_ZIP = "zip";
    public static final String DELETE_DIR = "dir";
    private static final String action = "4";
    private static final String mertic = "1100";
    /**
     * Values for the channel key; each group of callbacks uses one, so reports from webview,
     * download, unzip, delete, request and patch events can be told apart.
     */
    private static final String CHANNEL_WEBVIEW = "webview";
    private static final String CHANNEL_DOWNLOAD = "download";
    private static final String CHANNEL_UNZIP = "unzip";
    private static final String CHANNEL_DELETE = "delete";
    private static final String CHANNEL_REQUEST = "requset";
    private static final String CHANNEL_PATCH = "patch";

    /**
     * prometheusReport picks one of these by the delay-report setting; the constructor makes the
     * delayed service the instant one's backup.
     */
    private PrometheusInstantTrackerService mInstantTrackerService;
    private PrometheusTrackerService mDelayTrackerService;
    private Random random = new Random();
    private static H5LoadTimeRecord mH5LoadTimeRecord;
    /**
     * Sampling rate in percent for delayed DataTracker events, read from the config in get(); 100
     * keeps every event.
     */
    private static int REPORT_PERCENT = 100;
    /**
     * Set true only as the last step of get(), after the instance, the load-time record and the
     * rate are in place.
     */
    private static volatile boolean mInitialized = false;
    private static IH5CacheReportManager mEmptyH5CacheReportManager = new EmptyH5CacheReportManager();

    /**
     * Wires the instant service to fall back on the delayed one. With an Application context it
     * also registers a callback that calls post() on the delayed service whenever any activity
     * stops. With a null or non-Application context no such callback is registered.
     */
    public H5CacheReportManager(Context context) {
        PrometheusStrategy strategy = new PrometheusStrategy();
        if (mInstantTrackerService == null)
            mInstantTrackerService = new PrometheusInstantTrackerService(context);
        if (mDelayTrackerService == null)
            mDelayTrackerService = new PrometheusTrackerService(context, strategy, mInstantTrackerService);
        if (mInstantTrackerService.getBackupTrackerService() == null)
            mInstantTrackerService.setBackupTrackerService(mDelayTrackerService);
        if (context != null && (context instanceof Application)) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityStopped(Activity activity) {
                    super.onActivityStopped(activity);
                    if (mDelayTrackerService != null)
                        mDelayTrackerService.post();
                }
            });
        }
    }

    /**
     * Returns the no-op manager until H5CacheManager is initialized, so no manager is built before
     * a context exists. Otherwise it uses double-checked locking: the recheck inside the lock
     * stops a thread that waited on the lock from replacing the instance and the load-time record.
     * If the config is null, REPORT_PERCENT keeps its previous value.
     */
    public static IH5CacheReportManager get() {
        if (!H5CacheManager.isInitialized()) {
            return mEmptyH5CacheReportManager;
        }
        if (!isInitialized()) {
            synchronized (H5CacheReportManager.class) {
                if (isInitialized()) return sInstance;
                Context context = H5CacheManager.get().getContext();
                sInstance = new H5CacheReportManager(context);
                mH5LoadTimeRecord = new H5LoadTimeRecord();
                if (H5CacheManager.get().getH5CacheConfig() != null) {
                    REPORT_PERCENT = H5CacheManager.get().getH5CacheConfig().getReportPercent();
                }
                mInitialized = true;
            }
        }
        return sInstance;
    }

    /**
     * Needs both the flag and the instance, since get() writes the flag after the instance.
     */
    public static boolean isInitialized() {
        return mInitialized && sInstance != null;
    }

    /**
     * Only URLs that map to a known offline module are reported. The current time is stored for
     * the URL so that recordEndLoadTime can compute the load time; a second start for the same URL
     * overwrites the first. The offline value is true only when the interceptor finds the cache
     * valid and the module is not marked lost.
     */
    @Override
    public void recordStartLoadTime(String url) {
        if (!TextUtils.isEmpty(url)) {
            OfflineItem item = H5CacheVersionSettings.get().getModule(url);
            if (item != null) {
                boolean offline = H5CacheInterceptor.checkValid(H5CacheManager.get().getContext(), url);
                if (mH5LoadTimeRecord == null)
                    mH5LoadTimeRecord = new H5LoadTimeRecord();
                mH5LoadTimeRecord.putInterceptTime(url);
                Map<String, Object> map = new HashMap<>();
                map.put("status", 1);
                map.put("url", url);
                map.put("offlineId", item.getId());
                map.put("offline", offline && !item.isLost());
                map.put("type", item.getType());
                map.put("version", item.getVersion() + "");
                map.put("isDownloaded", item.isDownloaded() ? 1 : 0);
                map.put("channel", CHANNEL_WEBVIEW);
                onEvent(map);
            }
        }
    }

    @Override
    public void recordEndLoadTime(String url) {
        if (!TextUtils.isEmpty(url)) {
            OfflineItem item = H5CacheVersionSettings.get().getModule(url);
            if (item != null) {
                boolean offline = H5CacheInterceptor.checkValid(H5CacheManager.get().getContext(), url);
                // Relies on get() having created the record. If no start was stored for this URL,
                // startTime is 0 and loadTime is left out of the report.
                long startTime = mH5LoadTimeRecord.getInterceptTime(url);
                // For example, a start at 1000 ms and an end at 1450 ms gives a loadTime of 450.
                // The entry is then removed, so a repeated end with no new start reports no
                // loadTime.
                long loadTime = System.currentTimeMillis() - startTime;
                mH5LoadTimeRecord.remove(url);
                Map<String, Object> map = new HashMap<>();
                map.put("status", 2);
                map.put("url", url);
                map.put("offlineId", item.getId());
                map.put("offline", offline && !item.isLost());
                map.put("type", item.getType());
                map.put("version", item.getVersion() + "");
                map.put("isDownloaded", item.isDownloaded() ? 1 : 0);
                if (startTime > 0)
                    map.put("loadTime", loadTime);
                map.put("channel", CHANNEL_WEBVIEW);
                onEvent(map);
            }
        }
    }

    @Override
    public void recordLoadError(String url, String msg) {
        if (!TextUtils.isEmpty(url)) {
            OfflineItem item = H5CacheVersionSettings.get().getModule(url);
            if (item != null) {
                boolean offline = H5CacheInterceptor.checkValid(H5CacheManager.get().getContext(), url);
                Map<String, Object> map = new HashMap<>();
                // Status 3 marks an error; unlike the end event, this method leaves any stored
                // start time in place.
                map.put("status", 3);
                map.put("url", url);
                map.put("offlineId", item.getId());
                map.put("offline", offline && !item.isLost());
                map.put("type", item.getType());
                map.put("version", item.getVersion() + "");
                map.put("isDownloaded", item.isDownloaded() ? 1 : 0);
                map.put("msg", msg);
                map.put("channel", CHANNEL_WEBVIEW);
                onEvent(map);
            }
        }
    }

    /**
     * Download events use status 0 for start, 1 for success and 2 for failure, and carry the
     * package URL under bagUrl.
     */
    @Override
    public void downloadStart(OfflineResponseItem item) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 0);
            map.put("type", item.getType());
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("bagUrl", item.getDownloadUrl());
            map.put("channel", CHANNEL_DOWNLOAD);
            onEvent(map);
        }
    }

    @Override
    public void downloadSuccess(OfflineResponseItem item, long downloadTime) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 1);
            map.put("type", item.getType());
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("bagUrl", item.getDownloadUrl());
            map.put("downloadTime", downloadTime);
            map.put("channel", CHANNEL_DOWNLOAD);
            onEvent(map);
        }
    }

    @Override
    public void downloadFailure(OfflineResponseItem item, String msg) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 2);
            // failCount is taken from the item as it is; this method does not change it.
            map.put("failCount", item.getDownloadFailCount());
            map.put("type", item.getType());
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("bagUrl", item.getDownloadUrl());
            map.put("msg", msg);
            map.put("channel", CHANNEL_DOWNLOAD);
            onEvent(map);
        }
    }

    /**
     * Unzip, delete and patch events use status 1 for success and 2 for failure; unzip and patch
     * maps carry no type key.
     */
    @Override
    public void unzipSuccess(OfflineResponseItem item, long unzipTime) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 1);
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("unzipTime", unzipTime);
            map.put("channel", CHANNEL_UNZIP);
            onEvent(map);
        }
    }

    @Override
    public void unzipFailure(OfflineResponseItem item, String msg) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 2);
            map.put("failCount", item.getUnZipFailCount());
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("msg", msg);
            map.put("channel", CHANNEL_UNZIP);
            onEvent(map);
        }
    }

    @Override
    public void deleteSuccess(OfflineItem item, String msg, String type) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 1);
            map.put("type", type);
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("msg", msg);
            map.put("channel", CHANNEL_DELETE);
            onEvent(map);
        }
    }

    @Override
    public void deleteFailure(OfflineItem item, String msg, String type) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 2);
            map.put("type", type);
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("msg", msg);
            map.put("channel", CHANNEL_DELETE);
            onEvent(map);
        }
    }

    @Override
    public void mergeZipSuccess(OfflineResponseItem item, long mergeTime) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 1);
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("mergeTime", mergeTime);
            map.put("channel", CHANNEL_PATCH);
            onEvent(map);
        }
    }

    @Override
    public void mergeZipFailure(OfflineResponseItem item, String msg) {
        if (item != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 2);
            map.put("failCount", item.getMergeFailCount());
            map.put("offlineId", item.getId());
            map.put("version", item.getVersion() + "");
            map.put("msg", msg);
            map.put("channel", CHANNEL_PATCH);
            onEvent(map);
        }
    }

    /**
     * Builds the map even for a null or empty URL, adding offlineId only when the URL maps to a
     * module. It sends the map to Prometheus only, with no DataTracker event.
     */
    @Override
    public void cdnRequest(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("channel", CHANNEL_REQUEST);
        if (!TextUtils.isEmpty(url)) {
            OfflineItem item = H5CacheVersionSettings.get().getModule(url);
            if (item != null) {
                map.put("offlineId", item.getId());
            }
        }
        prometheusReport(map);
    }

    /**
     * Builds the DataTracker request over the same map, then reports to Prometheus, which adds the
     * app key to that map before trackEvent is called.
     */
    private void onEvent(Map<String, Object> map) {
        DataTracker.CmdDataTrackerRequest event = DataTracker.newCmdEvent()
                .topic(topic).cmd(cmd).action(action).metric(mertic).map(map);
        prometheusReport(map);
        trackEvent(event);
    }

    private void trackEvent(DataTracker.CmdDataTrackerRequest event) {
        if (event != null) {
            // The check compares loopers, so a call from the main thread resubmits the same
            // request to the pool, and the nested call takes the other branch.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Leave the main thread before tracking
                ThreadPool.getInstance().execute(() -> trackEvent(event));
            } else {
                // Without delayed reporting every event is tracked at once. With it, nextInt(100)
                // yields 0 to 99, so a REPORT_PERCENT of 30 tracks draws 0 to 29, about 30 events
                // in 100, and 100 tracks all of them. Prometheus reports are not sampled.
                if (!H5CacheManager.get().getH5CacheConfig().isDelayReport()) {
                    event.trackImmediate();
                } else {
                    if (random.nextInt(100) < REPORT_PERCENT) {
                        event.track();
                    }
                }
            }
        }
    }

    private void prometheusReport(Map<String, Object> prometheusMap) {
        if (prometheusMap != null) {
            // A null or empty platform id is reported as app "1".
            String platformId = H5CacheManager.get().getH5CacheConfig().getPlatformId();
            prometheusMap.put("app", TextUtils.isEmpty(platformId) ? "1" : platformId);
            if (!H5CacheManager.get().getH5CacheConfig().isDelayReport()) {
                if (mInstantTrackerService != null) {
                    mInstantTrackerService.onEvent(prometheusMap);
                }
            } else {
                if (mDelayTrackerService != null) {
                    mDelayTrackerService.onEvent(prometheusMap);
                }
            }
        }
    }
}
