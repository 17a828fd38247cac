package com.brinotia.media.core.base;

/** What the demuxer reads from a media file: video size, rotation, rates and the H.264 parameter sets. */
public class MediaInfo {
    public int width;
    public int height;
    /** Microseconds. */
    public long duration;
    public float rotate;
    public float frameRate;
    public int sampleRate;
    public int channels;
    public byte[] sps;
    public int spsSize;
    public byte[] pps;
    public int ppsSize;
}
