package com.norvarel.framework.video.editor.camera.videointerface.ievent;

import com.norvarel.framework.video.editor.camera.ponny.LocalPhotoPathCallback;
import com.norvarel.framework.video.editor.camera.videointerface.RecordView;
import com.norvarel.platform.album.model.Image;

import java.util.ArrayList;

/**
 * 照片录制触发器
 */

public interface GalleryEventHandler extends CameraLifecycle{
	/** 拍照 */
    void onTakePhoto();
    /** 释放资源 */
    void releaseResources();
    /** 切换摄像头 */
    void onCameraSwitched();
    /** 设置是否开启闪光灯 */
    void setFlashEnabled(boolean value);
    /** 设置是否开启美颜 */
    void setBeautyEnabled(boolean value);
    /** 设置拍照回调 */
    void setListener(RecordView listener);
    /** 拍照，保存后回调照片路径 */
    void takePhoto(LocalPhotoPathCallback callback);
    /** 获取当前选中 */
    ArrayList<Image> getSelectedImages();
    /** 设置选中 */
    void setSelectedImages(ArrayList<Image> list);
    /** 获取拍摄图片路径 */
    String getFilePath();
    /** 设置滤镜选中位置 */
    void setSelectedIndex(int index);
    /** 开启预览 */
    void startPreview();
}
