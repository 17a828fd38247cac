/*
 * Compresses a bitmap to a file at quality 70 and returns its absolute path, or null when input is
 * missing, writing fails or compression reports failure. The two directory constants sit under
 * AppDirs.rootPath, and NoOpScanListener is a scan callback that ignores its result.
 */
package com.norvarel.framework.video.editor.camera.utils;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.common.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    public static final String tempDir = AppDirs.rootPath + "/qk/temp/";
    public static final String cacheDir = AppDirs.rootPath + "/qk/cache/";

    public static String saveBitmap(String dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        String filePath = null;
        // Empty dir or file name, or a null bitmap, returns null before any file is touched.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName) || bitmap == null) {
            return null;
        }

        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }

        // An extension is added only when the name has no dot: "cover" with a null format becomes
        // "cover.jpg", while any format other than JPEG, WEBP included, gets ".png".
        if (!fileName.contains(".")) {
            fileName += format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png";
        }


        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }


        File imageFile = new File(directory, fileName);
        FileOutputStream fOut = null;
        try {
            imageFile.createNewFile();
            fOut = new FileOutputStream(imageFile);
            // The path is set only when compress returns true, so a failed compression yields null
            // even though the file now exists.
            if (bitmap.compress(format, 70, fOut)) {
                filePath = imageFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If flushing or closing fails, null is returned even when compression succeeded,
            // because the file may be incomplete.
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return filePath;
    }

    /**
     * Scan callback with an empty body, for when a scan result is not needed.
     */
    static final class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {
        NoOpScanListener() {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }
}
