/*
 * Feeds a horizontal strip of video frame thumbnails to a RecyclerView, with EMPTY placeholder
 * items drawn from a separate layout. setItems replaces the whole list. Each item's type then
 * picks the layout through getItemViewType and createThumbHolder. bindThumb either sets the bitmap
 * or sizes the placeholder.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter {
    private Context context;
    private float itemWidth = 0;
    List<ThumbItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumb((ThumbViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbHolder(parent, viewType);
    }



    public ThumbAdapter(Context context) {
        this.context = context;
        // Splits the screen width, minus two 67dp margins, into eight slots. If the screen is
        // 1080px and dpToPx(context, 67) yields 201, this is (1080 - 402) / 8 = 84.75, or 86.75
        // after the two-pixel widening below.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 67) * 2) / 8;
        itemWidth += 2;
    }

    public ThumbViewHolder createThumbHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.thumb_item_view;
        if (viewType == ThumbItem.EMPTY) {
            layoutId = R.layout.thumb_empty_item_view;
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public void bindThumb(ThumbViewHolder holder, int position) {
        if (items.get(position).type == ThumbItem.THUMB) {
            holder.thumbImage.setImageBitmap(items.get(position).bitmap);
            ViewGroup.LayoutParams ivLp = holder.thumbImage.getLayoutParams();
            // Only a negative width, such as MATCH_PARENT or WRAP_CONTENT, is replaced, so a
            // recycled view that already has a fixed width keeps it.
            if (ivLp.width < 0) {
                ivLp.width = (int) itemWidth;
            }
        } else {
            ViewGroup.LayoutParams lp = holder.emptyView.getLayoutParams();
            if (lp.width < 0) {
                lp.width = DisplayUtils.dpToPx(context, 67);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ThumbItem> values) {
        // A null or empty list is ignored, so the current thumbnails stay on screen instead of
        // being cleared.
        if (values == null || values.size() == 0) {
            return;
        }

        items.clear();
        items.addAll(values);
        notifyDataSetChanged();
    }
}
