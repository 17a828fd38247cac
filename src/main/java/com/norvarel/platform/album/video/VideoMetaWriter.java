package com.norvarel.platform.album.video;

import android.media.MediaMetadataRetriever;

import com.norvarel.platform.album.model.Video;
import com.qukan.media.metadata.MetadataRetriever;

/**
 * Writes a video file's size as shown (rotation applied) into the Video: videoWidth/Height, and
 * the cover's, which is the first frame and so the same; a duration the media store left at 0
 * is taken from the file too. Missing tags leave the fields as they were.
 */
public final class VideoMetaWriter {
    private VideoMetaWriter() {
    }

    public static void write(MetadataRetriever retriever, Video video) {
        int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        if (rotation == 90 || rotation == 270) {
            int w = width;
            width = height;
            height = w;
        }
        if (width > 0 && height > 0) {
            video.videoWidth = width;
            video.videoHeight = height;
            video.coverWidth = width;
            video.coverHeight = height;
        }
        if (video.getDuration() <= 0) {
            int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (duration > 0) {
                video.setDuration(duration);
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
