package com.norvarel.framework.http.napi.util;

import java.io.Closeable;

public class CloseUtils {

    /** Closes closeable, ignoring null and any error while closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
