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

    /**
     * One template: its id and key, name and description, preview picture and video, and its source package with
     * its LUT md5. Written with the names the making screens read it by (PonnyTemplateBean).
     */
    public static class SlideBean {
        private int id;
        private String key;
        private String name;
        private String desc;
        @SerializedName(value = "previewImage", alternate = "preview_image")
        private String previewImage;
        @SerializedName(value = "previewVideo", alternate = "preview_video")
        private String previewVideo;
        private String source;
        private String lutMd5;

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
