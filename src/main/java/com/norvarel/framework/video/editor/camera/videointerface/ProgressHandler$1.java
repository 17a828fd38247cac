package com.norvarel.framework.video.editor.camera.videointerface;

import android.util.Log;

import com.norvarel.framework.video.editor.camera.utils.MediaUtils;

/**
 * Export listener bound to a ProgressHandler; each callback reports through its eventListener, and
 * is skipped there when that listener is null.
 */
class ProgressHandler$1 implements ExportListener {
    final /* synthetic */ ProgressHandler this$0;

    ProgressHandler$1(ProgressHandler progressHandler) {
        this.this$0 = progressHandler;
    }

    @Override
    public void onComplete(String mp4Path) {
        if (this.this$0.eventListener != null) {
            this.this$0.eventListener.onProgress(1.0d, true);
            this.this$0.eventListener.onPathReady(mp4Path);
        }
        // Called whether or not a listener is set.
        MediaUtils.updateMediaStore(mp4Path);
    }

    @Override
    public void onProcess(long process, long total) {
        if (this.this$0.eventListener != null) {
            Log.d(ProgressHandler.TAG, "process / total" + ((1.0d * process) / ((double) total)));
            // Both values are converted to double, so a total of 0 gives Infinity or NaN rather
            // than an exception. E.g. 50 of 200 reports 0.25.
            this.this$0.eventListener.onProgress((process * 1.0d) / ((double) total), true);
        }
    }

    @Override
    public void onMuxError(int errorCode) {
        if (this.this$0.eventListener != null) {
            this.this$0.eventListener.showMessage("导出失败,请重试");
            this.this$0.eventListener.onProgress(1.0d, false);
            this.this$0.eventListener.onReady();
        }
    }
}
