package com.norvarel.framework.video.editor.camera.videointerface.ievent;

/**
 * 相机Presenter
 */

public interface CameraEventHandler extends CameraLifecycle {

}
