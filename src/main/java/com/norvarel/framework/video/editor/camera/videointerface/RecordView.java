/*
 * Recording screen contract on top of ViewCallback: the controller pushes record and clip status,
 * the recording flag, enabled states, and clip and final results, and can read isRecording back.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import com.norvarel.framework.video.editor.camera.utils.ClipStatus;
import com.norvarel.framework.video.editor.camera.utils.RecordStatus;
import com.norvarel.framework.video.editor.camera.videointerface.iview.ViewCallback;

import java.util.ArrayList;

public interface RecordView extends ViewCallback {
    void setRecordStatus(RecordStatus status);
    void setClipStatus(ClipStatus status);
    void setRecording(boolean recording);
    boolean isRecording();
    /**
     * Receives a saved clip's time, the running total time and the clip's file path.
     */
    void onClipSaved(long clipTime,long totalTime,String clipPath);
    void onRecordFinished(ArrayList<String> paths, String targetPath, String targetThumbPath, int frameCount, String folder);
    void setRecordEnabled(boolean enabled);
    void setControlsEnabled(boolean enabled, boolean delete);
}
