/*
 * Lists images with a selection marker for picking which ones to remove. The adapter keeps no
 * selection state of its own. On each bind it asks the SelectionListener whether the image is
 * selected and mirrors the answer in the marker view's selected flag. A tap on either the marker
 * or the image flips that answer through the listener. Without a listener the marker is hidden and
 * taps do nothing.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.List;

public class RemoveImageAdapter extends BaseRecyclerAdapter<Image> {
    private Context context;
    private SelectionListener listener;

    public RemoveImageAdapter(Context context, List<Image> itemList, SelectionListener listener) {
        super(context, itemList);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.remove_item_list_image;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, Image item, int position) {
        final ImageView removeImageSelectedView = (ImageView) holder.getView(R.id.remove_image_selected_view);
        ImageView removeImageView = (ImageView) holder.getView(R.id.remove_image_view);
        ImageLoader.with(context).load(item.getPath()).into(removeImageView);

        // Both branches set the selected flag explicitly because holders are reused, so a row
        // recycled from a selected image must not stay marked.
        if (listener != null) {
            if (listener.isSelected(item)) {
                removeImageSelectedView.setSelected(true);
            } else {
                removeImageSelectedView.setSelected(false);
            }
        } else {
            removeImageSelectedView.setVisibility(View.GONE);
        }

        removeImageSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Toggle: read the current state from the listener, negate it, store it back,
                    // then update only this marker instead of rebinding the row.
                    boolean isSelected = !listener.isSelected(item);
                    listener.setSelected(item, isSelected);
                    removeImageSelectedView.setSelected(isSelected);
                }
            }
        });

        // Tapping the picture does the same toggle as tapping the marker, so the whole tile works
        // as the hit area.
        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    boolean isSelected = !listener.isSelected(item);
                    listener.setSelected(item, isSelected);
                    removeImageSelectedView.setSelected(isSelected);
                }
            }
        });
    }

    public interface SelectionListener {
        boolean isSelected(Image image);
        void setSelected(Image image, boolean isSelected);
    }

}
