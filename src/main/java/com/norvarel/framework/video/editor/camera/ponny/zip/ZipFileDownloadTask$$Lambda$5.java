package com.norvarel.framework.video.editor.camera.ponny.zip;

import io.reactivex.functions.Consumer;

/**
 * Passes each value, cast to Boolean, to the captured task's onCheckResult. A value of any other
 * type throws ClassCastException.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$5 implements Consumer {
    private final ZipFileDownloadTask arg$1;

    private ZipFileDownloadTask$$Lambda$5(ZipFileDownloadTask zipFileDownloadTask) {
        this.arg$1 = zipFileDownloadTask;
    }

    private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$5(zipFileDownloadTask);
    }

    public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$5(zipFileDownloadTask);
    }

    @Override
    public void accept(Object result) {
        this.arg$1.onCheckResult((Boolean) result);
    }
}
