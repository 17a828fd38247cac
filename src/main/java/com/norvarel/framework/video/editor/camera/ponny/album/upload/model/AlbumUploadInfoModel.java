/*
 * Carries the details of one video submission: template category and key, cover, address,
 * description and duration. A caller fills the nested Builder through chained setters and calls
 * build(), which copies each builder field into a new instance. The model then offers getters
 * only, so its values cannot be changed through this class once it is built.
 */
package com.norvarel.framework.video.editor.camera.ponny.album.upload.model;

/**
 * Describe:上传视频实体类
 */

public class AlbumUploadInfoModel {

    private String type;//模板分类
    private String templateKey;//模板key
    private String videoCover;//视频封面
    private String videoUrl;//视频地址
    private String desc;//视频描述
    private long videoTime;//视频时长

    /**
     * Private, so instances come only from Builder.build(). The values are copied, so changing the
     * builder later leaves a model that is already built unchanged.
     */
    private AlbumUploadInfoModel(Builder builder) {
        this.type = builder.type;
        this.templateKey = builder.templateKey;
        this.videoCover = builder.videoCover;
        this.videoUrl = builder.videoUrl;
        this.desc = builder.desc;
        this.videoTime = builder.videoTime;
    }

    public String getType() {
        return type;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDesc() {
        return desc;
    }

    public long getVideoTime() {
        return videoTime;
    }

    @Override
    public String toString() {
        // videoTime is printed in quotes like the string fields, for example videoTime='15000',
        // and unset strings print as null.
        return "AlbumUploadInfoModel{" +
                "type='" + type + '\'' +
                ", templateKey='" + templateKey + '\'' +
                ", videoCover='" + videoCover + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", videoTime='" + videoTime + '\'' +
                '}';
    }

    /**
     * Fields left unset stay null, or 0 for videoTime. The same builder can be reused, and each
     * build() takes a snapshot of its current values.
     */
    public static class Builder {

        private String type;
        private String templateKey;
        private String videoCover;
        private String videoUrl;
        private String desc;
        private long videoTime;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTemplateKey(String templateKey) {
            this.templateKey = templateKey;
            return this;
        }

        public Builder setVideoCover(String videoCover) {
            this.videoCover = videoCover;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setVideoTime(long videoTime) {
            this.videoTime = videoTime;
            return this;
        }

        public AlbumUploadInfoModel build() {
            return new AlbumUploadInfoModel(this);
        }
    }

}
