/*
 * Serves the player's random reads from one byte array. The first readAt or getSize copies the
 * whole asset through an 8 KB buffer, and later reads only copy slices of that array.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/** A video of the app's assets as a data source, read once into memory. */
public class AssetDataSource implements IMediaDataSource {
    private final AssetFileDescriptor descriptor;
    private byte[] data;

    public AssetDataSource(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Lazy: data stays null until the first read, then the whole asset stays in memory for as long
     * as this object lives.
     */
    private byte[] data() throws IOException {
        if (data == null) {
            try (InputStream in = descriptor.createInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            }
        }
        return data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        byte[] all = data();
        // A read at or past the end returns -1, the end-of-data signal.
        if (position >= all.length) {
            return -1;
        }
        // The count is clamped to the bytes left: with 100 bytes, position 90 and size 32, 10
        // bytes are copied.
        int count = (int) Math.min(size, all.length - position);
        System.arraycopy(all, (int) position, buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() throws IOException {
        return data().length;
    }

    @Override
    public void close() throws IOException {
        // Closes only the descriptor; bytes already read stay in the array.
        descriptor.close();
    }
}
