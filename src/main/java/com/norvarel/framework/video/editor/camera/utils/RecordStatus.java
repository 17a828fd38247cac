/*
 * Phases of a recording session, from start to finish.
 */
package com.norvarel.framework.video.editor.camera.utils;

public enum RecordStatus {
    INIT,
    RECORDING,
    PAUSE,
    FINISH
}
