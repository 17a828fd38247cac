/*
 * Formats millisecond durations as minutes and seconds, and asks the system media scanner to index
 * a newly written file through the application held by VideoKitLocator. On KitKat and later it
 * scans the single file and then broadcasts that file's URI; on older versions it broadcasts a
 * mount event for the file's parent directory.
 */
package com.norvarel.framework.video.editor.camera.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.norvarel.framework.video.editor.camera.request.VideoKitLocator;

import java.io.File;
import java.text.DecimalFormat;

public class MediaUtils {

    private static final String logTag = MediaUtils.class.getSimpleName();

    private final int retryLimit = 30;

    /**
     * Integer division truncates: 125900 ms gives 125 s, "02:05". Minutes are not capped at 59, so
     * 3,725,000 ms gives "62:05".
     */
    public static String formatDuration(long time) {
        int duration = (int) (time / 1000);
        int minute = duration / 60;
        int second = duration - 60 * minute;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }


    public static void updateMediaStore(String path) {

        Application app = VideoKitLocator.getApplication();
        // With no application or context registered the call does nothing.
        if (app != null) {
            final Context context = app.getApplicationContext();
            if (context != null) {
                Log.d(logTag, "updateMediaStore: " + path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.d(logTag, "onScanCompleted: " + uri);
                                    // Once the scan finishes, the returned URI is rebroadcast with
                                    // read permission granted so other apps can pick the file up.
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.sendBroadcast(mediaScanIntent);
                                }
                            });
                } else {
                    // Older versions get a mount broadcast for the parent directory instead of a
                    // single-file scan.
                    String parentPath = new File(path).getParent();
                    File file = new File(parentPath);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.fromFile(file.getAbsoluteFile())));
                }
            }
        }

    }
}
