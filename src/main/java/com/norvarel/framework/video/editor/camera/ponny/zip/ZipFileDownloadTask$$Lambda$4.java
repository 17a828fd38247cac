package com.norvarel.framework.video.editor.camera.ponny.zip;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Maps each String to the result of checkAndUnzip on the captured File. The captured task does the
 * work, and its return value passes through unchanged.
 */
final /* synthetic */ class ZipFileDownloadTask$$Lambda$4 implements Function {
    private final ZipFileDownloadTask arg$1;
    private final File arg$2;

    private ZipFileDownloadTask$$Lambda$4(ZipFileDownloadTask zipFileDownloadTask, File file) {
        this.arg$1 = zipFileDownloadTask;
        this.arg$2 = file;
    }

    private static Function get$Lambda(ZipFileDownloadTask zipFileDownloadTask, File file) {
        return new ZipFileDownloadTask$$Lambda$4(zipFileDownloadTask, file);
    }

    public static Function lambdaFactory$(ZipFileDownloadTask zipFileDownloadTask, File file) {
        return new ZipFileDownloadTask$$Lambda$4(zipFileDownloadTask, file);
    }

    @Override
    public Object apply(Object md5) throws Exception {
        return this.arg$1.checkAndUnzip(this.arg$2, (String) md5);
    }
}
