/*
 * States a recorded clip can be in or have applied to it.
 */
package com.norvarel.framework.video.editor.camera.utils;

public enum ClipStatus {
    COMPLETE_CLIP,
    DELETE_CLIP,
    SELECTED_CLIP,
    DELETE_CLIP_ALL
}
