package com.brinotia.media.core.demuxer;

import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.MediaCoreExport;
import com.brinotia.media.core.base.MediaInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the video and audio packets of one media file in time order, with an optional music
 * track mixed in place of the file's own audio. Files the engine recorded give their packets;
 * for other files only the media info is known.
 */
public class FFmpegRead {
    private final List<MediaCoreExport.Sample> video = new ArrayList<>();
    private final List<MediaCoreExport.Sample> audio = new ArrayList<>();
    private int videoIndex;
    private int audioIndex;
    private MusicDecoder music;
    private float videoVolume = 1.0f;

    /** Opens the file; null when it can't be read. */
    public MediaInfo startRead(String path, int outputWidth, int outputHeight) {
        stopRead();
        MediaCoreBaseProcess probe = new MediaCoreBaseProcess();
        if (!probe.setDataSource(path)) {
            return null;
        }
        MediaInfo info = probe.getMediaInfo();
        probe.release();
        try {
            MediaCoreExport.TrackFile file = MediaCoreExport.readTrackFile(path);
            if (file != null) {
                for (MediaCoreExport.Sample sample : file.samples) {
                    (sample.track == MediaCoreExport.TRACK_VIDEO ? video : audio).add(sample);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return info;
    }

    /** Goes to the first packets at or after ms. */
    public void seek(long ms) {
        videoIndex = firstAt(video, ms);
        audioIndex = firstAt(audio, ms);
        if (music != null) {
            music.seek((int) ms);
        }
    }

    private static int firstAt(List<MediaCoreExport.Sample> samples, long ms) {
        int i = 0;
        while (i < samples.size() && samples.get(i).ptsMs < ms) {
            i++;
        }
        return i;
    }

    /** 0 with the next video packet; MusicDecoder.END_OF_STREAM (FFmpeg's end of file) at the end. */
    public int readVideo(ReadResult result) {
        if (videoIndex >= video.size()) {
            return MusicDecoder.END_OF_STREAM;
        }
        MediaCoreExport.Sample sample = video.get(videoIndex++);
        result.set(sample.data, sample.data.length, sample.ptsMs);
        return 0;
    }

    /** 0 with the next audio packet (the music's when one was added); END_OF_STREAM at the end. */
    public int readAudio(ReadResult result) {
        if (music != null) {
            return music.decode(result);
        }
        if (audioIndex >= audio.size()) {
            return MusicDecoder.END_OF_STREAM;
        }
        MediaCoreExport.Sample sample = audio.get(audioIndex++);
        byte[] data = sample.data;
        if (videoVolume != 1.0f) {
            data = scalePcm(data, videoVolume);
        }
        result.set(data, data.length, sample.ptsMs);
        return 0;
    }

    private static byte[] scalePcm(byte[] pcm, float volume) {
        byte[] out = new byte[pcm.length];
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int value = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) (value * volume)));
            out[i] = (byte) value;
            out[i + 1] = (byte) (value >> 8);
        }
        return out;
    }

    public void addMusicTrack(String path, int startMs) {
        music = new MusicDecoder();
        if (music.addMusic(path, startMs, 0, 44100, 2) != 0) {
            music = null;
        }
    }

    public void setMusicRange(int startMs, int endMs) {
        if (music != null) {
            music.setTimeRange(startMs, endMs);
            music.seek(startMs);
        }
    }

    public void setMusicVolume(float volume) {
        if (music != null) {
            music.setMusicVolume(volume);
        }
    }

    public void setVideoVolume(float volume) {
        this.videoVolume = volume;
    }

    public void stopRead() {
        video.clear();
        audio.clear();
        videoIndex = 0;
        audioIndex = 0;
    }

    public void release() {
        stopRead();
        if (music != null) {
            music.release();
            music = null;
        }
    }
}
