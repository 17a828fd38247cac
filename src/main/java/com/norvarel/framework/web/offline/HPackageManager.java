/*
 * Checks for, downloads and unpacks offline H5 packages. PackageCheckCallback parses a check
 * response on a ThreadPool worker and picks a target directory and zip name. It calls
 * downloadPackage when no local config.json exists, the config can't be parsed, or its md5 differs
 * from the server's. The download callback then notifies the listener and unzips next to the zip.
 * PatchDownloadCallback drives the second path: unzipPackage extracts the patch zip through a
 * scratch directory into the h5 directory, then loadPackageList reads map.json into the static
 * packageCache. Both unzip paths first check with isWithin that the zip and its output stay inside
 * the base directory.
 */
package com.norvarel.framework.web.offline;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ZipUtil;
import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.okhttp.callback.StringCallback;
import com.norvarel.framework.web.cache.model.CheckCacheItem;
import com.norvarel.framework.web.cache.model.ConfigCacheItem;
import com.norvarel.framework.web.cache.model.OfflineCachePaths;
import com.norvarel.framework.web.cache.model.OfflinePackageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HPackageManager {

    /**
     * Static, so it is shared across instances and survives reloads; entries are only added or
     * overwritten, never removed here.
     */
    private static Map<String, OfflinePackageItem> packageCache = new HashMap<>();
    private InputStream inputStream;

    OfflineCachePaths cachePaths = OfflineCachePaths.getInstance();

    private HPackageManager() {

    }

    /**
     * Returns null when the file is missing or empty; otherwise it returns whatever
     * JSONUtils.toObj produces for the content.
     */
    public ConfigCacheItem parseConfig(File config) {
        ConfigCacheItem item = null;
        if (config.exists()) {
            String content = FileUtil.readFile(config.getAbsolutePath());
            if (!TextUtils.isEmpty(content)) {
                item = JSONUtils.toObj(content, ConfigCacheItem.class);
            }
        }
        return item;
    }

    /**
     * The zip is written to filePath/fileName with break-point (resumable) download enabled. The
     * listener may be null, and each callback checks for that.
     */
    public void downloadPackage(String url, Map<String, String> headers, String filePath, String fileName, DownloadListener listener) {

        File file = new File(filePath, fileName);
        final DownloadListener downloadListener = listener;
        DownloadCallback callback = new DownloadCallback() {

            @Override
            public void onSuccess(Object data) {
                // The listener is told of success before unzipping, so it hears success even if
                // the unzip that follows fails.
                if (downloadListener != null) {
                    downloadListener.onSucceed(data);
                }

                if (canUnzip()) {
                    boolean result = unzipFile(filePath, fileName);
                    if (result) {

                    }
                }
            }

            @Override
            public void onFailed(APIStatus status) {
                if (downloadListener != null) {
                    downloadListener.onFailed(status);
                }
            }

            @Override
            public void onProgress(ProgressUpdateEvent event) {
                if (downloadListener != null) {
                    downloadListener.onProgress(event);
                }
            }
        };

        new RequestUtils.Builder(url)
                .headers(headers)
                .params(true)
                .breakPoint(true)
                .callback(callback)
                .download(file);
    }

    /**
     * Hook that gates both unzip paths; in this class it always returns true.
     */
    public boolean canUnzip() {
        return true;
    }

    /**
     * Extracts the patch zip into the scratch zip directory. It copies the result into the h5
     * directory only when extraction succeeds. Any exception makes it return false.
     */
    final boolean unzipPackage() {
        boolean result = true;
        try {
            File file = new File(cachePaths.getPatchZipPath());

            inputStream = new FileInputStream(file);
            inputStream.close();
            File zipDir = new File(cachePaths.getZipDir());

            if (!zipDir.exists()) {
                zipDir.mkdirs();
            }

            result = ZipUtil.unzip(file.getAbsolutePath(), cachePaths.getZipDir());
            if (result)
                FileUtil.copyDir(cachePaths.getZipDir(), cachePaths.getH5Dir());

            // Runs whether or not the unzip succeeded, so the scratch directory is cleared for the
            // next patch.
            FileUtil.deleteDir(cachePaths.getZipDir(), false);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Unpacks filePath/fileName into a sibling directory named after the zip with ".zip" removed.
     * Example: "/c/h5" with "news.zip" gives "/c/h5/news". Every ".zip" is removed, so "a.zip.zip"
     * gives "a". Returns false if the zip is missing or a path leaves filePath.
     */
    private boolean unzipFile(String filePath, String fileName) {

        boolean result;
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            return false;
        }

        File unzipFile = new File(filePath + File.separator + fileName.replace(".zip", ""));
        File baseDir = new File(filePath);
        // Canonical checks reject names such as "../x.zip" that would resolve outside filePath.
        if (!isWithin(baseDir, file) || !isWithin(baseDir, unzipFile)) {
            return false;
        }
        if (!unzipFile.exists()) {
            unzipFile.mkdirs();
        }

        result = ZipUtil.unzipFiles(file.getAbsolutePath(), unzipFile.getAbsolutePath());
        //删除ZIP包
        FileUtil.deleteFile(file);

        return result;
    }

    /**
     * Returns false when map.json is absent, parses to null, or throws. Otherwise each item is
     * stored under item.key, a later item with a repeated key replaces an earlier one, and entries
     * from earlier loads stay.
     */
    final boolean loadPackageList() {
        boolean result = true;
        try {
            String mapPath = cachePaths.getMapJsonPath();
            if (!FileUtil.isFileExists(mapPath)) {
                return false;
            }

            String mapContent = FileUtil.readFile(mapPath);
            List<OfflinePackageItem> packageList = JSONUtils.toObjByType(mapContent, new TypeToken<List<OfflinePackageItem>>(){}.getType());
            if (packageList == null) {
                Logger.debug("h5 offline package is valid.");
                return false;
            }
            for (OfflinePackageItem item : packageList) {
                packageCache.put(item.key, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The appended separator stops a
     * sibling prefix from passing: with base "/a/h5", the target "/a/h5x" fails while "/a/h5/x"
     * passes.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holder class: sInstance is created when IManager is first initialized, and the private
     * constructor prevents other instances.
     */
    private static class IManager {
        private static final HPackageManager sInstance = new HPackageManager();
    }

    public interface DownloadListener {
        void onSucceed(Object data);

        void onFailed(APIStatus status);

        void onProgress(ProgressUpdateEvent event);
    }

    /**
     * Carries the request context (target dir, zip name, headers, listener) for one package check,
     * so the later download can reuse it.
     */
    static class PackageCheckCallback extends StringCallback {
        final HPackageManager packageManager;
        final String filePath;
        final String fileName;
        final Map headers;
        final HPackageManager.DownloadListener listener;

        PackageCheckCallback(HPackageManager manager, String filePath, String fileName, Map headers, HPackageManager.DownloadListener downloadListener) {
            this.packageManager = manager;
            this.filePath = filePath;
            this.fileName = fileName;
            this.headers = headers;
            this.listener = downloadListener;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Logger.error("zip_download", "check:" + e.toString());
        }

        @Override
        public void onResponse(final String response, int i) {
            // Empty responses are ignored. Parsing and file checks run on a ThreadPool worker, not
            // on the callback's thread.
            if (!TextUtils.isEmpty(response)) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        doResponse(response);
                    }
                });
            }
        }

        /**
         * Proceeds only when code is 0 and data carries a non-empty url. An empty filePath falls
         * back to the h5 directory, and an empty fileName to data.name + ".zip". Example: name
         * "news" checks targetDir/news/config.json.
         */
        final void doResponse(String response) {
            CheckCacheItem checkItem = (CheckCacheItem) JSONUtils.toObj(response, CheckCacheItem.class);
            if (checkItem != null && checkItem.code == 0 && checkItem.data != null && !TextUtils.isEmpty(checkItem.data.url)) {
                String targetDir;
                if (TextUtils.isEmpty(this.filePath)) {
                    targetDir = this.packageManager.cachePaths.getH5Dir();
                } else {
                    targetDir = this.filePath;
                }
                String zipName = TextUtils.isEmpty(this.fileName) ? checkItem.data.name + ".zip" : this.fileName;
                File baseDir = new File(targetDir);
                // Same containment checks as unzipFile, done here so a rejected name never starts
                // a download.
                if (!isWithin(baseDir, new File(targetDir, zipName))
                        || !isWithin(baseDir, new File(targetDir + File.separator + zipName.replace(".zip", "")))) {
                    Logger.error("zip_download", "invalid package name:" + zipName);
                    return;
                }
                File configFile = new File(targetDir + File.separator + zipName.replace(".zip", ""), "config.json");
                if (!configFile.exists()) {
                    this.packageManager.downloadPackage(checkItem.data.url, this.headers, targetDir, zipName, this.listener);
                    return;
                }
                ConfigCacheItem configItem = this.packageManager.parseConfig(configFile);
                if (configItem == null) {
                    this.packageManager.downloadPackage(checkItem.data.url, this.headers, targetDir, zipName, this.listener);
                } else if (!TextUtils.equals(configItem.md5, checkItem.data.md5)) {
                    this.packageManager.downloadPackage(checkItem.data.url, this.headers, targetDir, zipName, this.listener);
                }
            }
        }

        private static boolean isWithin(File base, File target) {
            try {
                String basePath = base.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * On success it runs canUnzip, unzipPackage and loadPackageList in that order. The &&
     * short-circuits, so map.json is read only after the patch has been copied into the h5
     * directory.
     */
    static class PatchDownloadCallback extends DownloadCallback {
        final HPackageManager packageManager;

        PatchDownloadCallback(HPackageManager manager) {
            this.packageManager = manager;
        }

        @Override
        public void onSuccess(Object data) {
            Logger.debug("h5 offline package has download!");
            if (this.packageManager.canUnzip() && this.packageManager.unzipPackage() && this.packageManager.loadPackageList()) {
            }
        }

        @Override
        public void onProgress(ProgressUpdateEvent event) {
        }

        @Override
        public void onFailed(APIStatus status) {
            Logger.debug(status.msg);
        }
    }
}
