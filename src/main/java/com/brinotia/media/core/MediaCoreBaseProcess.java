/*
 * Probes a media file and grabs frames from it, choosing one of two readers in setDataSource. A
 * file that readTrackFile accepts is kept as a TrackFile, and its header and last video time fill
 * the MediaInfo. Any other file opens a MediaMetadataRetriever, and its metadata strings are
 * parsed into the MediaInfo. Both frame methods check which reader is set and call into it, so
 * setDataSource must succeed before a grab returns anything; release closes the retriever.
 */
package com.brinotia.media.core;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.brinotia.media.core.base.MediaInfo;

import java.io.File;
import java.io.IOException;

/**
 * The media probe and frame grabber. Files the engine recorded (MediaCoreExport's track format)
 * are read directly; their frames stay on the GPU, so a grab gives a black frame of the asked
 * size. Other files go through the platform's MediaMetadataRetriever: the metadata becomes a
 * MediaInfo (duration in microseconds) and frames are scaled to the asked size.
 */
public class MediaCoreBaseProcess implements IMediaCoreBaseProcess {
    /**
     * Set only while a non-track file is open; the frame methods take null as nothing to grab.
     */
    private MediaMetadataRetriever retriever;
    private MediaInfo mediaInfo;
    /**
     * Non-null only for a recorded track file, and checked before the retriever, so it wins when
     * set.
     */
    private MediaCoreExport.TrackFile trackFile;

    @Override
    public boolean setDataSource(String path) {
        // Closes whatever the previous source opened, so one instance can be pointed at file after
        // file.
        release();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        try {
            // A read error on an existing file fails the call instead of falling back to the
            // retriever; only a null result (another header) goes on to the platform path.
            trackFile = MediaCoreExport.readTrackFile(path);
        } catch (IOException e) {
            return false;
        }
        if (trackFile != null) {
            MediaInfo info = new MediaInfo();
            info.width = trackFile.width;
            info.height = trackFile.height;
            info.frameRate = trackFile.fps;
            // Track times are in ms while MediaInfo wants µs: a last video record at 2000 ms gives
            // 2,000,000.
            info.duration = trackFile.videoDurationMs() * 1000L;
            info.sampleRate = trackFile.sampleRate;
            info.channels = trackFile.channels;
            mediaInfo = info;
            return true;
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
        // The metadata gives a frame count, not a rate: 300 frames over 10,000 ms (10,000,000 µs)
        // gives 300 × 1,000,000 / 10,000,000 = 30 fps; with no duration the rate stays 0.
        info.frameRate = info.duration > 0 ? frames * 1000000f / info.duration : 0;
        mediaInfo = info;
        return true;
    }

    /**
     * A missing, empty or non-numeric value reads as 0, so absent metadata never aborts the probe.
     */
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
        if (trackFile != null) {
            return recordedFrame(timeUs, width, height);
        }
        if (retriever == null) {
            return null;
        }
        // Options outside the platform's four seek modes fall back to the nearest sync frame.
        int seekOption = option >= MediaMetadataRetriever.OPTION_PREVIOUS_SYNC
                && option <= MediaMetadataRetriever.OPTION_CLOSEST ? option : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
        return scaled(retriever.getFrameAtTime(timeUs, seekOption), width, height);
    }

    @Override
    public Bitmap getClosestFrameAtTime(long timeUs, int width, int height, int extraFlag) {
        if (trackFile != null) {
            return recordedFrame(timeUs, width, height);
        }
        if (retriever == null) {
            return null;
        }
        return scaled(retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST), width, height);
    }

    /**
     * Past the recorded duration there is no frame, with both times in µs; a non-positive width or
     * height takes the recorded size, kept at least 1 because a bitmap needs positive dimensions.
     */
    private Bitmap recordedFrame(long timeUs, int width, int height) {
        if (timeUs > mediaInfo.duration) {
            return null;
        }
        int w = width > 0 ? width : Math.max(1, trackFile.width);
        int h = height > 0 ? height : Math.max(1, trackFile.height);
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Rescales only when a positive target size differs from the frame's; otherwise the frame
     * comes back as it is.
     */
    private static Bitmap scaled(Bitmap frame, int width, int height) {
        if (frame == null || width <= 0 || height <= 0
                || (frame.getWidth() == width && frame.getHeight() == height)) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, width, height, true);
    }

    @Override
    public void release() {
        // mediaInfo is left in place, so getMediaInfo still answers after release.
        trackFile = null;
        if (retriever != null) {
            closeQuietly(retriever);
            retriever = null;
        }
    }

    /**
     * Errors from the platform's release are swallowed so that cleanup in setDataSource and
     * release always finishes.
     */
    private static void closeQuietly(MediaMetadataRetriever r) {
        try {
            r.release();
        } catch (Exception ignored) {
        }
    }
}
