package com.norvarel.framework.video.editor.camera.videointerface;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;

class RecordFileCleaner$1 implements Runnable {

    final String path;
    final RecordFileCleaner cleaner;

    RecordFileCleaner$1(final RecordFileCleaner cleaner, final String path) {
        this.cleaner = cleaner;
        this.path = path;
    }

    @Override
    public void run() {
        FileUtil.deleteFile(this.path);
        MediaUtils.updateMediaStore(this.path);
    }

}
