package com.norvarel.framework.video.editor.camera.videointerface;

import com.norvarel.framework.video.editor.camera.videointerface.ievent.ViewEventHandler;

/**
 * Forwards progress to eventListener as onVolumeChanged; values are dropped while no listener is
 * set.
 */
public class ProgressHandler implements ProgressListener {
   static final String TAG = ProgressHandler.class.getSimpleName();

    ViewEventHandler eventListener;

    @Override
    public void onProgress(float progress) {
        if (eventListener != null) {
            eventListener.onVolumeChanged(progress);
        }
    }
}
