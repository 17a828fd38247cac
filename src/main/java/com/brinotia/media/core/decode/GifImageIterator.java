/*
 * Steps through a decoded GIF's frames in list order; close drains the remaining frames so hasNext
 * is false afterwards.
 */
package com.brinotia.media.core.decode;

import java.util.Iterator;
import java.util.List;

/** Walks the frames of a decoded GIF. */
public class GifImageIterator {
    private final Iterator<GifImage> frames;

    GifImageIterator(List<GifImage> frames) {
        this.frames = frames.iterator();
    }

    public boolean hasNext() {
        return frames.hasNext();
    }

    public GifImage next() {
        return frames.next();
    }

    public void close() {
        while (frames.hasNext()) {
            frames.next();
        }
    }
}
