/*
 * Binds image cells for a grid that can either hand a tapped image straight to a completion
 * handler or toggle it in a numbered multi-selection. A tap on the status area passes the
 * selection and position to the listener behind a fast-double-click guard. A tap on the cell is
 * handled by the complete handler when editable and one is configured. Otherwise the tap adds or
 * removes the image, limited by both the config's max count and maxSelect, and reports the new
 * selection to the listener.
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

public class EditImageAdapter extends BaseImageAdapter {

    public EditImageAdapter(Context context, List<Image> localPaths, List<Image> selectedImages, Topic mediaConfig) {
        super(context, localPaths, selectedImages, mediaConfig);
    }

    /**
     * Returns the same layout the base adapter uses.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_image;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, Image image, int position) {
        bindEditItem(holder, image, position);
    }

    private void bindEditItem(RecyclerViewHolder holder, Image image, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.select_image_item_status);
        final TextView maskTv = (TextView) holder.getView(R.id.select_image_item_mask);
        final SquareFrameLayout itemLayout = (SquareFrameLayout) holder.getView(R.id.select_image_item_root);
        final ImageView imageView = (ImageView) holder.getView(R.id.select_image_item_view);

        // Fake bold draws the badge number bold without needing a bold font.
        maskTv.getPaint().setFakeBoldText(true);
        //Bind ImageView
        ImageLoader.with(context).placeholder(R.drawable.grid_images_default).load(image.getPath()).into(imageView);
        //status area click hands the selection and position to the listener
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the status area is guarded against fast repeats; the cell click below has
                // no guard.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    // Passes the selected list rather than the full grid, along with this cell's
                    // position.
                    listener.onImageClicked(selectedImages, position, editable);
                }
            }
        });
        //item root click completes or toggles selection
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In editable mode with a handler, the image is passed on directly; the selection,
                // badge and listener are left untouched.
                if (editable && ServiceManager.get(AlbumConfig.class).getImageCompleteHandler() != null) {
                    ServiceManager.get(AlbumConfig.class).getImageCompleteHandler().complete(context, image);
                } else {
                    // A cap of 0 or less becomes 100 and is written back to the field, so it stays
                    // 100 for later clicks.
                    if (maxSelect <= 0) {
                        maxSelect = 100;
                    }
                    if (image.isSelected()) {//取消选定图片
                        deselectImage(image, maskTv);
                    } else {//选定图片
                        // Both caps apply. For example, with a config max of 9 and maxSelect 100,
                        // the tenth pick shows the max-select tip instead.
                        if (selectedImages.size() < ServiceManager.get(AlbumConfig.class).getMaxSelectCount()
                                && selectedImages.size() < maxSelect) {
                            image.setSelected(true);
                            selectedImages.add(image);
                            // The new pick's index is the new list size, matching the number shown
                            // on its badge.
                            image.setSelectIndex(selectedImages.size());
                            String display = String.valueOf(selectedImages.size());
                            maskTv.setSelected(true);
                            // Without the index setting the badge turns selected but shows no
                            // number.
                            if (ServiceManager.get(AlbumConfig.class).showSelectIndex()) {
                                maskTv.setText(display);
                            }
                        } else {
                            ServiceManager.get(AlbumConfig.class).showMaxSelectTip(context);
                        }
                    }
                    maskTv.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
                    // The listener is told after every non-editable tap, including one refused at
                    // the cap.
                    if (listener != null) {
                        listener.onSelectionCountChanged(selectedImages.size());
                        listener.onSelectionChanged(selectedImages);
                    }
                }
            }
        });
        //Binding MaskView
        if (ServiceManager.get(AlbumConfig.class).showSelectIndex()) {
            // A selectIndex of 0 shows as blank.
            String display = String.valueOf(image.getSelectIndex() == 0 ? "" : image.getSelectIndex());
            maskTv.setText(display);
        }
        // Rebinding reapplies the badge state, so a recycled cell never keeps the previous image's
        // badge.
        maskTv.setSelected(image.isSelected());
        maskTv.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
    }

}
