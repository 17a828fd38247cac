/*
 * Wraps a CameraRecordController2, a Bitmap and a LocalPhotoPathCallback in a Runnable; run passes
 * them to CameraRecordController2.access$3200 in the order controller, bitmap, callback. Unlike
 * the first PhotoCallback adapter in this package, it captures no Activity.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.graphics.Bitmap;

import com.norvarel.framework.video.editor.camera.ponny.LocalPhotoPathCallback;

final /* synthetic */ class PonnyNewRecordFeaturesHandle$$Lambda$2 implements Runnable {
    private final CameraRecordController2 arg$1;
    private final Bitmap arg$2;
    private final LocalPhotoPathCallback arg$3;

    private PonnyNewRecordFeaturesHandle$$Lambda$2(CameraRecordController2 cameraRecordController2, Bitmap bitmap, LocalPhotoPathCallback localPhotoPathCallback) {
        this.arg$1 = cameraRecordController2;
        this.arg$2 = bitmap;
        this.arg$3 = localPhotoPathCallback;
    }

    private static Runnable get$Lambda(CameraRecordController2 cameraRecordController2, Bitmap bitmap, LocalPhotoPathCallback localPhotoPathCallback) {
        return new PonnyNewRecordFeaturesHandle$$Lambda$2(cameraRecordController2, bitmap, localPhotoPathCallback);
    }

    public static Runnable lambdaFactory$(CameraRecordController2 cameraRecordController2, Bitmap bitmap, LocalPhotoPathCallback localPhotoPathCallback) {
        return new PonnyNewRecordFeaturesHandle$$Lambda$2(cameraRecordController2, bitmap, localPhotoPathCallback);
    }

    @Override
    public void run() {
        // Nothing runs at construction; the call happens only when a thread executes run, and
        // again on each further call.
        CameraRecordController2.access$3200(this.arg$1, this.arg$2, this.arg$3);
    }
}
