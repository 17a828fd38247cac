/*
 * Returns a file's byte count from FileInputStream.available, or 0 for a null or missing file; a
 * failure to open or read propagates as an exception.
 */
package com.norvarel.platform.album.utils;

import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtils {
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }
}
