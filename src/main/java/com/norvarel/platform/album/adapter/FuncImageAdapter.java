/*
 * Shows a row of function tiles, each one a CustomFuncImageType value, and forwards taps on them
 * to a FuncClickListener supplied by the caller. A tile whose resource id is nonzero gets that
 * drawable as its background and a click handler. The handler picks which callback to call by
 * comparing the tapped item with the ADD and DELETE constants.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.CustomFuncImageType;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

public class FuncImageAdapter extends BaseRecyclerAdapter<CustomFuncImageType> {

    private Context context;
    /**
     * Read when a tile is clicked, not when it is bound, so a null listener turns every tap into a
     * no-op.
     */
    private FuncClickListener listener;

    public FuncImageAdapter(Context context, List<CustomFuncImageType> itemList, FuncClickListener listener) {
        super(context, itemList);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, CustomFuncImageType item, int position) {
        if (item != null) {
            ImageView imageView = (ImageView) holder.getView(R.id.custom_album_func_image_view);
            int imageResourceId = item.getImageResourceId();
            // A resource id of 0 means no image: the tile is drawn transparent and no click
            // listener is set, and any listener bound earlier to a recycled view is cleared.
            if (imageResourceId != 0) {
                imageView.setBackgroundResource(imageResourceId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Items are compared by identity against the two constants, so a tile
                            // that has an image but is neither ADD nor DELETE is clickable yet
                            // calls nothing.
                            if(item == CustomFuncImageType.ADD) {
                                listener.onAddClick();
                            } else if (item == CustomFuncImageType.DELETE) {
                                listener.onDeleteClick();
                            }
                        }
                    }
                });
            } else {
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_album_func_image_item;
    }

    /**
     * Implemented by the screen that owns the tiles; add and delete are the only two actions a
     * tile can report.
     */
    public interface FuncClickListener {
        void onAddClick();
        void onDeleteClick();
    }
}
