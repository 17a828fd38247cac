/*
 * Adapts CameraRecordController2 to PhotoCallback. Each bitmap delivered to takePhoto is passed to
 * onPhotoTaken, together with the Activity and LocalPhotoPathCallback captured at creation.
 * lambdaFactory$ and get$Lambda both build a new instance from the same three values.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.control.PhotoCallback;
import com.norvarel.framework.video.editor.camera.ponny.LocalPhotoPathCallback;

final /* synthetic */ class PonnyNewRecordFeaturesHandle$$Lambda$1 implements PhotoCallback {
    private final CameraRecordController2 arg$1;
    private final Activity arg$2;
    /**
     * The path callback is never called here; it is only passed through to onPhotoTaken with each
     * photo.
     */
    private final LocalPhotoPathCallback arg$3;

    private PonnyNewRecordFeaturesHandle$$Lambda$1(CameraRecordController2 cameraRecordController2, Activity activity, LocalPhotoPathCallback localPhotoPathCallback) {
        this.arg$1 = cameraRecordController2;
        this.arg$2 = activity;
        this.arg$3 = localPhotoPathCallback;
    }

    private static PhotoCallback get$Lambda(CameraRecordController2 cameraRecordController2, Activity activity, LocalPhotoPathCallback localPhotoPathCallback) {
        return new PonnyNewRecordFeaturesHandle$$Lambda$1(cameraRecordController2, activity, localPhotoPathCallback);
    }

    public static PhotoCallback lambdaFactory$(CameraRecordController2 cameraRecordController2, Activity activity, LocalPhotoPathCallback localPhotoPathCallback) {
        return new PonnyNewRecordFeaturesHandle$$Lambda$1(cameraRecordController2, activity, localPhotoPathCallback);
    }

    @Override
    public void takePhoto(Bitmap bitmap) {
        this.arg$1.onPhotoTaken(this.arg$2, this.arg$3, bitmap);
    }
}
