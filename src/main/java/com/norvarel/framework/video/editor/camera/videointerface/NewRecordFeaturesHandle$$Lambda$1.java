/*
 * Turns a captured CameraRecordController and Activity into a PhotoCallback. Each bitmap given to
 * takePhoto is passed, with both captured values, to CameraRecordController.access$2800. Both
 * factory methods return a new instance over the same pair.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.control.PhotoCallback;

final /* synthetic */ class NewRecordFeaturesHandle$$Lambda$1 implements PhotoCallback {
    private final CameraRecordController arg$1;
    private final Activity arg$2;

    private NewRecordFeaturesHandle$$Lambda$1(CameraRecordController cameraRecordController, Activity activity) {
        this.arg$1 = cameraRecordController;
        this.arg$2 = activity;
    }

    private static PhotoCallback get$Lambda(CameraRecordController cameraRecordController, Activity activity) {
        return new NewRecordFeaturesHandle$$Lambda$1(cameraRecordController, activity);
    }

    public static PhotoCallback lambdaFactory$(CameraRecordController cameraRecordController, Activity activity) {
        return new NewRecordFeaturesHandle$$Lambda$1(cameraRecordController, activity);
    }

    @Override
    public void takePhoto(Bitmap bitmap) {
        // The controller and activity are fixed at creation, so every photo from this callback is
        // routed with the same activity.
        CameraRecordController.access$2800(this.arg$1, this.arg$2, bitmap);
    }
}
