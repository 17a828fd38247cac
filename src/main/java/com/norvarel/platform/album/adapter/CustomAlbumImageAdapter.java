/*
 * Binds custom-album images in a recycler list, showing each picture with an index badge and an
 * overlay for its upload state. An item without a path renders as an empty, unclickable slot. The
 * upload status picks the overlay: waiting and uploading show text, uploading adding byte progress
 * when both sizes are known; failure shows an icon and turns the overlay into a retry button
 * calling ImageEditListener.reUploadImages; success hides the overlay and lets an image tap open
 * the image list at its position. One static one-second debounce, shared by every instance,
 * filters repeated image taps.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.UploadImageStatus;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.ui.listener.ImageEditListener;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.List;

public class CustomAlbumImageAdapter extends BaseRecyclerAdapter<CustomAlbumImage> {

    /**
     * Used for image loading and resource lookups while binding.
     */
    private Context context;

    /**
     * May be null; each click handler checks before calling it.
     */
    private ImageEditListener listener;

    /**
     * Static, so all instances share one debounce window; 0 lets the first tap through.
     */
    private static long lastClickTime = 0;

    public CustomAlbumImageAdapter(Context context, List<CustomAlbumImage> datas, ImageEditListener listener) {
        super(context, datas);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_album_image_item;
    }

    @Override
    protected void bindItem(RecyclerViewHolder viewHolder, CustomAlbumImage item, final int position) {
        // Items without a path are shown blank, so a recycled view does not keep its previous
        // content.
        ImageView imageView = (ImageView) viewHolder.findView(R.id.custom_album_image_view);
        TextView indexTextView = (TextView) viewHolder.findView(R.id.custom_album_index_view);
        LinearLayout uploadStatusLayout = (LinearLayout) viewHolder.findView(R.id.custom_album_upload_status_layout);
        if (TextUtils.isEmpty(item.getPath())) {
            // The click listener is dropped as well, since a recycled view may still hold the
            // success-state handler.
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            uploadStatusLayout.setVisibility(View.GONE);
            indexTextView.setVisibility(View.GONE);
            return;
        }
        // Shown again because an empty-slot binding may have hidden it on this recycled view.
        indexTextView.setVisibility(View.VISIBLE);
        TextView uploadStatusTextView = (TextView) viewHolder.findView(R.id.custom_album_upload_status_text);
        TextView uploadProgressTextView = (TextView) viewHolder.findView(R.id.custom_album_upload_progress_text);
        ImageLoader.with(context).load(item.getPath()).into(imageView);
        // Starts unclickable; only the success branch enables taps.
        imageView.setClickable(false);
        UploadImageStatus uploadStatus = item.getUploadStatus();

        // Clearing compound drawables removes a fail icon left on a recycled row.
        if (uploadStatus == UploadImageStatus.WAITING) {
            uploadStatusLayout.setVisibility(View.VISIBLE);
            uploadStatusLayout.setClickable(false);
            uploadStatusTextView.setText(R.string.custom_album_upload_wait);
            uploadStatusTextView.setCompoundDrawables(null, null, null, null);
            uploadProgressTextView.setVisibility(View.GONE);
        } else if (uploadStatus == UploadImageStatus.SUCESS) {
            uploadStatusLayout.setVisibility(View.GONE);
            uploadStatusLayout.setClickable(false);
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDoubleClick()) { //防重复点击
                        return;
                    }
                    if (listener != null) {
                        listener.startActivityForResult(listener.getImages(), position);
                    }
                }
            });
        } else if (uploadStatus == UploadImageStatus.UPLOADING) {
            uploadStatusLayout.setVisibility(View.VISIBLE);
            uploadStatusLayout.setClickable(false);
            uploadStatusTextView.setText(context.getResources().getString(R.string.custom_album_upload));
            uploadStatusTextView.setCompoundDrawables(null, null, null, null);
            // Progress appears only when both sizes are positive, e.g. 512000 of 1048576 bytes,
            // each formatted by SizeUtils.formatSize; the text starts with a newline.
            if (item.getUploadedSize() > 0 && item.getTotalSize() > 0) {
                uploadProgressTextView.setText("\n" + SizeUtils.formatSize(item.getUploadedSize()) + "/" + SizeUtils.formatSize(item.getTotalSize()));
                uploadProgressTextView.setVisibility(View.VISIBLE);
            } else {
                uploadProgressTextView.setVisibility(View.GONE);
            }
        } else if (uploadStatus == UploadImageStatus.FAIL) {
            // Failure: the whole overlay becomes a retry button that re-uploads through the
            // listener.
            uploadStatusLayout.setVisibility(View.VISIBLE);
            uploadStatusLayout.setClickable(true);
            uploadStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.reUploadImages();
                    }
                }
            });
            uploadStatusTextView.setText(R.string.custom_album_upload_fail);
            Drawable drawable = context.getResources().getDrawable(R.drawable.custom_album_upload_fail); //获取资源图片
            // Bounds must be set because setCompoundDrawables uses them as given; without them the
            // icon has zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            uploadStatusTextView.setCompoundDrawables(null, drawable, null, null);
            uploadStatusTextView.setCompoundDrawablePadding((int) DensityUtils.dpToPx(context.getResources(), 4));
            uploadProgressTextView.setVisibility(View.GONE);
        } else {
            uploadStatusLayout.setVisibility(View.GONE);
            uploadStatusLayout.setClickable(false);
        }

        // The first slot shows a label at 10sp in a 28x20dp badge; other slots show the 1-based
        // number at 14sp in a 20x20dp badge, e.g. position 2 shows "3".
        if (position == 0) {
            indexTextView.setText(context.getResources().getString(R.string.custom_album_image_first_text));
            indexTextView.setTextSize(10);
            int width = (int) DensityUtils.dpToPx(context.getResources(), 28);
            int height = (int) DensityUtils.dpToPx(context.getResources(), 20);
            ViewGroup.LayoutParams layoutParams = indexTextView.getLayoutParams();
            // Missing params get a new FrameLayout set; existing params are changed in place.
            if (layoutParams == null) {
                indexTextView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        } else {
            indexTextView.setText(String.valueOf(position + 1));
            indexTextView.setTextSize(14);
            int width = (int) DensityUtils.dpToPx(context.getResources(), 20);
            int height = (int) DensityUtils.dpToPx(context.getResources(), 20);
            ViewGroup.LayoutParams layoutParams = indexTextView.getLayoutParams();
            if (layoutParams == null) {
                indexTextView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }

    // Returns true when called again within one second of the last accepted click
    public static boolean isFastDoubleClick() {
        // With the last accepted tap at 10000 ms, a call at 10800 returns true and leaves 10000 in
        // place; a call at 11001 returns false and records 11001. A gap of exactly 1000 ms still
        // counts as fast.
        long time = System.currentTimeMillis();
        long timeDelta = time - lastClickTime;
        if (timeDelta > 1 * 1000) {
            lastClickTime = time;
            return false;
        }
        return true;
    }
}
