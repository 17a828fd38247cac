/*
 * Gson fills the annotated fields from the video JSON, while mute, playOperated and the row's
 * controller are transient, so serialization skips them and they exist only on this object while a
 * list holds it. Like count and like state are the only server fields with setters; the rest stay
 * as parsed.
 */
package com.norvarel.ponycamera.discover.video.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.ponycamera.discover.DiscoverVideoOpController;

/**
 * A video of the discover lists (/content/getContentList) and of its detail page
 * (/content/getContentInfo). The list keeps its play state on it: muted, whether the user started
 * it, and the controller bound to its row.
 */
public class DiscoverVideoModel {
    @SerializedName("id")
    private String id;
    @SerializedName("gid")
    private String gid;
    @SerializedName("title")
    private String title;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("video_cover")
    private String videoCover;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * Read from the key is_like; false when the key is absent.
     */
    @SerializedName("is_like")
    private boolean like;
    /**
     * False after each parse, so a freshly loaded video starts unmuted.
     */
    private transient boolean mute;
    /**
     * Whether the user started this video; reset to false whenever the item is parsed again.
     */
    private transient boolean playOperated;
    /**
     * A reference to the controller of the row this item is bound to; it stays set until replaced.
     */
    private transient DiscoverVideoOpController videoOpController;

    public String getId() {
        return id;
    }

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Overwrites the parsed count; nothing here keeps it in step with setLike, so callers must
     * update both.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPlayOperated() {
        return playOperated;
    }

    public void setPlayOperated(boolean playOperated) {
        this.playOperated = playOperated;
    }

    public DiscoverVideoOpController getVideoOpController() {
        return videoOpController;
    }

    public void setVideoOpController(DiscoverVideoOpController videoOpController) {
        this.videoOpController = videoOpController;
    }
}
