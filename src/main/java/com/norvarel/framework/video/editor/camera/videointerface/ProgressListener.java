/*
 * Single-method callback that receives a float progress value; ProgressHandler implements it.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

public interface ProgressListener {
     void onProgress(float progress);
}
