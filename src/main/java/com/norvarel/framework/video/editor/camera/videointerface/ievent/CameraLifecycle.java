/*
 * Declares the camera calls shared by CameraEventHandler and GalleryEventHandler. They cover
 * getting a CameraController bound to a context and MShootSurfaceView, starting and finishing a
 * recording, switching the torch while recording, asking whether beauty or smoothing is on, and
 * releasing the camera and session.
 */
package com.norvarel.framework.video.editor.camera.videointerface.ievent;

import android.content.Context;

import com.android.innoshortvideo.core.process.CameraController;
import com.norvarel.framework.video.editor.camera.MShootSurfaceView;

public interface CameraLifecycle {

    /**
     * 初始化视频播放控制相机
     *
     * @param context
     * @param surfaceView SurfaceView
     */
    CameraController createCameraView(Context context, MShootSurfaceView surfaceView);

    /**
     * 开始录制
     */
    void onClickStartRecord();

    /**
     * 释放相机和会话
    */
    void releaseAll();

    /**
     * 录制时的闪光灯（常亮）开关
    */
    void onRecordFlash(boolean isTorchOn);

    /**
     * 结束录制
     * @param context
     */
    void onClickFinish(Context context);

    /**
     * 美颜或磨皮是否开启
     */
    boolean isBeautyOrSmoothEnabled();

}
