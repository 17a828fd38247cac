package com.norvarel.framework.video.editor.camera.ponny.zip;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Routes subscribe to the captured task's emitDownloadCheck, handing the emitter over unchanged.
 * Both factories build a new instance on every call.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$1 implements ObservableOnSubscribe {
    private final ZipFileDownloadTask arg$1;

    private ZipFileDownloadTask$$Lambda$1(ZipFileDownloadTask zipFileDownloadTask) {
        this.arg$1 = zipFileDownloadTask;
    }

    private static ObservableOnSubscribe get$Lambda(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$1(zipFileDownloadTask);
    }

    public static ObservableOnSubscribe lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask) {
        return new ZipFileDownloadTask$$Lambda$1(zipFileDownloadTask);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        this.arg$1.emitDownloadCheck(emitter);
    }
}
