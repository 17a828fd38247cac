package com.norvarel.framework.video.editor.camera.ponny.zip;

import io.reactivex.functions.Consumer;

/**
 * Passes each value, cast to Throwable, to the captured task's handleError. A value of any other
 * type throws ClassCastException.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$6 implements Consumer {
    private final ZipFileDownloadTask arg$1;

    private ZipFileDownloadTask$$Lambda$6(ZipFileDownloadTask zipFileDownloadTask) {
        this.arg$1 = zipFileDownloadTask;
    }

    private static Consumer get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$6(zipFileDownloadTask);
    }

    public static Consumer lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$6(zipFileDownloadTask);
    }

    @Override
    public void accept(Object throwable) {
        this.arg$1.handleError((Throwable) throwable);
    }
}
