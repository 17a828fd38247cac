package com.brinotia.media.core;

import android.graphics.Bitmap;

import com.brinotia.media.core.base.MediaInfo;

/** Opens one media file, tells what it holds and grabs its frames. */
public interface IMediaCoreBaseProcess {
    boolean setDataSource(String path);

    MediaInfo getMediaInfo();

    /** The frame at timeUs, scaled to width x height (the source size when either is 0 or less). */
    Bitmap getFrameAtTime(long timeUs, int width, int height, int sampleSize, int option);

    /** As getFrameAtTime, taking the frame closest to timeUs. */
    Bitmap getClosestFrameAtTime(long timeUs, int width, int height, int extraFlag);

    void release();
}
