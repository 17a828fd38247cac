/*
 * Turns a list of comment models into rows. It inflates the same comment layout for every view
 * type and leaves filling each row to the holder's bind. A model's own getItemViewType is used
 * when it is non-negative, otherwise the base adapter's type; the holder treats type 1 as an empty
 * placeholder row.
 */
package com.norvarel.feed.video.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.contract.CommentMarker;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.ui.recycler.BaseRecyclerAdapter;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentItemModel> {
    /**
     * Passed to every holder created here.
     */
    private CommentMarker listener;

    public CommentAdapter(@NonNull Context context, @Nullable List<CommentItemModel> data, CommentMarker listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        Logger.log("CommentBottomAdapter", " getViewHolder viewType = " + viewType);
        CommentHolder holder = new CommentHolder(
            LayoutInflater.from(context).inflate(R.layout.feed_detail_comment_replay, parent, false),
            context,listener);
        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {

        ((BaseCommentHolder) holder).bind(items.get(position));
    }

    @Override
    public int getViewType(int position) {
        // Positions beyond the list, or models with a negative type such as -1, fall back to the
        // base adapter's view type.
        if (items != null && items.size() > position) {
            int itemType = items.get(position).getItemViewType();
            if (itemType < 0) {
                return super.getViewType(position);
            } else {
                return itemType;
            }
        }
        return super.getViewType(position);
    }
}
