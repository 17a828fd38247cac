package com.norvarel.framework.video.editor.camera.ponny.zip;

import android.content.Context;

import io.reactivex.functions.Consumer;

/**
 * Passes each value, cast to Boolean, plus the captured Context to the captured task's
 * downloadIfNeeded. A non-Boolean value throws ClassCastException.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$2 implements Consumer {
    private final ZipFileDownloadTask arg$1;
    private final Context arg$2;

    private ZipFileDownloadTask$$Lambda$2(ZipFileDownloadTask zipFileDownloadTask, Context context) {
        this.arg$1 = zipFileDownloadTask;
        this.arg$2 = context;
    }

    private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask, Context context) {
        return new ZipFileDownloadTask$$Lambda$2(zipFileDownloadTask, context);
    }

    public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask, Context context) {
        return new ZipFileDownloadTask$$Lambda$2(zipFileDownloadTask, context);
    }

    @Override
    public void accept(Object check) {
        this.arg$1.downloadIfNeeded(this.arg$2, (Boolean) check);
    }
}
