/*
 * Takes encoded frames and sends them either to an RTMPPusher or into a track file it writes
 * itself, picking the route in startExport from the setting's output type. The setters and
 * initExportInfo come first. startExport then resets the timing state and opens the output,
 * sendVideoFrame and sendAudioFrame rescale times by the rate and pass the records on, and
 * stopExport closes the output. The static readTrackFile and writeTrackFile use the same record
 * layout, so other classes can read what an export left behind. Failures go through fail, which
 * sets a flag that stops further writes and suppresses the completion callback.
 */
package com.brinotia.media.core;

import android.opengl.EGLContext;
import android.util.Log;

import com.brinotia.media.core.muxer.IMuxerListener;
import com.brinotia.media.core.muxer.RTMPPusher;
import com.brinotia.media.core.muxer.RTMPStaticData;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The encoder and muxer. A file (or GIF) export writes the media file in the engine's track
 * format: a header with the video size and frame rate, then one record per frame (track 0 video,
 * 1 audio) with its time in ms and its bytes. The texture content stays on the GPU, so a video
 * record carries the texture id. A push export hands the frames to an RTMPPusher.
 */
public class MediaCoreExport implements IMediaCoreExport {
    public static final int MAGIC = 0x504d4331; // "PMC1"
    /**
     * Track ids written as the first byte of every record; readers split samples by these values.
     */
    public static final int TRACK_VIDEO = 0;
    public static final int TRACK_AUDIO = 1;
    private static final String TAG = "MediaCoreExport";

    private MediaCoreExportSetting setting;
    private IMediaCoreExportListener listener;
    private EGLContext eglContext;
    private DataOutputStream out;
    private RTMPPusher pusher;
    private String outputPath;
    /**
     * Divisor for every timestamp: at 2.0 each time is halved.
     */
    private float rate = 1.0f;
    private boolean audioPostProcess;
    private boolean autoBitRate;
    /**
     * -1 means no video frame has arrived yet in this export; the first frame's time becomes the
     * origin.
     */
    private long firstVideoMs = -1;
    /**
     * The last video time written, in output ms; a later frame with an earlier time is dropped.
     */
    private long lastVideoMs;
    /**
     * Once set, write refuses every record and stopExport skips onWriteCompleted until the next
     * startExport clears it.
     */
    private boolean failed;
    /**
     * Set by resetVideoFrame and consumed by the next video frame.
     */
    private boolean rebase;

    @Override
    public void initEGLContext(EGLContext context) {
        this.eglContext = context;
    }

    @Override
    public void initExportInfo(MediaCoreExportSetting setting, boolean isRecord) {
        this.setting = setting;
    }

    @Override
    public void setListener(IMediaCoreExportListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAudioPostProcess(boolean enabled) {
        this.audioPostProcess = enabled;
    }

    @Override
    public void setAutoChangeBitRate(boolean enabled) {
        this.autoBitRate = enabled;
    }

    @Override
    public void setRate(float rate) {
        // A zero rate would divide every time by zero and a negative one would flip its sign, so
        // both become 1.0.
        this.rate = rate > 0 ? rate : 1.0f;
    }

    private boolean isPush() {
        // Output type 2 selects the RTMP route; every other value writes a file.
        return setting != null && setting.mOutputType == 2;
    }

    /** 0 when the output is open; -1 without settings or when the file can't be written. */
    @Override
    public synchronized int startExport(String outputPath, String version) {
        // Timing and failure state belong to one export, so each start clears what the last one
        // left.
        this.outputPath = outputPath;
        firstVideoMs = -1;
        lastVideoMs = 0;
        failed = false;
        rebase = false;
        if (setting == null || outputPath == null) {
            fail(new IllegalStateException("export not configured"));
            return -1;
        }
        if (isPush()) {
            pusher = new RTMPPusher();
            // Only the pusher's status reports reach the export listener; file-write and merge
            // reports are dropped.
            pusher.setListener(new IMuxerListener() {
                @Override
                public void onStatusWriteFile(int status, int arg1, int arg2) {
                }

                @Override
                public void onStatusMerge(int status, String msg) {
                }

                @Override
                public void onStatusPusher(int status, int arg1, int arg2) {
                    IMediaCoreExportListener l = listener;
                    if (l != null) {
                        l.onPusherStatus(status, arg1, arg2);
                    }
                }
            });
            // Bit rates from the setting are divided by 1000 for the pusher, e.g. 4,000,000
            // becomes 4000; the rotate argument is 0.
            pusher.init(outputPath, setting.mVideoWidth, setting.mVideoHeight, (int) setting.mVideoFps,
                    setting.mVideoBitRate / 1000, 0, setting.mAudioBitRate / 1000, setting.mChannelCnt, setting.mSampleRate);
            pusher.start();
            return 0;
        }
        try {
            File file = new File(outputPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The header fields go out in the order readTrackFile reads them back; changing one
            // side alone breaks reading.
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(MAGIC);
            out.writeInt(setting.mVideoWidth);
            out.writeInt(setting.mVideoHeight);
            out.writeFloat(setting.mVideoFps);
            out.writeInt(setting.mSampleRate);
            out.writeInt(setting.mChannelCnt);
            return 0;
        } catch (IOException e) {
            fail(e);
            return -1;
        }
    }

    /** Frame times are relative to the first frame and divided by the rate. */
    @Override
    public synchronized void sendVideoFrame(int textureId, long timestampMs, int width, int height) {
        // On rebase the origin moves so the new frame lands on the last written time: with
        // lastVideoMs 250, rate 2 and a restarted timestamp of 40, the origin becomes 40 − 500 =
        // −460, and pts comes out (40 + 460) / 2 = 250.
        if (firstVideoMs < 0) {
            firstVideoMs = timestampMs;
        } else if (rebase) {
            // The camera's clock restarted: the time line goes on from the last frame.
            firstVideoMs = timestampMs - (long) (lastVideoMs * rate);
        }
        // Cleared on the first frame too, so a reset before any frame has no later effect.
        rebase = false;
        // Example: origin 1000, timestamp 1500 and rate 2 give pts 250.
        long pts = (long) ((timestampMs - firstVideoMs) / rate);
        // A time earlier than the last written one is dropped; an equal time still passes.
        if (pts < lastVideoMs) {
            return;
        }
        lastVideoMs = pts;
        // The texture id is stored as four bytes, high byte first.
        byte[] payload = {(byte) (textureId >> 24), (byte) (textureId >> 16), (byte) (textureId >> 8), (byte) textureId};
        if (pusher != null) {
            pusher.writeSimpleData(TRACK_VIDEO, payload, pts, true);
        } else if (!write(TRACK_VIDEO, pts, payload, 0, payload.length)) {
            // A closed or failed file skips the progress report for this frame.
            return;
        }
        IMediaCoreExportListener l = listener;
        if (l != null) {
            // Progress carries the frame's time with a total of 0.
            l.onWriteProgress(pts, 0);
        }
    }

    /** Audio times are divided by the rate as the video's are, so both stay on one time line. */
    @Override
    public synchronized void sendAudioFrame(byte[] data, int offset, int size, long timestampMs) {
        if (data == null || size <= 0) {
            return;
        }
        // Audio has no origin of its own; only the rate is applied, so 1000 ms at rate 2 becomes
        // 500.
        timestampMs = (long) (timestampMs / rate);
        if (pusher != null) {
            // The pusher gets its own array of exactly size bytes from offset, apart from the
            // caller's buffer.
            byte[] copy = new byte[size];
            System.arraycopy(data, offset, copy, 0, size);
            pusher.writeSimpleData(TRACK_AUDIO, copy, timestampMs, false);
        } else {
            write(TRACK_AUDIO, timestampMs, data, offset, size);
        }
    }

    /**
     * Each record is one track byte, an 8-byte time, a 4-byte length and then the bytes; nothing
     * is written once the file is closed or has failed.
     */
    private boolean write(int track, long pts, byte[] data, int offset, int size) {
        if (out == null || failed) {
            return false;
        }
        try {
            out.writeByte(track);
            out.writeLong(pts);
            out.writeInt(size);
            out.write(data, offset, size);
            return true;
        } catch (IOException e) {
            fail(e);
            return false;
        }
    }

    /**
     * Logs with the output path and hands the exception to the listener.
     */
    private void fail(Exception e) {
        failed = true;
        Log.e(TAG, "export failed: " + outputPath, e);
        IMediaCoreExportListener l = listener;
        if (l != null) {
            l.onWriteFailed(e);
        }
    }

    @Override
    public synchronized void resetVideoFrame() {
        // Takes effect at the next sendVideoFrame, not here.
        rebase = true;
    }

    /** Closes the output; a file that was written completely reports completion. */
    @Override
    public synchronized void stopExport() {
        // A push ends without onWriteCompleted; only the file route reports completion.
        if (pusher != null) {
            pusher.stop();
            pusher = null;
            return;
        }
        if (out == null) {
            return;
        }
        try {
            // Closing also flushes the buffered records; a failure here sets failed, so completion
            // isn't reported.
            out.close();
        } catch (IOException e) {
            fail(e);
        }
        out = null;
        IMediaCoreExportListener l = listener;
        if (l != null && !failed) {
            l.onWriteCompleted();
        }
    }

    @Override
    public String getEncodeFormat() {
        // Encoder type 1 names the software encoder; any other value, or no setting, names the
        // hardware one.
        return setting != null && setting.mEncoderType == 1 ? "h264_sw" : "h264_hw";
    }

    @Override
    public String getPusherCDNIp() {
        // Read once into a local so the check and the call use the same pusher even if stopExport
        // clears the field in between.
        RTMPPusher p = pusher;
        return p != null ? p.getPusherCDNIp() : "";
    }

    @Override
    public RTMPStaticData getPusherStaticData() {
        RTMPPusher p = pusher;
        return p != null ? p.getPusherStaticData() : null;
    }

    /** One record of a track file. */
    public static final class Sample {
        /**
         * TRACK_VIDEO or TRACK_AUDIO.
         */
        public int track;
        /**
         * Time in output ms, after the rate was applied.
         */
        public long ptsMs;
        public byte[] data;
    }

    /** The header and records of a track file. */
    public static final class TrackFile {
        public int width;
        public int height;
        public float fps;
        /** The audio records' format, as the export setting gave it. */
        public int sampleRate;
        public int channels;
        public final List<Sample> samples = new ArrayList<>();

        /** The time of the last video record, in ms. */
        public long videoDurationMs() {
            // Starts at 0, so a file with no video record has length 0; the largest time is taken,
            // not the last one in order.
            long last = 0;
            for (Sample s : samples) {
                if (s.track == TRACK_VIDEO && s.ptsMs > last) {
                    last = s.ptsMs;
                }
            }
            return last;
        }
    }

    /** Reads a file this encoder wrote; null when the file is of another kind. */
    public static TrackFile readTrackFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            DataInputStream data = new DataInputStream(new java.io.BufferedInputStream(in));
            // A file with another header gives null, so callers can try another reader.
            if (data.readInt() != MAGIC) {
                return null;
            }
            TrackFile file = new TrackFile();
            file.width = data.readInt();
            file.height = data.readInt();
            file.fps = data.readFloat();
            file.sampleRate = data.readInt();
            file.channels = data.readInt();
            while (true) {
                Sample sample = new Sample();
                try {
                    // The end of the file right where a record would begin is the normal end of
                    // the list.
                    sample.track = data.readByte();
                } catch (EOFException end) {
                    break;
                }
                sample.ptsMs = data.readLong();
                // The length field sizes the buffer, and readFully fills it completely.
                sample.data = new byte[data.readInt()];
                data.readFully(sample.data);
                file.samples.add(sample);
            }
            return file;
        } catch (EOFException shortFile) {
            // The end of the file anywhere else, inside the header or in the middle of a record,
            // makes the whole file unreadable; other IO errors propagate.
            return null;
        } finally {
            // Closing in finally covers every return and throw above.
            in.close();
        }
    }

    /** Writes a track file: the header, then the records in order. */
    public static void writeTrackFile(String path, TrackFile file) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        try {
            data.writeInt(MAGIC);
            data.writeInt(file.width);
            data.writeInt(file.height);
            data.writeFloat(file.fps);
            data.writeInt(file.sampleRate);
            data.writeInt(file.channels);
            // Records go out in list order, so the caller decides the order readers see.
            for (Sample s : file.samples) {
                data.writeByte(s.track);
                data.writeLong(s.ptsMs);
                data.writeInt(s.data.length);
                data.write(s.data);
            }
        } finally {
            // The close in finally also flushes the buffer, so the tail of the file isn't lost.
            data.close();
        }
    }
}
