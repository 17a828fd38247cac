/*
 * Receives player callbacks and forwards two of them. Playback progress goes to a
 * ProgressListener, and a finished seek calls b() on the held exporter; state changes are ignored.
 * Each forward is skipped while its target field is null.
 */
package com.norvarel.framework.video.editor.camera.videoprocess;

import com.android.innoshortvideo.core.process.d;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.videointerface.ProgressListener;

import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

public class VideoProcessListener implements PlayerListener {

    /**
     * Package-visible so ExportSessionListener logs under the same tag.
     */
    static String logTag = VEditorApplication.TAG;
    // 进度回调接口
    private ProgressListener progressListener;
    private d exporter;

    @Override
    public void onPlayerStateChanged(int code, int what, int extra, int who) {

    }

    /**
     * 流程监控
     */
    @Override
    public void onProgress(float progress) {
        if (progressListener != null){
            progressListener.onProgress(progress);
        }
    }

    /**
     *  Seek完成
     */
    @Override
    public void onSeekCompleted() {
        if (exporter != null){
            exporter.b();
        }
    }
}
