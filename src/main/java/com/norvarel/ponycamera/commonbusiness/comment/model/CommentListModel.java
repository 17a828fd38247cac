/*
 * Gson maps the JSON keys list, cursor and has_more onto these fields; the getters return them as
 * parsed, with no copying or defaults added.
 */
package com.norvarel.ponycamera.commonbusiness.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of comments; cursor asks for the next page. */
public class CommentListModel {
    @SerializedName("list")
    private List<CommentModel> commentList;
    @SerializedName("cursor")
    private String cursor;
    /**
     * False when the key is absent from the reply.
     */
    @SerializedName("has_more")
    private boolean hasMore;

    public List<CommentModel> getCommentList() {
        return commentList;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
