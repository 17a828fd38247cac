/*
 * Event that carries either a text content or a success flag with an Image; each constructor sets
 * only its own fields, so the others stay null or false.
 */
package com.norvarel.framework.video.editor.camera.ponny.event;

import com.norvarel.platform.album.model.Image;

public class MediaEvent {

    private String content;
    private boolean success;
    private Image image;

    public MediaEvent(String content) {
        this.content = content;
    }

    public MediaEvent(boolean success, Image image) {
        this.success = success;
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        return success;
    }

    public Image getImage() {
        return image;
    }
}
