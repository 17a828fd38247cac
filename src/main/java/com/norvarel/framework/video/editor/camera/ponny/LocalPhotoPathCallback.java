/*
 * Receives a single local photo path string through updateLocalPhotoPath.
 */
package com.norvarel.framework.video.editor.camera.ponny;

public interface LocalPhotoPathCallback {

    void updateLocalPhotoPath(final String localPath);
}
