package com.norvarel.feed.video.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of comments, with the cursor that asks for the next page. */
public class CommentListModel {
    private List<CommentItemModel> list;
    private String cursor;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<CommentItemModel> getList() {
        return list;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
