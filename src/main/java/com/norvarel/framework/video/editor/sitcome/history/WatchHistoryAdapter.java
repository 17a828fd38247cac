/*
 * Binds watch-history rows into the sitcom list item layout. convert fills the cover, the author
 * nickname, the title and a watched percentage from the episode. When sitcom info is present, it
 * then sets the title to the sitcom title and sets the 1-based order number, the selection icon
 * and a cover margin, all depending on editMode. setEditMode only stores the flag, so rows change
 * only when the list is redrawn.
 */
package com.norvarel.framework.video.editor.sitcome.history;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.WatchHistoryModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

/**
 * 短剧(观看历史)Adapter层
 */
public class WatchHistoryAdapter extends BaseQuickAdapter<WatchHistoryModel, BaseViewHolder> {

    private boolean editMode;

    public WatchHistoryAdapter(@Nullable List<WatchHistoryModel> data) {
        super(R.layout.pony_item_sitcom_list, data);
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, WatchHistoryModel item) {

        NetworkImageView cover = helper.getView(R.id.iv_cover);

        if (item != null) {
            if (item.episode != null) {
                // 封面
                cover.setRoundingRadius(ScreenUtil.dpToPxFloat(4))
                        .setImage(item.episode.getVideoCoverUrl());

                // 播主名称
                helper.setText(R.id.tv_comment, item.episode.getNickName());
                // 剧集名称
                helper.setText(R.id.tv_name, item.episode.getTitle());
                // 观看率
                if (item.episode.getVideoTime() > 0) {
                    // Percentage = progress / (videoTime / 100), truncated, with both values in
                    // the same unit; 30 of 120 gives 30 / 1.2 = 25. Anything under 1%, such as 1
                    // of 200 (0.5), truncates to 0 and shows the under-1% text.
                    int rate = (int) (((float) item.watchProgress) / (((float) item.episode.getVideoTime()) / 100f));
                    if (rate <= 0) {
                        helper.setText(R.id.tv_author, "观看不足1%");
                    } else {
                        helper.setText(R.id.tv_author,
                                String.format(mContext.getResources().getString(R.string.common_business_history_watch_rate), rate));
                    }
                } else {
                    // A duration of zero or less cannot serve as a divisor, so it also shows the
                    // under-1% text.
                    helper.setText(R.id.tv_author, "观看不足1%");
                }
            }

            if (item.sitcomInfo != null) {
                // Set after the episode title, so the sitcom title wins when both exist; the order
                // number is the row's index in the data plus one.
                helper.setText(R.id.tv_name, item.sitcomInfo.title)
                        .setText(R.id.tv_order, String.valueOf(
                                getData().indexOf(item) + 1))
                        .setVisible(R.id.icon_is_select, editMode)
                        .setImageResource(R.id.icon_is_select, item.isSelected() ? R.drawable.history_selected : R.drawable.history_not_selected);

                NetworkImageView imageView = helper.getView(R.id.iv_cover);
                if (imageView != null && imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    // The cover's left margin is 8dp in edit mode and 16dp otherwise; it is set on
                    // every bind because recycled views keep the last value.
                    if (editMode) {
                        param.leftMargin = ScreenUtil.dpToPx(8);
                    } else {
                        param.leftMargin = ScreenUtil.dpToPx(16);
                    }

                    imageView.setLayoutParams(param);
                }
            }
        }

    }
}
