/*
 * Carries one video record read from JSON: ids, times, URLs, a type, a check reason and a
 * description.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields are package-private, and only id, videoUrl, videoCoverUrl and desc have getters.
 */
public class VideoInfoModel implements Serializable {

    /**
     * The create and update times arrive as strings and are not parsed here.
     */
    @SerializedName("create_time")
    String createTime;
    @SerializedName("member_id")
    String memberId;
    @SerializedName("request_id")
    String requestId;
    @SerializedName("update_time")
    String updateTime;
    @SerializedName("video_cover_url")
    String videoCoverUrl;
    @SerializedName("video_time")
    int videoTime;
    @SerializedName("video_type")
    int videoType;
    @SerializedName("check_reason")
    String checkReason;
    @SerializedName("video_url")
    String videoUrl;

    /**
     * With no annotation, these two fields read the JSON keys desc and id by name.
     */
    String desc;
    String id;

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getDesc() {
        return desc;
    }
}
