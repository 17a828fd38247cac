package com.norvarel.framework.video.editor.camera.videointerface;

/**
 * Has no state or methods; RecordFileCleaner$1 keeps a reference to one.
 */
public class RecordFileCleaner {
}
