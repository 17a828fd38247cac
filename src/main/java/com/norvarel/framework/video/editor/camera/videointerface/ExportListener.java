/*
 * Callbacks for an export job: completion with the MP4 path, progress counts and mux errors.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

public interface ExportListener {
    void onComplete( String mp4Path);

    void onProcess( long process,  long total);

    void onMuxError(int errorCode);
}
