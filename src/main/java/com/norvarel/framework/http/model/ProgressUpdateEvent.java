package com.norvarel.framework.http.model;

/**
 * Download progress: bytes received of total (-1 when unknown) and their share in percent.
 */
public class ProgressUpdateEvent {
    public long bytes;
    public long total;
    public int progress;

    public ProgressUpdateEvent(long bytes, long total) {
        this.bytes = bytes;
        this.total = total;
        this.progress = total > 0 ? (int) (bytes * 100 / total) : 0;
    }
}
