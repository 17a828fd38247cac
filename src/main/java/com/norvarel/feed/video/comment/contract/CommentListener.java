/*
 * Callback that a comment loader uses to pass results upward: either a paged batch with paging
 * flags, or a standalone list.
 */
package com.norvarel.feed.video.comment.contract;

import com.norvarel.feed.video.comment.model.CommentItemModel;

import java.util.List;

/**
 * 评论列表回调
 */

public interface CommentListener {

    void onCommentPageLoaded(List<CommentItemModel> comments, boolean hasMore, boolean clearItem, String type, String title);

    void onCommentsLoaded(List<CommentItemModel> comments, String type, String title);
}
