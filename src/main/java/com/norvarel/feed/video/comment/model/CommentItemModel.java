/*
 * A comment row that Gson fills from the server's JSON, mapping the snake_case names, plus a view
 * type set after parsing.
 */
package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;

/** One comment of a video; itemViewType 1 is the "no comments" row, 0 a comment. */
public class CommentItemModel {
    private long id;
    private String avatar;
    @SerializedName("nick_name")
    private String nickName;
    private String content;
    /** Seconds since 1970. */
    @SerializedName("create_time")
    private long createTime;
    /**
     * Gson skips transient fields, so this is never read from the JSON and stays 0 (a comment)
     * unless set.
     */
    private transient int itemViewType;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
