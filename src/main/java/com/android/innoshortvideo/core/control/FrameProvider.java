package com.android.innoshortvideo.core.control;

import android.graphics.Bitmap;

/**
 * Provides methods to get video frame bitmaps
 */
public interface FrameProvider {
    /**
     * Open file
     * @param filePath The file to be open.
     */
    boolean open(String filePath);

    /**
     * Release the resources associated with this object.
     */
    void close();

    /**
     * Get video frame at time, scaled to target size
     * @param timeMs time in ms.
     * @param dstWidth target frame width
     * @param dstHeight target frame height
     * @param option  frame seek option
     * @param bitmapConfig     frame bitmap color format
     * @return Bitmap
     */
    Bitmap getFrameAt(long timeMs, int dstWidth, int dstHeight, int option, int bitmapConfig);

    /**
     * Get video frame at time
     * @param timeMs time in ms.
     * @param dstWidth target frame width
     * @param dstHeight target frame height
     * @param option  frame seek option
     * @return Bitmap
     */
    Bitmap getFrameAt(long timeMs, int dstWidth, int dstHeight, int option);

    /**
     * get the rotation of the video in degrees
     */
    int getRotation();

    /**
     * get duration in ms
     * @return ms
     */
    long getDuration();

    /**
     * get frame width
     */
    int getWidth();

    /**
     * get frame height
     */
    int getHeight();
}
