package com.norvarel.platform.album.model;

import java.util.ArrayList;

/** The uploaded pictures of a video request. */
public class PublishImageList {
    private ArrayList<PublishImage> images;

    public void setImages(ArrayList<PublishImage> images) {
        this.images = images;
    }
}
