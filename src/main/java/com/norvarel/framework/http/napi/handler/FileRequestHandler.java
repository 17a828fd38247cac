/*
 * Turns a response into a file on disk for HttpClient's queued requests. dispatchResponse, on
 * okhttp's thread, rejects non-2xx statuses, streams the body to dir/fileName in 8 KB chunks and
 * returns the file, which the bridging onSuccess passes on typed as File. Progress after each
 * chunk is posted to the main looper. HttpClient posts onSuccess to that same looper after
 * dispatchResponse returns, so every progress call runs before it.
 */
package com.norvarel.framework.http.napi.handler;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the body of a 2xx response as dir/fileName and hands that file to onSuccess; other
 * statuses go to onFailed. Progress is reported on the main thread while the body is read.
 */
public abstract class FileRequestHandler implements HttpRequestHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String dir;
    private final String fileName;

    public FileRequestHandler(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public File dispatchResponse(final HttpRequest request, HttpResponse response) throws Throwable {
        // Thrown before the file is opened, so a failed status leaves any existing file untouched
        // and goes to onFailed.
        if (response.code() < 200 || response.code() >= 300) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        File file = new File(dir, fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        final long total = response.getContentLength();
        long sent = 0;
        InputStream in = response.getBody().byteStream();
        // Opened without append, so an existing file is truncated and overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                sent += count;
                // A final copy per chunk, since the posted Runnable runs later while sent keeps
                // growing. Reads of 8192 and then 4000 bytes post 8192, then 12192.
                final long done = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(request, done, total);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    @Override
    public void onSuccess(HttpRequest request, int statusCode, Object response) {
        // The result is the File that dispatchResponse returned; this bridge hands it to the typed
        // onSuccess.
        onSuccess(request, statusCode, (File) response);
    }

    public abstract void onSuccess(HttpRequest request, int statusCode, File response);

    /** total is -1 when the server did not give the length. */
    public void onDownloadProgress(HttpRequest request, long sent, long total) {
    }

    @Override
    public void onCancel(HttpRequest request) {
    }

    @Override
    public void onUploadProgress(HttpRequest request, long sent, long total) {
    }
}
