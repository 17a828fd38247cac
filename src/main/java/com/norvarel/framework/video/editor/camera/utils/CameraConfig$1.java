package com.norvarel.framework.video.editor.camera.utils;

import com.norvarel.framework.core.utils.FileUtil;

/**
 * Deletes the path captured at construction when run.
 */
final class CameraConfig$1 implements Runnable {
    final String path;

    CameraConfig$1(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        FileUtil.deleteFile(this.path);
    }
}
