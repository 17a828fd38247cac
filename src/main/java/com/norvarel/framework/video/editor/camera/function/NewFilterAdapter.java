/*
 * Supplies a RecyclerView of filter thumbnails, highlighting the selected filter and showing a
 * download badge on filters whose LUT image is not yet stored. Tapping a stored filter reports its
 * LUT path to the OnClickListener at once. Tapping a missing one loads the LUT on ThreadPool,
 * saves it as a PNG named by its MD5 under PathConfig.imageDirAlias, records it with
 * CameraConfig.setFlag, and only then reports on the UI thread. Item 0 is treated as built in: its
 * thumbnail comes from local storage and it never shows the badge. The filter list is held by
 * reference and passed back with each click.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.utils.BitmapSaver;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.storage.MmkvInitializer;

import java.util.List;

public class NewFilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Filter> filters;
    private final OnClickListener clickListener;
    private static String logTag = VEditorApplication.TAG;

    public NewFilterAdapter(Context context, List<Filter> filters, OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.filters = filters;
    }

    public interface OnClickListener {

        /**
         * lutPath is "filter/" plus the LUT name for item 0, or imageDirAlias plus the LUT MD5 for
         * other items. The position and the whole list are passed along so the caller can update
         * the selection.
         */
        void onClick(String lutPath, int position, List<Filter> list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @NonNull
    public ViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View rootView = from.inflate(R.layout.ugc_item_filter, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // A null entry binds nothing, but it still gets a click listener, which ignores taps on
        // it.
        Filter filter = filters.get(position);
        if (null != filter) {
            // Item 0's thumbnail path is built as storage dir + "/" + filterDirName + thumbnail
            // name. Other items pass the thumbnail value straight to the image loader, and only
            // item 0 also sets an error image.
            if (position == 0) {
                holder.imageView.asCircle().setPlaceHolderAndError(R.mipmap.ugc_filter_placeholder).setImage(CameraConfig.resolveStorageDir(context) + "/" + CameraConfig.filterDirName + filter.getThumbnail());
            } else {
                holder.imageView.asCircle().setPlaceHolder(R.mipmap.ugc_filter_placeholder).setImage(filter.getThumbnail());
            }
            holder.filterName.setText(filter.getName());
            // Binding only reflects isSelected. The highlight moves only after the caller changes
            // the flags and the rows are bound again.
            if (filter.isSelected()) {
                Logger.log(logTag, "选中filter" + filter.getName());
                holder.filterName.setTextColor(context.getResources().getColor(R.color.ugc_beauty_selected_color));
                holder.imgBg.setVisibility(View.VISIBLE);
            } else {
                holder.filterName.setTextColor(context.getResources().getColor(R.color.white));
                holder.imgBg.setVisibility(View.GONE);
            }
            // CameraConfig.isFlag(md5) records that the LUT was saved. Until it is set, the row
            // shows the badge with the download arrow and no spinner.
            if (position != 0 && !CameraConfig.isFlag(filter.getLutMd5())) {
                holder.mLlDownLoad.setVisibility(View.VISIBLE);
                holder.goDownload.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.mLlDownLoad.setVisibility(View.GONE);
                holder.goDownload.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind and captures this holder, position and filter.
        // Any later callback must therefore check the holder's adapter position before touching
        // views that may have been recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps, as judged by ClickUtil for this view id, are ignored. This
                // keeps a single tap from starting two downloads.
                if (null == filter || ClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }
                if (position != 0 && !CameraConfig.isFlag(filter.getLutMd5())) {
                    // The spinner replaces the arrow while the badge area stays visible.
                    holder.mLlDownLoad.setVisibility(View.VISIBLE);
                    holder.goDownload.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // getBitmap runs on the worker thread and its result is used directly
                            // below, so the load completes here. The callbacks only update the
                            // badge.
                            Bitmap bitmap = ImageLoader.with(MmkvInitializer.getInstance()).setCallback(new ImageLoadCallback() {
                                @Override
                                public void onSuccess() {
                                    if (context != null && context instanceof Activity) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If the holder has been rebound to another position
                                                // during the load, its views now belong to that row
                                                // and are left untouched.
                                                if (holder.getAdapterPosition() != position) {
                                                    return;
                                                }
                                                holder.mLlDownLoad.setVisibility(View.GONE);
                                                holder.goDownload.setVisibility(View.GONE);
                                                holder.progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailed(String s) {
                                    Logger.log(logTag, "下载失败" + s);
                                    // On failure the arrow comes back and the spinner is hidden,
                                    // so the user can tap again to retry. The filter is not
                                    // reported.
                                    ToastHelper.showText("加载失败，请稍后再试");
                                    if (context != null && context instanceof Activity) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (holder.getAdapterPosition() == position) {
                                                    holder.goDownload.setVisibility(View.VISIBLE);
                                                    holder.progressBar.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            }).load(filter.getLut()).getBitmap();
                            // The file is saved and flagged before the click is reported. This way
                            // the reported path points to a stored file and later binds show no
                            // badge.
                            if (bitmap != null && filter != null) {
                                BitmapSaver.saveBitmap(PathConfig.imageDirAlias, filter.getLutMd5(), bitmap, Bitmap.CompressFormat.PNG);
                                CameraConfig.setFlag(filter.getLutMd5());
                            }
                            // Without an Activity context, or with a null bitmap, the listener is
                            // never told about the tap, although a successful load is still saved
                            // and flagged.
                            if (bitmap != null && context != null && context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (filter != null) {
                                            if (position == 0) {
                                                clickListener.onClick("filter/" + filter.getLut(), position, filters);
                                            } else {
                                                clickListener.onClick(PathConfig.imageDirAlias + filter.getLutMd5(), position, filters);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // The LUT is already available: hide the badge and report immediately on the
                    // current (UI) thread.
                    holder.mLlDownLoad.setVisibility(View.GONE);
                    holder.goDownload.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    if (position == 0) {
                        clickListener.onClick("filter/" + filter.getLut(), position, filters);
                    } else {
                        clickListener.onClick(PathConfig.imageDirAlias + filter.getLutMd5(), position, filters);
                    }
                }
            }
        });
    }


    /**
     * Holds the views of one row, looked up once when the row is inflated so binding does not
     * search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final NetworkImageView imageView;
        final TextView filterName;
        final ImageView imgBg;
        final ImageView goDownload;
        final RelativeLayout mLlDownLoad;
        final ProgressBar progressBar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.filter_image);
            filterName = itemView.findViewById(R.id.filter_name);
            imgBg = itemView.findViewById(R.id.filter_image_bg);
            goDownload = itemView.findViewById(R.id.img_go_download);
            mLlDownLoad = itemView.findViewById(R.id.rl_download);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
