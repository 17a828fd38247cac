package com.brinotia.media.core.muxer;

/** Status reports of a muxer: file writing, merging segments, and live pushing. */
public interface IMuxerListener {
    void onStatusWriteFile(int status, int arg1, int arg2);

    void onStatusMerge(int status, String msg);

    void onStatusPusher(int status, int arg1, int arg2);
}
