/*
 * Builds the camera input and configures it from a CameraConfig, choosing between a processing
 * camera input and a plain VideoInput by camera type. Output size, fps, mirroring and a frame
 * listener are applied once during construction. resume and pause start and stop that input,
 * reopening it on every resume after the first. Frame status from the input is reposted through
 * HandlerListener to a StatusListener.
 */
package com.android.innoshortvideo.core.process;

import android.content.Context;
import android.view.Surface;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.camera.CameraInput;
import com.android.innoshortvideo.core.camera.process.handler.FrameProcessListener;
import com.android.innoshortvideo.core.config.CameraConfig;
import com.android.innoshortvideo.core.control.StatusListener;
import com.brinotia.media.core.HandlerListener;

import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.input.VideoInput;
import sdk.android.innshortvideo.innimageprocess.listener.FrameListener;

public class CameraController implements FrameListener {
    private CameraConfig config;
    private VideoInput processor;
    private StatusListener statusListener;
    private boolean firstFrame = true;
    /**
     * ROTATION_90 has the value 1, so the odd-rotation branch in init is the one taken.
     */
    private int rotation = Surface.ROTATION_90;
    public CameraController(Context context, CameraConfig config, FrameProcessListener listener) {
        init(context, config, listener);
    }

    private void init(Context context, CameraConfig config, FrameProcessListener listener) {
        // A null config is replaced by a default CameraConfig, so later calls can read this.config
        // without checks.
        if (config != null) {
            this.config = config;
        } else {
            this.config = new CameraConfig();
        }
        // Non-COMMON types get a CameraInput with a mode: FU maps to 0, MNN to 2, and any other
        // type to 1. The config's enabled flag picks the second argument, 0 when enabled and 1
        // otherwise.
        if (this.config.getCameraType() != InnoMediaTypeDef.CameraType.COMMON) {
            int mode = 1;
            if (this.config.getCameraType() == InnoMediaTypeDef.CameraType.FU) {
                mode = 0;
            } else if (this.config.getCameraType() == InnoMediaTypeDef.CameraType.MNN) {
                mode = 2;
            }
            processor = new CameraInput(context, this.config.isEnabled() ? 0 : 1,rotation,mode, listener);
        } else {
            processor = new VideoInput(context, this.config.isEnabled() ? 0 : 1,rotation);
        }

        // swap width and height for odd rotations
        if(rotation % 2 == 0) {
            processor.setOutputSize(this.config.getWidth(), this.config.getHeight());
        } else {
            // Example: a 720 by 1280 config sets an output size of 1280 by 720 under the current
            // rotation.
            processor.setOutputSize(this.config.getHeight(), this.config.getWidth());
        }
        processor.setFps(this.config.getFps());
        processor.setMirror(this.config.isMirror());

        processor.setFrameListener(this);

    }
    public void resume(){
        if (processor != null) {
            // The first resume only starts the freshly built input; later resumes reopen it first,
            // since pause stopped it.
            if (firstFrame) {
                firstFrame = false;
            } else {
                processor.reopen();
            }
            processor.start();
        }
    }
    public void pause() {
        if (processor != null) {
            processor.stop();
        }
    }

    public void switchCamera() {
        // The enabled flag is flipped so the config matches the camera the input switches to.
        config.setEnabled(!config.isEnabled());

        if (processor != null) {
            processor.switchCamera();
        }
    }

    public void setSize(int x, int y, int w, int h) {
        if (processor != null) {
            processor.setRegion(x, y, w, h);
        }
    }
    public void setFlash(InnoMediaTypeDef.Flash mode) {
        if (processor != null) {
            processor.setFlashMode(mode.ordinal());
        }
    }

    public void setZoom(int value) {
        if (processor != null) {
            processor.setZoom(value);
        }
    }

    public FramebufferFilter getProcessor() {
        return processor;
    }

    @Override
    public void onFrame(final int status) {
        // The status is captured as final and delivered through HandlerListener rather than on the
        // calling thread.
        if (this.statusListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    statusListener.onStatus(status);
                }
            });
        }
    }
}
