package com.norvarel.framework.web.offline;

import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.okhttp.callback.StringCallback;
import com.norvarel.framework.web.cache.model.CheckCacheItem;
import com.norvarel.framework.web.cache.model.ConfigCacheItem;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

class HPackageManager$1 extends StringCallback {
    final HPackageManager packageManager;
    final String filePath;
    final String fileName;
    final Map headers;
    final HPackageManager.DownloadListener listener;

    HPackageManager$1(HPackageManager manager, String filePath, String fileName, Map headers, HPackageManager.DownloadListener downloadListener) {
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
        if (!TextUtils.isEmpty(response)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    doResponse(response);
                }
            });
        }
    }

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
