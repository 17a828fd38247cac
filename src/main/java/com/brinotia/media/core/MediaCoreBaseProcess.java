package com.brinotia.media.core;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.brinotia.media.core.base.MediaInfo;

import java.io.File;

/**
 * The media probe and frame grabber, over the platform's MediaMetadataRetriever: the metadata
 * becomes a MediaInfo (duration in microseconds) and frames are scaled to the asked size.
 */
public class MediaCoreBaseProcess implements IMediaCoreBaseProcess {
    private MediaMetadataRetriever retriever;
    private MediaInfo mediaInfo;

    @Override
    public boolean setDataSource(String path) {
        release();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        MediaMetadataRetriever opened = new MediaMetadataRetriever();
        try {
            opened.setDataSource(path);
        } catch (RuntimeException e) {
            closeQuietly(opened);
            return false;
        }
        retriever = opened;
        MediaInfo info = new MediaInfo();
        info.width = (int) number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        info.height = (int) number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        info.rotate = number(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        info.duration = (long) number(MediaMetadataRetriever.METADATA_KEY_DURATION) * 1000L;
        info.sampleRate = (int) number(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE);
        float frames = number(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        info.frameRate = info.duration > 0 ? frames * 1000000f / info.duration : 0;
        mediaInfo = info;
        return true;
    }

    private float number(int key) {
        String value = retriever.extractMetadata(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public Bitmap getFrameAtTime(long timeUs, int width, int height, int sampleSize, int option) {
        if (retriever == null) {
            return null;
        }
        int seekOption = option >= MediaMetadataRetriever.OPTION_PREVIOUS_SYNC
                && option <= MediaMetadataRetriever.OPTION_CLOSEST ? option : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
        return scaled(retriever.getFrameAtTime(timeUs, seekOption), width, height);
    }

    @Override
    public Bitmap getFrameAtTime2(long timeUs, int width, int height, int extraFlag) {
        if (retriever == null) {
            return null;
        }
        return scaled(retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST), width, height);
    }

    private static Bitmap scaled(Bitmap frame, int width, int height) {
        if (frame == null || width <= 0 || height <= 0
                || (frame.getWidth() == width && frame.getHeight() == height)) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, width, height, true);
    }

    @Override
    public void release() {
        if (retriever != null) {
            closeQuietly(retriever);
            retriever = null;
        }
    }

    private static void closeQuietly(MediaMetadataRetriever r) {
        try {
            r.release();
        } catch (Exception ignored) {
        }
    }
}
