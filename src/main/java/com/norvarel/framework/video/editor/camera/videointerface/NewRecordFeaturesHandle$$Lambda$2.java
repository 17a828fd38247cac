/*
 * Packages a CameraRecordController, an Activity and a Bitmap as a Runnable whose run hands all
 * three to CameraRecordController.access$3200. The call can therefore be queued and performed
 * later on whichever thread runs it.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.app.Activity;
import android.graphics.Bitmap;

final /* synthetic */ class NewRecordFeaturesHandle$$Lambda$2 implements Runnable {
    private final CameraRecordController arg$1;
    private final Activity arg$2;
    /**
     * The bitmap reference is held until run executes, so it stays reachable for as long as this
     * Runnable is queued.
     */
    private final Bitmap arg$3;

    private NewRecordFeaturesHandle$$Lambda$2(CameraRecordController cameraRecordController, Activity activity, Bitmap bitmap) {
        this.arg$1 = cameraRecordController;
        this.arg$2 = activity;
        this.arg$3 = bitmap;
    }

    private static Runnable get$Lambda(CameraRecordController cameraRecordController, Activity activity, Bitmap bitmap) {
        return new NewRecordFeaturesHandle$$Lambda$2(cameraRecordController, activity, bitmap);
    }

    public static Runnable lambdaFactory$(CameraRecordController cameraRecordController, Activity activity, Bitmap bitmap) {
        return new NewRecordFeaturesHandle$$Lambda$2(cameraRecordController, activity, bitmap);
    }

    @Override
    public void run() {
        CameraRecordController.access$3200(this.arg$1, this.arg$2, this.arg$3);
    }
}
