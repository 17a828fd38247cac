/*
 * Immutable pixel size; ClipUtils builds one from a VideoReslution and multiplies width by height
 * to derive bitrates.
 */
package com.android.innoshortvideo.core.config;

/** A frame's width and height in pixels. */
public class FrameSize {
    private final int width;
    private final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
