/*
 * Extends VideoInput with a camera index and rotation, and keeps the face-processing mode and its
 * handler alongside.
 */
package com.android.innoshortvideo.core.camera;

import android.content.Context;

import com.android.innoshortvideo.core.camera.process.handler.FrameProcessListener;

import sdk.android.innshortvideo.innimageprocess.input.VideoInput;

/** A camera input for the face-processing modes (0 FU, 1 other, 2 MNN) with its handler. */
public class CameraInput extends VideoInput {
    /**
     * Final, so changing the mode or handler needs a new CameraInput.
     */
    private final int processMode;
    private final FrameProcessListener processListener;

    public CameraInput(Context context, int cameraIndex, int rotation, int processMode, FrameProcessListener listener) {
        super(context, cameraIndex, rotation);
        this.processMode = processMode;
        this.processListener = listener;
    }
}
