package com.norvarel.framework.video.editor.camera.ponny.zip;

import io.reactivex.m;
import io.reactivex.n;

/**
 * Routes subscribe to the captured task's emitDownloadCheck, handing the emitter over unchanged.
 * Both factories build a new instance on every call.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$1 implements n {
    private final ZipFileDownloadTask arg$1;

    private ZipFileDownloadTask$$Lambda$1(ZipFileDownloadTask zipFileDownloadTask) {
        this.arg$1 = zipFileDownloadTask;
    }

    private static n get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$1(zipFileDownloadTask);
    }

    public static n lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$1(zipFileDownloadTask);
    }

    @Override
    public void subscribe(m emitter) {
        this.arg$1.emitDownloadCheck(emitter);
    }
}
