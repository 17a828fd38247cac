/*
 * Holds one picked media item for the timeline: its file path, a duration set only for videos, and
 * a type code read back only through isImage.
 */
package com.norvarel.framework.video.editor.camera.ponny.mv.model;

public class MvResource {

    private String path;
    private int duration;
    // 1: 图片, 2: 视频
    private int type = -1;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isImage() {
        return type == 1;
    }
}
