package com.norvarel.framework.video.editor.camera.videointerface.ievent;

import android.content.Context;

import com.norvarel.framework.video.editor.camera.MShootSurfaceView;

/**
 * Shared lifecycle for camera handlers. CameraEventHandler and GalleryEventHandler both extend it,
 * so a method added here must be implemented by every handler of either kind.
 */
public interface CameraLifecycle {

    /**
     * 初始化视频播放控制相机
     *
     * @param context
     * @param surfaceView SurfaceView
     */
    com.android.innoshortvideo.core.d.a createCameraView(Context context, MShootSurfaceView surfaceView);

    /**
     * 开启预览
     */
    void startCamera();

    /**
     * 销毁预览
    */
    void stopCamera();

    /**
     * 设置进行录制的状态
    */
    void setRecording(boolean recording);

    /**
     * 绑定Context
     * @param context
     */
    void bindContext(Context context);

    /**
     * 获取对应的录制视图状态
     */
    boolean isRecording2();

}
