/*
 * Downloads a url into a file on ThreadPool with plain okhttp, and can resume a partly written
 * file through an HTTP Range request. Builder gathers the url, the resume flag and the callback;
 * download queues fetch, which streams the body to disk and reports progress after each chunk.
 * Success or failure then goes to the callback, all on the pool thread.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.http.callback.HttpCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * File downloads: new Builder(url).breakPoint(..).callback(..).download(file) fetches the url into
 * the file on the shared pool.
 */
public class RequestUtils {
    /**
     * A default client of its own, separate from HttpClient's and HttpClientManager's, so none of
     * their timeouts or interceptors apply here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static class Builder {
        private final String url;
        private boolean breakPoint;
        private HttpCallback callback;

        public Builder(String url) {
            this.url = url;
        }

        /** true: a file already partly there is resumed from its end (when the server allows). */
        public Builder breakPoint(boolean breakPoint) {
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns at once. Any exception from fetch, including a non-2xx status, ends in onFailed
         * with the url in the message; with a null callback the outcome is dropped.
         */
        public void download(final File file) {
            ThreadPool.getInstance().execute(() -> {
                try {
                    fetch(file);
                    if (callback != null) {
                        callback.onSuccess(file);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(new APIStatus("download failed: " + url, e));
                    }
                }
            });
        }

        private void fetch(File file) throws IOException {
            // Resume point: a 1000-byte file with breakPoint set asks for bytes=1000-; without
            // breakPoint, or with no file, it starts at 0.
            long point = breakPoint && file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (point > 0) {
                request.header("Range", "bytes=" + point + "-");
            }
            Response response = CLIENT.newCall(request.build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Only a 206 means the server honoured the Range. A 200 sends the whole file, so
                // counting restarts at 0 and the file is rewritten from its start.
                boolean resume = point > 0 && response.code() == 206;
                long done = resume ? point : 0;
                long length = response.body().contentLength();
                // With 1000 bytes kept and a 206 of length 500, total is 1500; an unknown length
                // gives -1, which ProgressUpdateEvent turns into progress 0.
                long total = length < 0 ? -1 : done + length;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file, resume);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        if (callback != null) {
                            callback.onProgress(new ProgressUpdateEvent(done, total));
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        }
    }
}
