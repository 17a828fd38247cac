package com.norvarel.framework.http.support;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.security.SecurityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * A download that resumes: the bytes go to dir/md5(url) (point bytes are already there) and, when
 * complete, the file is renamed to dir/fileName.
 */
public abstract class BreakPointFile {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dir;
    private final String fileName;
    private final long point;

    public BreakPointFile(String url, String dir, String fileName, long point) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.point = point;
    }

    /** Progress as a fraction of total bytes, on the main thread. */
    public abstract void inProgress(float progress, long total, int id);

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);

    /**
     * Writes the body of a response to the partial file: appended for 206 (the server resumed at
     * point), from the start for 200. Any other code fails.
     */
    public File saveFile(InputStream in, long contentLength, int code) throws IOException {
        if (code != 200 && code != 206) {
            throw new IOException("HTTP " + code);
        }
        boolean resume = code == 206 && point > 0;
        File partial = new File(dir, SecurityUtils.md5(url));
        if (partial.getParentFile() != null) {
            partial.getParentFile().mkdirs();
        }
        final long total = contentLength < 0 ? -1 : (resume ? point : 0) + contentLength;
        long done = resume ? point : 0;
        OutputStream out = new FileOutputStream(partial, resume);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                if (total > 0) {
                    final float progress = done / (float) total;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, 0);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        if (!partial.renameTo(file)) {
            throw new IOException("cannot rename " + partial + " to " + file);
        }
        return file;
    }
}
