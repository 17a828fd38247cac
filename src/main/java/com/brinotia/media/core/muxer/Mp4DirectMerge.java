/*
 * Merges recorded track files by reading each one with readTrackFile, shifting its records in time
 * and appending them to one TrackFile, which writeTrackFile then saves. Only startMerge does work;
 * the other IMuxer methods accept their calls and do nothing, or return false for packet and
 * extra-data writes. The result, 0 or -1, is both returned and reported once through
 * onStatusMerge.
 */
package com.brinotia.media.core.muxer;

import com.brinotia.media.core.MediaCoreExport;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Joins recorded segments into one file without re-encoding: the records of each segment follow
 * the previous one, their times shifted by the length of what came before.
 */
public class Mp4DirectMerge implements IMuxer {
    /**
     * Optional; without it the result is only returned.
     */
    private IMuxerListener listener;

    @Override
    public void setTitleInfo(String info) {
    }

    @Override
    public boolean init(String outputPath, int videoWidth, int videoHeight, int videoFramerate, int videoBps,
                        int rotate, int audioBps, int channelCount, int samplingRate) {
        return true;
    }

    @Override
    public void setListener(IMuxerListener listener) {
        this.listener = listener;
    }

    @Override
    public int start() {
        return 0;
    }

    /** Merges in the given order; reports status 0 on success, -1 with the reason otherwise. */
    @Override
    public int startMerge(ArrayList<String> inputPaths, String outputPath) {
        // Every failure becomes an IOException, so one catch sets the -1 status and its message.
        int status;
        String message;
        try {
            if (inputPaths == null || inputPaths.isEmpty()) {
                throw new IOException("nothing to merge");
            }
            MediaCoreExport.TrackFile merged = null;
            long offset = 0;
            for (String path : inputPaths) {
                MediaCoreExport.TrackFile segment = MediaCoreExport.readTrackFile(path);
                // One file that isn't a recorded segment aborts the whole merge, and nothing is
                // written.
                if (segment == null) {
                    throw new IOException("not a recorded segment: " + path);
                }
                // The header comes from the first segment; later segments' sizes and rates are not
                // compared.
                if (merged == null) {
                    merged = new MediaCoreExport.TrackFile();
                    merged.width = segment.width;
                    merged.height = segment.height;
                    merged.fps = segment.fps;
                    merged.sampleRate = segment.sampleRate;
                    merged.channels = segment.channels;
                }
                // One frame's length in whole ms: at 30 fps, 1000 / 30 gives 33.
                long frameMs = segment.fps > 0 ? (long) (1000 / segment.fps) : 0;
                for (MediaCoreExport.Sample sample : segment.samples) {
                    sample.ptsMs += offset;
                    merged.samples.add(sample);
                }
                // The next segment starts one frame after this one's last video record: a last
                // frame at 2000 ms at 30 fps moves the offset on by 2033.
                offset += segment.videoDurationMs() + frameMs;
            }
            boolean hasVideo = false;
            for (MediaCoreExport.Sample sample : merged.samples) {
                hasVideo |= sample.track == MediaCoreExport.TRACK_VIDEO;
            }
            // Audio alone doesn't make a file; without any video record the merge fails.
            if (!hasVideo) {
                throw new IOException("the segments hold no video frame");
            }
            MediaCoreExport.writeTrackFile(outputPath, merged);
            status = 0;
            message = outputPath;
        } catch (IOException e) {
            status = -1;
            message = e.getMessage();
        }
        // The message is the output path on success and the exception's message on failure.
        if (listener != null) {
            listener.onStatusMerge(status, message);
        }
        return status;
    }

    @Override
    public boolean setVideoExtraData(byte[] extradata) {
        return false;
    }

    @Override
    public boolean writeSimpleData(int trackIndex, byte[] buffer, long timeStampMs, boolean keyFrame) {
        return false;
    }

    @Override
    public void adjustBitRate(int bitRate, int reason) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }
}
