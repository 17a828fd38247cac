/*
 * Binds image cells for a plain multi-select grid with a fixed limit of 20 picks. Each cell shows
 * its thumbnail and, when selected, a badge that may carry its 1-based pick number. A tap on the
 * status area passes the selection and position to the listener behind a fast-double-click guard.
 * A tap on the cell toggles selection through the base class's numbering and then reports the
 * count and the list to the listener.
 */
package com.norvarel.platform.album.adapter.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.ui.AlbumConfig;
import com.norvarel.platform.album.widget.SquareFrameLayout;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.List;

public class SelectImageAdapter extends BaseImageAdapter {
    public SelectImageAdapter(Context context, List<Image> localPaths, List<Image> selectedImages, Topic mediaConfig) {
        super(context, localPaths, selectedImages, mediaConfig);
    }

    /**
     * Binding goes entirely through bindSelectItem; the layout comes from the base adapter.
     */
    @Override
    protected void bindItem(RecyclerViewHolder holder, Image image, int position) {
        bindSelectItem(holder, image, position);
    }


    private void bindSelectItem(RecyclerViewHolder holder, Image image, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.select_image_item_status);
        final TextView maskTv = (TextView) holder.getView(R.id.select_image_item_mask);
        final SquareFrameLayout itemLayout = (SquareFrameLayout) holder.getView(R.id.select_image_item_root);
        // Fake bold draws the badge number bold without needing a bold font.
        maskTv.getPaint().setFakeBoldText(true);
        //Bind ImageView
        ImageView imageView = (ImageView) holder.getView(R.id.select_image_item_view);
        ImageLoader.with(context).placeholder(R.drawable.grid_images_default).load(image.getPath()).into(imageView);
        //Binding MaskView
        if (ServiceManager.get(AlbumConfig.class).showSelectIndex()) {
            // A selectIndex of 0 shows as blank, so unselected cells carry no number.
            String display = String.valueOf(image.getSelectIndex() == 0 ? "" : image.getSelectIndex());
            maskTv.setText(display);
        }
        maskTv.setSelected(image.isSelected());
        maskTv.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);

        //status area click hands the selection and position to the listener
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the status area is guarded against fast repeats.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onImageClicked(selectedImages, position, editable);
                }
            }
        });
        //item root click toggles selection
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the status area, this click has no double-click guard.
                if (image.isSelected()) {//取消选定图片
                    deselectImage(image, maskTv);
                } else {//选定图片
                    // A fixed cap of 20 applies, and maxSelect and the config max count are not
                    // consulted; the 21st pick shows the max-select tip instead.
                    if (selectedImages.size() < 20) {
                        image.setSelected(true);
                        selectedImages.add(image);
                        // The new pick's index is the new list size, so it matches the number
                        // shown on its badge.
                        image.setSelectIndex(selectedImages.size());
                        String display = String.valueOf(selectedImages.size());
                        maskTv.setSelected(true);
                        if (ServiceManager.get(AlbumConfig.class).showSelectIndex()) {
                            maskTv.setText(display);
                        }
                    } else {
                        ServiceManager.get(AlbumConfig.class).showMaxSelectTip(context);
                    }
                }
                // Visibility is set after either branch, so a refused pick leaves the badge
                // hidden.
                maskTv.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
                // The listener is told after every tap, including one refused at the cap.
                if (listener != null) {
                    listener.onSelectionCountChanged(selectedImages.size());
                    listener.onSelectionChanged(selectedImages);
                }
            }
        });
    }
}
