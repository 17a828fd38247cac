/*
 * Holds the settings for one edit: source filters, overlay elements, a speed segment, a crop ratio
 * and a source path, all given to the constructor. The getters return the stored lists and the
 * segment directly, with getSegments returning the overlays and getSettings returning the speed
 * segment.
 */
package com.android.innoshortvideo.core.config;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;

public class EditParams {
    private List<SourceFilter> sourceFilterList;
    private List<OverlayElement> overlayElementList;
    private SpeedSegment speedSegment;
    private String cropRatio;
    private String sourcePath;

    /**
     * Keeps the given references as they are, and videoSrc is stored as sourcePath.
     */
    public EditParams(List<SourceFilter> sourceFilterList, List<OverlayElement> overlayElementList, SpeedSegment speedSegment, String cropRatio, String videoSrc) {
        this.sourceFilterList = sourceFilterList;
        this.overlayElementList = overlayElementList;
        this.speedSegment = speedSegment;
        this.cropRatio = cropRatio;
        this.sourcePath = videoSrc;
    }
    public List<SourceFilter> getFilters(){
        return sourceFilterList;
    }
    public List<OverlayElement> getSegments(){
        return overlayElementList;
    }
    public SpeedSegment getSettings(){
        return speedSegment;
    }
}
