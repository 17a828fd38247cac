/*
 * Serves as the shared base for image-grid adapters. It holds the image list, the caller's
 * selected list, the selection cap, the listener, the Topic and an editable flag. It keeps each
 * Image's selectIndex (1-based, 0 when unselected) in step with the order of selectedImages, both
 * when a selection is loaded and when one is removed. bindItem is empty, so subclasses do all cell
 * binding.
 */
package com.norvarel.platform.album.adapter.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

public class BaseImageAdapter extends BaseRecyclerAdapter<Image> {
    protected Context context;
    protected List<Image> images;
    /**
     * The list passed in by the caller; subclasses append to it and deselectImage removes from it.
     */
    protected List<Image> selectedImages;
    /**
     * Defaults to 0 until set; EditImageAdapter treats any value of 0 or less as 100.
     */
    protected int maxSelect;
    protected ImageSelectListener listener;
    protected Topic mediaConfig;
    /**
     * Forwarded to onImageClicked and, in EditImageAdapter, switches the cell click to the
     * complete handler.
     */
    protected boolean editable;

    public BaseImageAdapter(Context context, List<Image> localPaths, List<Image> selectedImages, Topic mediaConfig) {
        super(context, localPaths);
        this.context = context;
        this.images = localPaths;
        this.selectedImages = selectedImages;
        this.mediaConfig = mediaConfig;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Numbers the new picks 1..n in list order, then marks every listed image whose path matches a
     * pick. For example, picks with paths a and c give a index 1 and c index 2. Images not in the
     * new list keep their previous flags.
     */
    public void setSelectedImages(List<Image> selectedImages) {
        this.selectedImages = selectedImages;
        if (this.selectedImages.size() > 0) {
            for (int i = 0; i < this.selectedImages.size(); i++) {
                this.selectedImages.get(i).setSelectIndex(i + 1);
            }
            for (Image image : images) {
                for (int i = 0; i < this.selectedImages.size(); i++) {
                    if (TextUtils.equals(image.getPath(), this.selectedImages.get(i).getPath())) {
                        image.setSelected(true);
                        image.setSelectIndex(i + 1);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_image;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, Image image, int position) {

    }

    /**
     * Does nothing if an argument is null or the selection is empty. After removing the image, it
     * renumbers the remaining picks by path; for example, removing the second of three leaves the
     * third as 2.
     */
    protected void deselectImage(Image image, TextView maskTv) {
        if (image == null || maskTv == null || selectedImages == null || selectedImages.isEmpty())
            return;
        image.setSelected(false);
        image.setSelectIndex(0);
        selectedImages.remove(image);
        maskTv.setSelected(false);
        maskTv.setText("");
        if (selectedImages.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                Image listedImage = images.get(i);
                for (int j = 0; j < selectedImages.size(); j++) {
                    if (selectedImages.get(j).getPath().equals(listedImage.getPath())) {
                        listedImage.setSelectIndex(j + 1);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Count and list callbacks follow each toggle; onImageClicked reports the selected list, the
     * cell position and the editable flag.
     */
    public interface ImageSelectListener {
        void onSelectionCountChanged(int count);

        void onSelectionChanged(List<Image> images);

        void onImageClicked(List<Image> images, int pos, boolean editable);
    }
}
