/*
 * Produces PCM on a thread that start() spawns. capture() opens the microphone only when enabled
 * and recordAudio are both set; otherwise, or if opening fails, it releases zero-filled chunks at
 * the pace of the clock. Each chunk goes to the listener stamped with baseTimeUs plus the time of
 * the samples sent before it, so stamps count from 0 while syncTime has not been called. stop()
 * ends the loop and clears the base time, and release() also drops the listener.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;

/**
 * Captures 16-bit PCM from the microphone on its own thread and hands it to the listener with
 * its time in microseconds, counted from the time syncTime gave. When capture is off (disabled
 * or not recording audio), silence is produced at the same pace.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private final int channels;
    private final int sampleRate;
    private final int bitsPerSample;
    private final boolean enabled;
    private final boolean recordAudio;
    private volatile FrameOutput listener;
    private volatile boolean running;
    private volatile long baseTimeUs = -1;
    private Thread thread;

    public AudioRecorder(Context context, int channels, int sampleRate, int bitsPerSample, boolean enabled, boolean recordAudio) {
        this.channels = channels > 0 ? channels : 1;
        this.sampleRate = sampleRate > 0 ? sampleRate : 44100;
        this.bitsPerSample = bitsPerSample > 0 ? bitsPerSample : 16;
        this.enabled = enabled;
        this.recordAudio = recordAudio;
    }

    public void setListener(FrameOutput listener) {
        this.listener = listener;
    }

    /** The time of the first sample: the first video frame's time, in microseconds. */
    public void syncTime(long timeUs) {
        baseTimeUs = timeUs;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "audio record");
        thread.start();
    }

    private void capture() {
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // Bytes per sample frame across all channels: stereo at 16 bits gives 4, so a 1024-frame
        // chunk is 4096 bytes.
        int frameBytes = channels * bitsPerSample / 8;
        int chunk = 1024 * frameBytes;
        AudioRecord record = null;
        if (enabled && recordAudio) {
            try {
                int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                // The record buffer holds at least two chunks, even when the platform minimum is
                // smaller.
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, chunk * 2));
                record.startRecording();
            } catch (RuntimeException e) {
                Log.e(TAG, "microphone unavailable", e);
                if (record != null) {
                    record.release();
                }
                record = null;
            }
        }
        long samples = 0;
        long startMs = SystemClock.uptimeMillis();
        byte[] buffer = new byte[chunk];
        while (running) {
            int read;
            if (record != null) {
                read = record.read(buffer, 0, buffer.length);
            } else {
                // Without a microphone, a chunk is due only once the clock is 1024 samples ahead:
                // at 44100 Hz, 30 ms after start 1323 are due against 0 sent, so one chunk goes
                // out and samples becomes 1024.
                long dueSamples = (SystemClock.uptimeMillis() - startMs) * sampleRate / 1000L;
                read = dueSamples - samples >= 1024 ? chunk : 0;
                java.util.Arrays.fill(buffer, (byte) 0);
            }
            // Nothing due, or a read that returned an error code, waits 5 ms and tries again; an
            // interrupt ends capture without stopping the record.
            if (read <= 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            long base = baseTimeUs < 0 ? 0 : baseTimeUs;
            // The stamp is taken before this chunk's samples are added, so it marks the chunk's
            // first sample: at 44100 Hz after 2048 samples it is base + 46439 µs.
            long timeUs = base + samples * 1000000L / sampleRate;
            samples += read / frameBytes;
            FrameOutput out = listener;
            if (out != null) {
                // The same buffer is refilled on the next pass of the loop.
                out.onAudioFrame(buffer, 0, read, timeUs);
            }
        }
        if (record != null) {
            record.stop();
            record.release();
        }
    }

    public void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            thread = null;
        }
        // Waits at most 500 ms for the loop to end, and never joins the capture thread on itself.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(500);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        // Later chunks are stamped from 0 again until syncTime is called anew.
        baseTimeUs = -1;
    }

    public void release() {
        stop();
        listener = null;
    }
}
