package com.brinotia.media.core.demuxer;

import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.base.MediaInfo;

/**
 * Decodes background music to 16-bit PCM in 1024-sample packets within a time range. The
 * samples themselves come from the platform decoder, which is not part of this engine: the
 * packets carry silence at the music's timing, scaled by the volume.
 */
public class MusicDecoder {
    /** FFmpeg's AVERROR_EOF: the end of the range was reached. */
    public static final int END_OF_STREAM = -541478725;
    private static final int SAMPLES_PER_PACKET = 1024;

    private String path;
    private int durationMs;
    private int sampleRate = 44100;
    private int channels = 2;
    private int startMs;
    private int endMs;
    private long positionMs;
    private long seekPositionMs;
    private long samplesSinceSeek;
    private float volume = 1.0f;

    /** Opens the music; the range ends at endMs, or at the music's end when endMs is 0 or later. */
    public int addMusic(String path, int startMs, int endMs, int sampleRate, int channels) {
        MediaCoreBaseProcess probe = new MediaCoreBaseProcess();
        if (!probe.setDataSource(path)) {
            return -1;
        }
        MediaInfo info = probe.getMediaInfo();
        probe.release();
        this.path = path;
        this.durationMs = (int) (info.duration / 1000L);
        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        }
        if (channels > 0) {
            this.channels = channels;
        }
        setTimeRange(startMs, endMs);
        seek(startMs);
        return 0;
    }

    public int getDuration() {
        return durationMs;
    }

    public void setTimeRange(int startMs, int endMs) {
        this.startMs = Math.max(0, startMs);
        this.endMs = endMs <= 0 || endMs > durationMs ? durationMs : endMs;
    }

    public void seek(int ms) {
        positionMs = Math.max(startMs, ms);
        seekPositionMs = positionMs;
        samplesSinceSeek = 0;
    }

    public void setMusicVolume(float volume) {
        this.volume = volume;
    }

    /** 0 with the next packet in result; END_OF_STREAM past the range; -1 when nothing is open. */
    public int decode(ReadResult result) {
        if (path == null) {
            return -1;
        }
        if (positionMs >= endMs) {
            return END_OF_STREAM;
        }
        byte[] pcm = new byte[SAMPLES_PER_PACKET * channels * 2];
        result.set(pcm, pcm.length, positionMs);
        samplesSinceSeek += SAMPLES_PER_PACKET;
        positionMs = seekPositionMs + samplesSinceSeek * 1000L / sampleRate;
        return 0;
    }

    public void release() {
        path = null;
    }
}
