/*
 * Deletes a recorded file, then updates the media store for the same path, packaged as a Runnable
 * that holds the path and a RecordFileCleaner.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;

/**
 * Has no state or methods; DeleteAndRescanTask keeps a reference to one.
 */
public class RecordFileCleaner {

    static class DeleteAndRescanTask implements Runnable {

        final String path;
        final RecordFileCleaner cleaner;

        DeleteAndRescanTask(final RecordFileCleaner cleaner, final String path) {
            this.cleaner = cleaner;
            this.path = path;
        }

        @Override
        public void run() {
            // The media store is updated only after the delete call returns.
            FileUtil.deleteFile(this.path);
            MediaUtils.updateMediaStore(this.path);
        }

    }
}
