/*
 * Holds camera capture settings: mirroring, an enabled flag, a resolution preset, a frame rate and
 * a camera type. The constructor calls reset, so a new instance starts with mirror off, enabled,
 * R_960_540, 30 fps and the COMMON type. Width and height are not stored; each call looks them up
 * from the current resolution through ClipUtils.getFrameSize.
 */
package com.android.innoshortvideo.core.config;

import com.android.innoshortvideo.core.InnoMediaTypeDef.CameraType;
import com.android.innoshortvideo.core.InnoMediaTypeDef.VideoReslution;

public class CameraConfig {
    private boolean mirror = false;
    private boolean enabled = true;
    private VideoReslution resolution;
    private int fps = 30;
    private CameraType cameraType;

    public CameraConfig() {
        reset();
    }

    public void reset() {
        this.mirror = false;
        this.enabled = true;
        // reset is the only place after construction that writes fps, since this class has no fps
        // setter.
        this.resolution = VideoReslution.R_960_540;
        this.fps = 30;
        this.cameraType = CameraType.COMMON;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setResolution(VideoReslution resolution) {
        this.resolution = resolution;
    }

    public VideoReslution getResolution() {
        return resolution;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return ClipUtils.getFrameSize(resolution).getWidth();
    }

    public int getHeight() {
        return ClipUtils.getFrameSize(resolution).getHeight();
    }

    public void setCameraType(CameraType type) {
        cameraType = type;
    }

    public CameraType getCameraType() {
        return cameraType;
    }
}
