package com.brinotia.media.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/** Decodes a GIF into frames. The platform's bitmap decoder yields its first frame. */
public class GifDecoder2 {
    private static final int DEFAULT_DELAY_MS = 100;
    private int width;
    private int height;

    /** The frames of the file; none when it can't be decoded. */
    public GifImageIterator loadUsingIterator(String path) {
        List<GifImage> frames = new ArrayList<>();
        Bitmap first = path == null ? null : BitmapFactory.decodeFile(path);
        if (first != null) {
            width = first.getWidth();
            height = first.getHeight();
            GifImage image = new GifImage();
            image.bitmap = first;
            image.delayMs = DEFAULT_DELAY_MS;
            frames.add(image);
        }
        return new GifImageIterator(frames);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
