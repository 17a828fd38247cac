/*
 * Downloads a zipped filter package, checks it against an optional MD5, unpacks it into a target
 * directory and reports progress and the outcome to a listener on the main thread. Callers go
 * through the singleton's downloadVideoFilter, which records the listener under the target
 * directory name and submits a PlayerSODownloadTask to a single background thread. The task
 * retries the fetch, verify and unpack steps and posts PROGRESS, SUCCESS or FAIL messages carrying
 * that directory name. The main-thread handler uses the name to find the listener, and after
 * SUCCESS or FAIL it drops both the listener and the task entry, so the same directory can be
 * requested again.
 */
package com.norvarel.framework.video.editor.camera.ponny.zip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.HttpResponseBody;
import com.norvarel.framework.http.napi.util.CloseUtils;
import com.qukan.media.player.download.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 下载滤镜的工具类
 */
public class FilterDownLoadManager {

    private static final String TAG = FilterDownLoadManager.class.getSimpleName();

    /**
     * A single worker thread, so submitted downloads run one at a time in submission order.
     */
    private ExecutorService executor;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FilterDownLoadManager instance;
    private String zipDirName;
    private String url;
    private String md5;
    /**
     * Keyed by target dir name. An entry is added once a task is submitted and removed on the main
     * thread when SUCCESS or FAIL arrives. It is a concurrent map because both caller
     * threads and the main looper touch it.
     */
    private Map<String, PlayerSODownloadTask> tasks;
    /**
     * Gives each new task a rising sequence number; the first task gets 1.
     */
    private AtomicInteger taskCounter;
    /**
     * A plain map guarded by synchronizing on itself, because callers register listeners from
     * their own threads while the main looper reads and removes them.
     */
    private HashMap<String, DownloadStatusListener> listeners;
    private Handler handler;

    private FilterDownLoadManager() {
        super();
        executor = Executors.newSingleThreadExecutor();
        tasks = new ConcurrentHashMap<>();
        taskCounter = new AtomicInteger();
        listeners = new HashMap<>();
        // Bound to the main looper, so every listener callback runs on the UI thread whichever
        // thread posted the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj carries the target dir name used as the key in both maps; a message
                // without a String obj is ignored.
                switch (msg.what) {
                    case DownloadStatus.PROGRESS: {
                        if (msg.obj instanceof String) {
                            String zipDirName = (String) msg.obj;
                            int progress = msg.arg1;
                            DownloadStatusListener listener;
                            synchronized (listeners) {
                                listener = listeners.get(zipDirName);
                            }
                            if (listener != null) {
                                listener.onDownLoadProgress(zipDirName, progress);
                            }
                        }
                        break;
                    }

                    case DownloadStatus.SUCCESS: {
                        if (msg.obj instanceof String) {
                            String zipDirName = (String) msg.obj;
                            DownloadStatusListener listener;
                            synchronized (listeners) {
                                listener = listeners.get(zipDirName);
                            }
                            if (listener != null) {
                                listener.onDownLoadSuccess(zipDirName);
                            }
                            // The listener is removed only after its callback, so a listener
                            // registered again for the same dir from inside onDownLoadSuccess is
                            // removed too.
                            synchronized (listeners) {
                                listeners.remove(zipDirName);
                            }
                            tasks.remove(zipDirName);
                        }
                        break;
                    }

                    case DownloadStatus.FAIL: {
                        if (msg.obj instanceof String) {
                            String zipDirName = (String) msg.obj;
                            DownloadStatusListener listener;
                            synchronized (listeners) {
                                listener = listeners.get(zipDirName);
                            }
                            if (listener != null) {
                                listener.onDownLoadFail(zipDirName);
                            }
                            synchronized (listeners) {
                                listeners.remove(zipDirName);
                            }
                            tasks.remove(zipDirName);
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two threads that both saw null from building two managers.
     */
    public static FilterDownLoadManager getInstance() {
        if (instance == null) {
            synchronized (FilterDownLoadManager.class) {
                if (instance == null) {
                    instance = new FilterDownLoadManager();
                }
            }
        }

        return instance;
    }

    // 下载视频
    public void downloadVideoFilter(String downLoadUrl, String md5Sign, String soDirName, DownloadStatusListener listener) {
        com.norvarel.framework.core.log.Logger.debug(TAG, "downLoadVideoFilter: kdfkdjkfjk");
        // The listener is stored before the duplicate check, so a repeat call for a dir that is
        // still downloading replaces the earlier listener, and the running task's callbacks reach
        // the new one without starting a second download.
        rememberTask(downLoadUrl, md5Sign, soDirName, listener);
        boolean downloadAllowed = canDownload(downLoadUrl, md5Sign, soDirName);
        if (downloadAllowed) {
            com.norvarel.framework.core.log.Logger.debug(TAG, "downLoadVideoFilter: url:" + downLoadUrl + "md5:" + md5Sign);
            // With no network, the listener stays registered but no task is submitted, so it gets
            // no callback from this call.
            boolean netWorkConnected = NetworkUtil.isNetworkConnected(App.get());
            if (!netWorkConnected) {
                com.norvarel.framework.core.log.Logger.debug(TAG, "downLoadVideoFilter:isNetworkConnected false ");
            } else {
                com.norvarel.framework.core.log.Logger.debug(TAG, "downLoadVideoFilter: new task");

                PlayerSODownloadTask task = new PlayerSODownloadTask(downLoadUrl, md5Sign, soDirName, taskCounter.incrementAndGet(), handler);
                try {
                    // The task is added to the map only after execute returns, so if submission
                    // throws the dir is not marked as busy.
                    executor.execute(task);
                    this.tasks.put(soDirName, task);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 是否有已存在的下载任务
    public boolean hasTask(String zipDirName) {
        // True from submission until the main thread handles that dir's SUCCESS or FAIL.
        return tasks.containsKey(zipDirName);
    }

    /**
     * Runs on the executor thread; performs the whole fetch, verify and unzip cycle and reports
     * through the main-thread handler it was given.
     */
    private static class PlayerSODownloadTask implements Runnable {
        public String mUrl;
        public String mMd5;
        public String mZipDirName;
        /**
         * With a 3 second pause after every failed attempt, a dir that never succeeds costs 10
         * attempts and about 30 seconds of sleep before FAIL is posted.
         */
        private final static int TASK_MAX_RETRY_COUNT = 10;
        private final static int SLEEP_TIME = 3 * 1000;
        private long mFileLength = 0L;
        private int mRetryCount;

        private int mExecuteCount;
        private Handler mHandler;

        public PlayerSODownloadTask(String url, String md5, String zipDirName, int count, Handler handler) {
            mUrl = url;
            mMd5 = md5;
            mZipDirName = zipDirName;
            mExecuteCount = count;
            mHandler = handler;
        }

        @Override
        public void run() {
            com.norvarel.framework.core.log.Logger.debug(TAG, "run: ....");
            boolean status = false;
            // The loop exits early only when an attempt returns true; an exception counts as a
            // failed attempt and is logged, not rethrown.
            do {
                try {
                    status = performDownLoad();
                    if (status) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, e.getMessage());
                }

                // The pause also follows the last failed attempt, so FAIL is posted only after the
                // final sleep.
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRetryCount++;
            } while (mRetryCount < TASK_MAX_RETRY_COUNT);

            Logger.debug(TAG, "downloadSuccess:" + status + "--" + "url:" + mUrl + ", md5:" + mMd5);

            // Exactly one SUCCESS or FAIL message is posted per run, after all attempts are done.
            if (mHandler != null) {
                Message message;
                try {
                    if (status) {
                        message = mHandler.obtainMessage(DownloadStatus.SUCCESS);
                        message.obj = mZipDirName;
                    } else {
                        message = mHandler.obtainMessage(DownloadStatus.FAIL);
                        message.obj = mZipDirName;
                    }
                    mHandler.sendMessage(message);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        private boolean performDownLoad() {
            boolean downLoadSuccess = false;
            // With no network this returns false without trying, and the attempt still counts
            // toward the retry limit.
            boolean isNetWork = NetworkUtil.isNetworkConnected(App.get());
            if (isNetWork) {
                com.norvarel.framework.core.log.Logger.debug(TAG, "performDownLoad: ....");
                Logger.info(TAG, "pre_down--url: " + mUrl);
                DownLoadResponse response = download(mUrl);
                File downLoadFile = response == null ? null : response.file;
                // Each failure branch below, and success, goes through onDownLoadComplete so the
                // downloaded zip is removed from the cache directory.
                boolean needUnZipDownLoadFile = downLoadFile != null && downLoadFile.exists();
                int statusCode = response != null ? response.statusCode : -1;
                String message = response != null ? response.message : null;
                if (!needUnZipDownLoadFile) {
                    onDownLoadComplete(downLoadFile, false);
                } else {
                    com.norvarel.framework.core.log.Logger.debug(TAG, "performDownLoad: ...ss.");
                    // A checksum mismatch fails the attempt before anything is unpacked into the
                    // target directory.
                    if (!verifyZip(downLoadFile, mMd5)) {
                        onDownLoadComplete(downLoadFile, false);
                    } else {
                        com.norvarel.framework.core.log.Logger.debug(TAG, "performDownLoad: 22, downLoadFile" + downLoadFile);
                        File filterDir = unZipFile(downLoadFile);
                        boolean success = filterDir != null && filterDir.exists();
                        if (!success) {
                            onDownLoadComplete(downLoadFile, false);
                        } else {
                            com.norvarel.framework.core.log.Logger.debug(TAG, "performDownLoad: dfkdj");
                            onDownLoadComplete(downLoadFile, true);
                            downLoadSuccess = true;
                            com.norvarel.framework.core.log.Logger.debug(TAG, "performDownLoad: djfkdj");
                        }
                    }
                }
            }

            return downLoadSuccess;
        }

        /**
         * Streams the HTTP body into a new file in the app cache directory and wraps the outcome
         * in a DownLoadResponse; on any error the result has a null file, the HTTP code or -1, and
         * the cause's message.
         */
        protected DownLoadResponse download(String url) {
            DownLoadResponse response;
            InputStream is = null;
            HttpResponseBody responseBody = null;
            HttpResponse httpResponse = null;

            File zipFile = verifyCachedZip();
            if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
                response = new DownLoadResponse(zipFile, 0, null, null);
                return response;
            }

            // Hashing the URL together with the current time gives each attempt its own file name;
            // the timestamp alone is used if hashing yields an empty string.
            String cachedName = SecurityUtils.md5(url + System.currentTimeMillis());
            if (TextUtils.isEmpty(cachedName)) {
                cachedName = "" + System.currentTimeMillis();
            }

            File target = new File(App.get().getCacheDir(), cachedName);
            FileOutputStream fos = null;
            try {
                httpResponse = HttpUtils.downloadFileSync(url, new DownloadConfig());

                responseBody = httpResponse.body();
                if (httpResponse == null || responseBody == null) {
                    throw new IOException("Cannot get http response!");
                }
                is = null;
                fos = null;

                // The length is only kept when the server reports one; otherwise no progress
                // messages are sent.
                if (httpResponse.contentLength() > 0L) {
                    mFileLength = httpResponse.contentLength();
                }

                is = responseBody.byteStream();
                fos = new FileOutputStream(target);
                int len = 16 * 1024;
                byte[] buf = new byte[len];
                int count = 0;
                int read_len;
                // Reads in 16 KB chunks and stops at end of stream, when read returns -1.
                while ((read_len = is.read(buf)) > 0) {
                    fos.write(buf, 0, read_len);
                    count += read_len;
                    if (mFileLength > 0 && mHandler != null) {
                        try {
                            Message message = mHandler.obtainMessage(DownloadStatus.PROGRESS);
                            message.obj = mZipDirName;
                            // Percentage of bytes received so far, e.g. 4,194,304 of 8,388,608
                            // bytes gives 50; the float division avoids int overflow on large
                            // counts.
                            message.arg1 = (int) (count * 100f / mFileLength);
                            mHandler.sendMessage(message);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
                response = new DownLoadResponse(target, httpResponse.code(), httpResponse.message(), null);
            } catch (Throwable t) {
                int statusCode = httpResponse != null ? httpResponse.code() : -1;
                String message = t.getCause() != null ? t.getCause().getMessage() : t.getMessage();
                response = new DownLoadResponse(null, statusCode, message, t);
                // The partly written file is deleted so failed attempts leave no data behind; the
                // finally block closes the streams and the response either way.
                target.delete();
            } finally {
                CloseUtils.closeQuietly(is);
                CloseUtils.closeQuietly(responseBody);
                CloseUtils.closeQuietly(httpResponse);
                CloseUtils.closeQuietly(fos);
            }
            return response;
        }

        private File verifyCachedZip() {
            if (App.get() == null) {
                return null;
            }
            return null;
        }

        /**
         * Without an expected MD5 any existing file passes; otherwise the file's digest must
         * match, ignoring letter case.
         */
        private boolean verifyZip(File zipFile, String md5) {
            boolean result = false;
            if (!TextUtils.isEmpty(md5)) {
                result = zipFile != null && zipFile.exists() && md5 != null && md5.equalsIgnoreCase(SecurityUtils.getFileMd5(zipFile.getAbsolutePath()));

            } else {
                result = true;
            }

            return result;
        }

        private File unZipFile(File zipFile) {
            File filterDir = null;
            boolean zipExist = zipFile != null && zipFile.exists() && zipFile.isFile();
            if (!zipExist) {
                Logger.info(TAG, "unZip: soZip not exist");
            } else {
                // The target dir name is used directly as the directory path and is created if
                // missing.
                filterDir = new File(mZipDirName);
                if (!filterDir.exists()) {
                    filterDir.mkdirs();
                }

                // The entry check runs first, so nothing is extracted when any entry would land
                // outside the target directory.
                boolean unZipSuccess = entriesStayInDir(zipFile, filterDir)
                        && FileUtil.unzip(zipFile.getAbsolutePath(), filterDir.getAbsolutePath());
                if (!unZipSuccess) {
                    Logger.info(TAG, "unZip: 解压zip失败");
                    filterDir = null;
                } else {
                    Logger.info(TAG, "unZip: to file Dir\n\t" + filterDir.getAbsolutePath());
                }
            }

            return filterDir;
        }

        /**
         * Resolves each entry name against the target directory and returns false if any resolves
         * outside it, or if the zip cannot be read.
         */
        private static boolean entriesStayInDir(File zipFile, File dir) {
            ZipFile zf = null;
            try {
                zf = new ZipFile(zipFile);
                String dirPath = dir.getCanonicalPath();
                // Comparing against the path plus a separator keeps a sibling such as
                // /data/filter2 from passing as inside /data/filter.
                String base = dirPath + File.separator;
                Enumeration<? extends ZipEntry> entries = zf.entries();
                while (entries.hasMoreElements()) {
                    String path = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                    // An entry like ../x resolves to the parent directory and fails; an entry that
                    // resolves to the directory itself is allowed.
                    if (!path.equals(dirPath) && !path.startsWith(base)) {
                        return false;
                    }
                }
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (zf != null) {
                    try {
                        zf.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Deletes the downloaded zip whether or not the attempt succeeded, since the unpacked
         * directory is the kept result.
         */
        private void onDownLoadComplete(File soZip, boolean prepared) {
            if (soZip != null && soZip.exists()) {
                soZip.delete();
            }
            if (App.get() == null) {
                return;
            }
        }
    }

    /**
     * Download-specific HTTP settings: 120 second connect and read timeouts, a 30 second write
     * timeout, no request signing and no basic parameters.
     */
    private static class DownloadConfig extends Configure.CommonConfigure {
        @Override
        public int connectTimeout() {
            return 120 * 1000;
        }

        @Override
        public int readTimeout() {
            return 120 * 1000;
        }

        @Override
        public int writeTimeout() {
            return 30 * 1000;
        }

        @Override
        public boolean needSign() {
            return false;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            return null;
        }
    }

    /**
     * Result of one download call; statusCode is 0 when a cached zip is returned and -1 when no
     * HTTP response was obtained.
     */
    public static class DownLoadResponse {
        public File file;
        public int statusCode;
        public String message;
        public Throwable error;

        public DownLoadResponse(File file, int code, String message, Throwable error) {
            this.file = file;
            statusCode = code;
            this.message = message;
            this.error = error;
        }
    }

    /**
     * Does nothing when the URL or dir name is empty, so such calls register no listener.
     */
    private void rememberTask(String downLoadUrl, String md5Sign, String soDirName, DownloadStatusListener listener) {
        if (!TextUtils.isEmpty(downLoadUrl) && !TextUtils.isEmpty(soDirName)) {
            url = downLoadUrl;
            md5 = md5Sign;
            zipDirName = soDirName;
            synchronized (listeners) {
                listeners.put(soDirName, listener);
            }
        }
    }

    /**
     * Refuses an empty URL, a dir that already has a task in the map, or a missing application
     * context.
     */
    private boolean canDownload(String downLoadUrl, String md5Sign, String soDirName) {
        return !TextUtils.isEmpty(downLoadUrl) && !tasks.containsKey(soDirName) && App.get() != null;
    }

    /**
     * Message what codes for the handler; the task posts PROGRESS while reading and one SUCCESS or
     * FAIL when it finishes.
     */
    interface DownloadStatus {
        int PROGRESS = 0x003;
        int SUCCESS = 0x001;
        int FAIL = 0x002;
    }

    public interface DownloadStatusListener {
        void onDownLoadProgress(String zipDirName, int progress);

        void onDownLoadSuccess(String zipDirName);

        void onDownLoadFail(String zipDirName);
    }
}
