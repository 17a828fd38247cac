package com.brinotia.media.core;

/** What the encoder reports while it writes a file or pushes a stream. */
public interface IMediaCoreExportListener {
    void onWriteProgress(long current, long total);

    void onWriteCompleted();

    void onWriteCanceled();

    void onWriteFailed(Exception e);

    void onPusherStatus(int status, int arg1, int arg2);
}
