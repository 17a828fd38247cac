/*
 * Collects the fields of one video request through setters, for Gson to write as JSON; getTitle is
 * the only getter.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

/** The body of the cloud album's video request (/v1/videos), sent as JSON. */
public class PublishRequest {
    /**
     * The key is named explicitly because public is a Java keyword and cannot be a field name.
     */
    @SerializedName("public") private boolean isPublic;
    /**
     * Unannotated fields are written under their own names. With Gson's default settings, null
     * fields are left out and unset numbers go as 0.
     */
    private int templateId;
    private String title;
    private String audioId;
    private String cover;
    private PublishImageList imageList;
    private PublishTopic topic;

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImageList(PublishImageList imageList) {
        this.imageList = imageList;
    }

    public void setTopic(PublishTopic topic) {
        this.topic = topic;
    }
}
