/*
 * Base for the cache classes: holds the request's Uri, URL, domain and local path, turns URLs into
 * cache keys, and downloads a URL with the shared OkHttp client. download enqueues an asynchronous
 * GET. A successful response with a body is written to the given path before onSuccess is called.
 * A null body, a non-2xx status, a read error or a network failure each report onFailed with a
 * reason.
 */
package com.norvarel.framework.web.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.web.cache.model.OfflineCachePaths;
import com.norvarel.framework.web.pool.WebLoadCallback;
import com.norvarel.framework.web.support.UrlCacheKey;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResourceDownloader {

    /**
     * isWhitelisted accepts any host that contains this string as a substring.
     */
    protected String domain = "app.example";
    private String urlHash;

    protected Uri uri;
    protected String url;
    protected String cachePath;

    protected OfflineCachePaths cacheConfig = OfflineCachePaths.getInstance();


    protected String hashUrl(String url) {
        // The digest is computed once and then returned for any url argument, so each instance
        // must hash only one URL.
        if (TextUtils.isEmpty(urlHash)) {
            urlHash = UrlCacheKey.getUrlDigest(url);
        }
        return urlHash;
    }


    protected long currentTime() {
        return System.currentTimeMillis();
    }


    public void download(String url, final String path, final WebLoadCallback callback) {

        OkHttpClient client = com.norvarel.framework.http.basic.HttpClientManager.getInstance().getOkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.get().url(url);
        // OkHttp runs these callbacks on a background thread, so callback code must not touch
        // views directly.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.debug("dynamic download onResponse: " + response.isSuccessful());
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String result = body.string();
                            // The file is written before onSuccess so a caller that reads the
                            // local path in its callback finds the content already on disk.
                            FileUtil.writeFile(result, path, false);
                            callback.onSuccess(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(e.getMessage());
                        }
                    } else {
                        callback.onFailed("dynamic download response error.");
                    }
                } else {
                    // The failure path closes the response explicitly; on the success path,
                    // body.string() consumes and closes the body.
                    response.close();
                    callback.onFailed("dynamic download: server error.");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("dynamic download onFailure: " + e.getMessage());
                callback.onFailed(e.getMessage());
            }
        });
    }
}
