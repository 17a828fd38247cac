package com.norvarel.ponycamera.commonbusiness.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment or reply of /content/getCommentList (and /content/getReplyList): who wrote it,
 * when (create_time in seconds), the comment it answers, and its first page of replies.
 */
public class CommentModel {
    @SerializedName("comment_id")
    private String commentId;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("content")
    private String content;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("reply")
    private CommentModel reply;
    @SerializedName("list")
    private List<CommentModel> list = new ArrayList<>();
    /** How far the reply view has paged through list; kept on the model across row rebinds. */
    private transient int replyListShowPosition;

    public String getCommentId() {
        return commentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CommentModel getReply() {
        return reply;
    }

    public List<CommentModel> getList() {
        return list;
    }

    public void setReplyListShowPosition(int position) {
        this.replyListShowPosition = position;
    }
}
