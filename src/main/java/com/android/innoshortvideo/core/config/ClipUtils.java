package com.android.innoshortvideo.core.config;

import android.content.Context;

import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeBitRate;
import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeChannel;
import com.android.innoshortvideo.core.InnoMediaTypeDef.AEncodeSampleRate;
import com.android.innoshortvideo.core.InnoMediaTypeDef.GifEncodeType;
import com.android.innoshortvideo.core.InnoMediaTypeDef.OutType;
import com.android.innoshortvideo.core.InnoMediaTypeDef.VideoEncodeMode;
import com.android.innoshortvideo.core.InnoMediaTypeDef.VideoReslution;

import java.io.File;
import java.io.IOException;

/** Maps the media type definitions to encoder values, and handles clip files. */
public class ClipUtils {
    /** Video bitrates are in kbps and stay within what EncodeSettings.setBitrate accepts. */
    private static final int MIN_BITRATE = 800;
    private static final int MAX_BITRATE = 20000;

    public static FrameSize getFrameSize(VideoReslution resolution) {
        return new FrameSize(resolution.width, resolution.height);
    }

    /** Bitrate of a file encode: 0.16 bit per pixel and frame. */
    public static int getFileBitrate(FrameSize size, float fps) {
        return bitrate(size, fps, 0.16f);
    }

    /** Album videos are mostly still pictures, so they take less: 0.12 bit per pixel and frame. */
    public static int getAlbumBitrate(FrameSize size, float fps) {
        return bitrate(size, fps, 0.12f);
    }

    /** A live push must fit the uplink: 0.1 bit per pixel and frame. */
    public static int getPusherBitrate(FrameSize size, float fps) {
        return bitrate(size, fps, 0.1f);
    }

    public static int getBitrate(FrameSize size, float fps) {
        return getFileBitrate(size, fps);
    }

    private static int bitrate(FrameSize size, float fps, float bitsPerPixel) {
        int kbps = Math.round(size.getWidth() * size.getHeight() * fps * bitsPerPixel / 1000f);
        return Math.max(MIN_BITRATE, Math.min(MAX_BITRATE, kbps));
    }

    public static int getSampleRate(AEncodeSampleRate rate) {
        return rate == AEncodeSampleRate.SR_48K ? 48000 : 44100;
    }

    public static int getChannelCount(AEncodeChannel channel) {
        return channel == AEncodeChannel.Stereo ? 2 : 1;
    }

    /** In bits per second. */
    public static int getAudioBitRate(AEncodeBitRate bitRate) {
        switch (bitRate) {
            case BR_256K:
                return 256000;
            case BR_128K:
                return 128000;
            default:
                return 64000;
        }
    }

    public static int getGifEncodeType(GifEncodeType type) {
        return type.id;
    }

    public static int getOutputType(OutType type) {
        return type.id;
    }

    public static int getEncodeMode(VideoEncodeMode mode) {
        return mode.id;
    }

    /** The index of an encode mode: its id; -1 for none. */
    public static int getEncodeIndex(VideoEncodeMode mode) {
        return mode == null ? -1 : mode.id;
    }

    /** The source scale mode for an encode mode: 1 fits the frame inside, 2 fills; -1 for none. */
    public static int toScaleMode(VideoEncodeMode mode) {
        if (mode == null) {
            return -1;
        }
        return mode == VideoEncodeMode.ENC_AR_FILL ? 2 : 1;
    }

    /** Where recorded segments go when the session has no folder of its own. */
    private static File recordCacheDir(Context context) {
        return new File(context.getCacheDir(), "record");
    }

    /** A new segment file in the cache: VID_record_<time>.mp4. */
    public static String newOutputPath(Context context) {
        return newOutputPath(context, recordCacheDir(context).getPath());
    }

    /** A new segment file in dir, which is made when missing; null when it can't be made. */
    public static String newOutputPath(Context context, String dir) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        String name = "VID_record_" + System.currentTimeMillis() + ".mp4";
        File file = new File(folder, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, "VID_record_" + System.currentTimeMillis() + "_" + i + ".mp4");
        }
        return file.getPath();
    }

    /** Removes the segments left in the cache. */
    public static void clearCache(Context context) {
        deleteFile(recordCacheDir(context).getPath());
    }

    /** Removes a file, or a folder with everything in it. */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }

    /** Makes the parent folder and removes an old file, so the path can be written anew. */
    public static void prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException ignored) {
            // The writer that follows reports the failure.
        }
    }
}
