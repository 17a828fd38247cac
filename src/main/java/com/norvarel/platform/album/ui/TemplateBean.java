package com.norvarel.platform.album.ui;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Album templates: the slides (templates) of a category, with the key of the top one. */
public class TemplateBean {
    @SerializedName("top_key")
    private String topKey;
    private List<SlideBean> slide;

    public String getTopKey() {
        return topKey;
    }

    public List<SlideBean> getSlide() {
        return slide;
    }

    /** One template: its id and key, name, preview picture and video, and its source package. */
    public static class SlideBean {
        private int id;
        private String key;
        private String name;
        @SerializedName("preview_image")
        private String previewImage;
        @SerializedName("preview_video")
        private String previewVideo;
        private String source;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getPreviewImage() {
            return previewImage;
        }

        public String getPreviewVideo() {
            return previewVideo;
        }

        public String getSource() {
            return source;
        }
    }
}
