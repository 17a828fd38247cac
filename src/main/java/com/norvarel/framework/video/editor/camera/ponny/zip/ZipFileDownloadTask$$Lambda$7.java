package com.norvarel.framework.video.editor.camera.ponny.zip;

import com.qukan.media.player.download.HttpUtils;

import java.io.File;

/**
 * Forwards the download result (success flag, code, message and file) unchanged to the captured
 * task's onDownloadFinished. Both factories build a new instance on every call.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$7 implements HttpUtils.FileResponseListener {
    private final ZipFileDownloadTask arg$1;

    private ZipFileDownloadTask$$Lambda$7(ZipFileDownloadTask zipFileDownloadTask) {
        this.arg$1 = zipFileDownloadTask;
    }

    private static HttpUtils.FileResponseListener get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$7(zipFileDownloadTask);
    }

    public static HttpUtils.FileResponseListener lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$7(zipFileDownloadTask);
    }

    @Override
    public void onResponse(boolean success, int code, String message, File file) {
        this.arg$1.onDownloadFinished(success, code, message, file);
    }
}
