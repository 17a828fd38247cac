package com.norvarel.framework.video.editor.camera.videointerface.ievent;

import com.norvarel.framework.video.editor.camera.videointerface.iview.ViewCallback;

/**
 * 录制视频回调
 */
public interface ViewEventHandler extends ViewCallback {

    /**
     * Callbacks for the recording view. showMessage is inherited from ViewCallback, so one
     * implementation satisfies both interfaces.
     */
    void onReady();

    /**
     * [调整拍摄大小]
     *
     * @param rate
     * @param shouldStop
     */
    void onProgress(double rate, boolean shouldStop);

    /**
     * [调整Audio大小]
     *
     * @param decible
     */
    void onVolumeChanged(float decible);

    /**
     * [视频保存监听]
     *
     * @param videoPath
     */
    void onPathReady(String videoPath);

    /**
     * [显示消息]
     *
     * @param text
     */
    @Override
    void showMessage(String text);
}
