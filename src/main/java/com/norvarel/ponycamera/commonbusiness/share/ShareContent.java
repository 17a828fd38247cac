/*
 * Holds the text, media and link data for one share, filled in through the nested Builder, which
 * copies its values into the private constructor, so a ShareContent can only be obtained from
 * build(). After construction only the link and cover can change, through setLink and setCover.
 * The share flow uses these to put in a server-provided link and a cover URL carrying an
 * image-processing query.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 分享内容
 */
public class ShareContent {
    private String link;
    /**
     * 视频描述
     */
    private String description;
    private String materialId;

    private String video;

    /**
     * 视频封面
     */
    private String cover;

    /**
     * 标题
     */
    private String title;

    /**
     * Copies every Builder field as is, so a value left unset in the Builder stays null here, and
     * readers that need it, such as the share request, must supply their own defaults.
     */
    private ShareContent(Builder builder) {
        MethodBeat.i(1167);
        this.link = builder.link;
        this.description = builder.description;
        this.materialId = builder.materialId;
        this.video = builder.video;
        this.cover = builder.cover;
        this.title = builder.title;
        MethodBeat.o(1167);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMaterialId() {
        return this.materialId;
    }

    public String getVideo() {
        return this.video;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return this.title;
    }


    /**
     * 构造器
     */
    public static class Builder {
        private String title;
        private String link;
        private String description;
        private String materialId;
        private String video;
        private String cover;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setMaterialId(String materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder setVideo(String video) {
            this.video = video;
            return this;
        }

        public Builder setCover(String cover) {
            this.cover = cover;
            return this;
        }

        /**
         * Each call makes a new ShareContent from the Builder's current values, so one Builder can
         * produce several instances that share no state once built.
         */
        public ShareContent build() {
            MethodBeat.i(1166);
            ShareContent content = new ShareContent(this);
            MethodBeat.o(1166);
            return content;
        }

    }
}
