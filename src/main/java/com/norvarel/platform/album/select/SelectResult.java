/*
 * Holds the result of a pick: a title plus the chosen images and videos. It is assembled through
 * the nested Builder and read back through getters, with no setters. The lists are stored exactly
 * as passed in, so any later changes the caller makes to them show through the getters.
 */
package com.norvarel.platform.album.select;

import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;

import java.util.List;

public class SelectResult {
    private String title;
    private List<Image> images;
    private List<Video> videos;

    private SelectResult(Builder builder) {
        title = builder.title;
        images = builder.images;
        videos = builder.videos;
    }

    public String getTitle() {
        return title;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Video> getVideos() {
        return videos;
    }



    /**
     * Each setter returns the builder so calls can be chained, and fields left unset stay null in
     * the result. build can be called more than once, and the results it gives share the same list
     * objects.
     */
    public static class Builder {
        private String title;
        private List<Image> images;
        private List<Video> videos;

        public Builder() {
        }

        public Builder setTitle(String val) {
            title = val;
            return this;
        }

        public Builder setImages(List<Image> val) {
            images = val;
            return this;
        }

        public Builder setVideos(List<Video> val) {
            videos = val;
            return this;
        }



        public SelectResult build() {
            return new SelectResult(this);
        }
    }
}
