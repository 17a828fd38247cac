/*
 * Base class for page-cache helpers. It holds the URI and URL being worked on, a cache key and
 * file path that are computed lazily, and the shared offline path settings. downloadTo fetches a
 * URL asynchronously with the shared OkHttp client and writes the body text to a file. It then
 * reports the text, or a reason for failure, through a WebLoadCallback on OkHttp's callback
 * thread.
 */
package com.norvarel.framework.x5.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.http.basic.HttpClientManager;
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

public abstract class WebCacheBase {

    /**
     * Subclasses test hosts against this as a substring.
     */
    protected String domain = "1sapp.com";
    protected Uri uri;
    protected String url;

    protected String cacheFilePath;    // 一般用作下载地址

    protected OfflineCachePaths cacheConfig = OfflineCachePaths.getInstance();
    private String cacheKey;

    /**
     * The key is computed once from the first URL passed. Later calls with a different URL still
     * return that first key, so each instance serves a single URL.
     */
    protected String getCacheKey(String url) {
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = UrlCacheKey.getUrlDigest(url);
        }
        return cacheKey;
    }

    protected long now() {
        return System.currentTimeMillis();
    }

    /**
     * Returns at once. The callback gets onFailed for a transport error, a non-success status, a
     * missing body or a failed write, and onSuccess with the full text otherwise.
     */
    public void downloadTo(String url, final String path, final WebLoadCallback callback) {
        OkHttpClient client = HttpClientManager.getInstance().getOkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get().url(url);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Logger.debug("dynamic download onFailure: " + e.getMessage());
                callback.onFailed(e.getMessage());
            }

            public void onResponse(Call call, Response response) throws IOException {
                Logger.debug("dynamic download onResponse: " + response.isSuccessful());

                if (!response.isSuccessful()) {
                    // Closing releases the connection, since the body is never read on this path.
                    response.close();
                    callback.onFailed("dynamic download: server error.");
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    callback.onFailed("dynamic download response error.");
                    return;
                }

                try {
                    // string() reads the whole body into memory. The write uses append=false, so
                    // any existing file is replaced.
                    String content = body.string();
                    FileUtil.writeFile(content, path, false);
                    callback.onSuccess(content);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }
}
