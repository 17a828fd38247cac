/*
 * Base holder for comment rows: the adapter casts every holder to this type and calls bind with
 * that row's model.
 */
package com.norvarel.feed.video.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.feed.video.comment.model.CommentItemModel;

public abstract class BaseCommentHolder extends RecyclerView.ViewHolder {
    public BaseCommentHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CommentItemModel item);
}
