/*
 * Groups three listener interfaces: two hand over a Bitmap, and the third hands over an int pixel
 * array with its size, format and timestamp.
 */
package com.android.innoshortvideo.core.control;

import android.graphics.Bitmap;

/**
 * 回调接口
 */
public interface Callbacks {
    interface PhotoCallback{
        void takePhoto(Bitmap b);
    }
    interface ImageSaveCallback {
        void saveImage(Bitmap bitmap);
    }
    /**
     * 帧回调接口
     */
    interface FrameCallback {
        public void onFrame(int[] data, int width, int height, int format,
                            long timestamp);
    }
}
