/*
 * Keeps the metadata of one video, given once at construction: path, width, height, duration and
 * rotation. It also keeps a map of bitmaps keyed by an integer index, which callers fill with
 * putBitmap and read back with getBitmap.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds bitmaps by index for one video path, size, duration and rotation.
 */
public class FrameCache {

    private String videoPath;
    private int width;
    private int height;
    private long duration;
    private int rotation;
    /**
     * A HashMap backs putBitmap, getBitmap and getBitmapCount. Indices need not be contiguous, and
     * putting an index again replaces the earlier bitmap.
     */
    private Map<Integer, Bitmap> bitmaps = null;
    public TreeMap<Integer, Bitmap> sortedBitmaps = null;

    public FrameCache(String videoPath, int width, int height, long duration, int rotation) {
        this.videoPath = videoPath;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.rotation = rotation;
        bitmaps = new HashMap<>();
        sortedBitmaps = new TreeMap<>();
    }

    public long getDuration() {
        return duration;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Returns null for an index that was never stored.
     */
    public Bitmap getBitmap(int bitmapIndex) {
        if(bitmaps.containsKey(bitmapIndex)) {
            return bitmaps.get(bitmapIndex);
        }
        return null;
    }

    public void putBitmap(int bitmapIndex, Bitmap bitmap) {
        bitmaps.put(bitmapIndex, bitmap);
    }

    /**
     * Counts the distinct indices stored, not the highest index. For example, putting indices 0
     * and 5 gives 2.
     */
    public int getBitmapCount() {
        return bitmaps.size();
    }


}
