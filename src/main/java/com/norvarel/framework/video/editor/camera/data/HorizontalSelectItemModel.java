package com.norvarel.framework.video.editor.camera.data;

/** One entry of the camera's bottom mode bar: its type (0 photo, 1 video) and the name shown. */
public class HorizontalSelectItemModel {
    private final int type;
    private final String name;

    public HorizontalSelectItemModel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
