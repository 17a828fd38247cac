/*
 * Pairs a view type, THUMB or EMPTY, with the bitmap shown for it; VideoCutView builds EMPTY items
 * with a null bitmap.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.graphics.Bitmap;

public class ThumbItem {
    int type = THUMB;
    Bitmap bitmap = null;
    static final int THUMB = 1; // Thumb
    static final int EMPTY = 2; // 首尾的空块

    public ThumbItem(int type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
    }
}
