/*
 * Routes progress into the ViewEventHandler held in eventListener. ProgressListener values go to
 * onVolumeChanged. The nested ExportEventForwarder turns export callbacks into fractional
 * progress, a ready path or a failure message. Every forward is skipped while eventListener is
 * null, but a completed export still updates the media store.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.util.Log;

import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.framework.video.editor.camera.videointerface.ievent.ViewEventHandler;

public class ProgressHandler implements ProgressListener {
   static final String TAG = ProgressHandler.class.getSimpleName();

    ViewEventHandler eventListener;

    @Override
    public void onProgress(float progress) {
        if (eventListener != null) {
            eventListener.onVolumeChanged(progress);
        }
    }

    static class ExportEventForwarder implements ExportListener {
        final /* synthetic */ ProgressHandler handler;

        ExportEventForwarder(ProgressHandler progressHandler) {
            this.handler = progressHandler;
        }

        @Override
        public void onComplete(String mp4Path) {
            if (this.handler.eventListener != null) {
                this.handler.eventListener.onProgress(1.0d, true);
                this.handler.eventListener.onPathReady(mp4Path);
            }
            MediaUtils.updateMediaStore(mp4Path);
        }

        @Override
        public void onProcess(long process, long total) {
            if (this.handler.eventListener != null) {
                Log.d(ProgressHandler.TAG, "process / total" + ((1.0d * process) / ((double) total)));
                // Progress is the fraction process / total: 30 of 120 gives 0.25. The true flag
                // matches what onComplete sends.
                this.handler.eventListener.onProgress((process * 1.0d) / ((double) total), true);
            }
        }

        @Override
        public void onMuxError(int errorCode) {
            if (this.handler.eventListener != null) {
                this.handler.eventListener.showMessage("导出失败,请重试");
                // A failure reports progress 1.0 with false, so the same progress callback marks
                // the end of both outcomes.
                this.handler.eventListener.onProgress(1.0d, false);
                this.handler.eventListener.onReady();
            }
        }
    }
}
