package com.brinotia.media.core.decode;

import android.graphics.Bitmap;

/** One frame of a GIF and how long it shows. */
public class GifImage {
    public Bitmap bitmap;
    public int delayMs;
}
