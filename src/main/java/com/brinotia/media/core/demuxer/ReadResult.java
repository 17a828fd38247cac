package com.brinotia.media.core.demuxer;

/** One packet read by a demuxer or decoder: its bytes, their length and its time in ms. */
public class ReadResult {
    private byte[] buffer;
    private int size;
    private long pts;

    public byte[] getBuffer() {
        return buffer;
    }

    public int getSize() {
        return size;
    }

    public long getPts() {
        return pts;
    }

    public void set(byte[] buffer, int size, long pts) {
        this.buffer = buffer;
        this.size = size;
        this.pts = pts;
    }
}
