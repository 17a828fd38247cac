// Stand-in for the Qukan media SDK's metadata reader (com.qukan.media.metadata.MetadataRetriever),
// a native probe not available here. It reads a file's tags through Android's
// MediaMetadataRetriever; extractMetadata takes Android's METADATA_KEY_* keys.
package com.qukan.media.metadata;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;

public class MetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public static MetadataRetriever create() {
        return new MetadataRetriever();
    }

    public void setDataSource(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        try {
            retriever.setDataSource(file.getAbsolutePath());
        } catch (RuntimeException e) {
            throw new FileNotFoundException(file.getPath() + ": " + e.getMessage());
        }
    }

    /** The tag's text, or null when the file has none. */
    public String extractMetadata(int key) {
        return retriever.extractMetadata(key);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
