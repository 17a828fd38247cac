package com.norvarel.framework.video.editor.camera.ponny;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds bitmaps by index for one key, size, timestamp and index.
 */
public class FrameCache {

    private String key;
    private int width;
    private int height;
    private long timestamp;
    private int index;
    private Map<Integer, Bitmap> bitmaps = null;
    /**
     * sortedBitmaps is separate from bitmaps. putBitmap fills only bitmaps, and getBitmapCount
     * does not count sortedBitmaps.
     */
    public TreeMap<Integer, Bitmap> sortedBitmaps = null;

    public FrameCache(String key, int width, int height, long timestamp, int index) {
        this.key = key;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.index = index;
        bitmaps = new HashMap<>();
        sortedBitmaps = new TreeMap<>();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getKey() {
        return key;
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

    /**
     * Storing at an existing index replaces the earlier bitmap.
     */
    public void putBitmap(int bitmapIndex, Bitmap bitmap) {
        bitmaps.put(bitmapIndex, bitmap);
    }

    public int getBitmapCount() {
        return bitmaps.size();
    }


}
