package com.android.innoshortvideo.core.camera.process.handler;

/**
 * The face-processing handler a CameraInput runs its frames through (FU or MNN mode). The
 * processing libraries are not part of this engine, so the handler receives no calls.
 */
public interface FrameProcessListener {
}
