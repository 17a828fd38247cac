package com.norvarel.framework.video.editor.camera.ponny.stick.model;

import java.util.Arrays;

/**
 * Where a sticker sits on the picture for the export: its file, its top-left corner and width as
 * fractions of the view, its rotation in degrees, and its four corners (top-left, top-right,
 * bottom-left, bottom-right; x, y pairs as fractions of the view).
 */
public class PonyStickerExportModel {
    private String path;
    private float x;
    private float y;
    private float width;
    private float rotation;
    private float[] position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "PonyStickerExportModel{path=" + path + ", x=" + x + ", y=" + y + ", width=" + width
                + ", rotation=" + rotation + ", position=" + Arrays.toString(position) + "}";
    }
}
