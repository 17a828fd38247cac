package com.norvarel.framework.video.editor.camera.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan-completion listener that ignores the result.
 */
final class BitmapSaver$1 implements MediaScannerConnection.OnScanCompletedListener {
    BitmapSaver$1() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
