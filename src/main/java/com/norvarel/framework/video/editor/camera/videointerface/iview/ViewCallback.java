package com.norvarel.framework.video.editor.camera.videointerface.iview;

/**
 * description:显示视频消息
 */

public interface ViewCallback {
    /**
     * 显示消息
     * @param message
     */
    void showMessage(String message);
}
