/*
 * Describes one overlay item: a source path, a start/end time window, alpha, layer and media type,
 * plus a transform matrix and texture id that are assigned later through setters. A separate
 * constructor builds a key/label/index tag instead. The shorter constructors chain down,
 * defaulting alpha to 1.0, layer to 0 and duration to endTime minus startTime.
 */
package com.android.innoshortvideo.core.config;

import android.graphics.Bitmap;

import sdk.android.innshortvideo.innimageprocess.entity.MediaType;

/**
 * 叠加元素
 */
public class OverlayElement {
    private int startTime;
    private int endTime;
    private int duration;
    private String path;
    private Bitmap bitmap;
    private float alpha;
    private int layer;
    private MediaType mediaType;
    private float[] matrix;
    private int textureId;
    //标签
    private String key;
    private String label;
    private int index;


    /**
     * Tag-only form: path, times, alpha and media type stay at their default null or zero values.
     */
    public OverlayElement(String key, String label, int index) {
        this.key = key;
        this.label = label;
        this.index = index;
    }

    public OverlayElement(String pathName, int startTime, int endTime) {
        this(pathName, startTime, endTime, 1.0f);
    }

    /**
     * Duration comes from the raw arguments before any getter clamping: start 1000 and end 4000
     * give 3000.
     */
    public OverlayElement(String pathName, int startTime, int endTime, float alpha) {
        this(pathName, startTime, endTime, alpha, endTime - startTime, 0);
    }

    public OverlayElement(String pathName, int startTime, int endTime, float alpha, MediaType type) {
        this(pathName, startTime, endTime, alpha, endTime - startTime, 0);
        this.mediaType = type;
    }

    public OverlayElement(String pathName, int startTime, int endTime, float alpha, int duration, int layer) {
        this.path = pathName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.alpha = alpha;
        this.layer = layer;
    }

    public OverlayElement(String pathName, int startTime, int endTime, float alpha, int duration, int layer, MediaType type) {
        this.path = pathName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.alpha = alpha;
        this.layer = layer;
        this.mediaType = type;
    }

    public String getPath() {
        return path;
    }

    /**
     * A negative start reads as 0.
     */
    public int getStartTime() {
        return startTime <= 0 ? 0 : startTime;
    }

    /**
     * A zero or negative end reads as Integer.MAX_VALUE, so callers that compare against it see no
     * upper time bound.
     */
    public int getEndTime() {
        return endTime <= 0 ? Integer.MAX_VALUE : endTime;
    }

    public int getDuration() {
        return duration;
    }

    public float getAlpha() {
        return alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLayer() {
        return layer;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public int getTextureId() {
        return textureId;
    }

    public String  getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
