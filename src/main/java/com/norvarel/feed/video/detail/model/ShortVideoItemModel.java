package com.norvarel.feed.video.detail.model;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the feed. itemType 2 is a video, 0 a page without video (timed instead of
 * played). noMore marks the last item of the last page.
 */
public class ShortVideoItemModel {
    private long id;
    private long gid;
    private String title;
    @SerializedName("nick_name")
    private String nickName;
    private String avatar;
    @SerializedName("cover_image")
    private String coverImage;
    @SerializedName("video_url")
    private String videoUrl;
    private int width;
    private int height;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("is_liked")
    private boolean liked;
    @SerializedName("collection_id")
    private long collectionId;
    @SerializedName("collection_name")
    private String collectionName;
    /** JSON with the item's extras, e.g. the template key of "make same". */
    private String extra;
    @SerializedName("item_type")
    private int itemType = 2;
    private boolean noMore;
    private transient boolean played;
    public boolean hostFlag;
    public boolean hostSubFlag;

    public long getId() {
        return id;
    }

    public long getGid() {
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

    public String getCoverImage() {
        return coverImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /** The same count, under the name the host reads. */
    public int getLikeCnt() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getExtra() {
        return extra;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /** The page was left: its video starts from the beginning when shown again. */
    public void resetPlayState() {
        played = false;
    }
}
