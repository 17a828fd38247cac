package com.norvarel.platform.album.model;

/** One uploaded picture of a video request: its url and description. */
public class PublishImage {
    private String url;
    private String desc;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
