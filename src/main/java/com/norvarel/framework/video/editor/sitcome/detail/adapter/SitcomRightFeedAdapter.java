/*
 * Lists episodes in the side drawer. Models with content type 1 show a rounded cover, the episode
 * number, a selection marker and a tip, while models with content type 2 are collapsed to zero
 * height so they take no space. updateChoose changes the selected flag on one model and updates
 * that row's views directly instead of rebinding it.
 */
package com.norvarel.framework.video.editor.sitcome.detail.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

/**
 * 剧集抽屉
 */
public class SitcomRightFeedAdapter extends BaseMultiItemQuickAdapter<PonySitcomEpisodeModel, BaseViewHolder> {

    public SitcomRightFeedAdapter(@Nullable List<PonySitcomEpisodeModel> data) {
        super(data);
        addItemType(1, R.layout.pony_item_sitcom_right_feed);
        addItemType(2, R.layout.pony_adapter_detail_cpc);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PonySitcomEpisodeModel item) {
        // Dispatch is on the model's content type, while layouts are registered by item type; any
        // other value binds nothing.
        switch (item.getContentType()) {
            case 1:
                bindVideoItem(viewHolder, item);
                break;
            case 2:
                collapseItem(viewHolder, item);
                break;
        }
    }

    private void collapseItem(BaseViewHolder viewHolder, PonySitcomEpisodeModel item) {
        if (viewHolder.itemView != null) {
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            // A zero height hides the row while the item stays in the data, so list positions
            // still match the data indices.
            lp.height = 0;
            viewHolder.itemView.setLayoutParams(lp);
        }
    }

    private void bindVideoItem(BaseViewHolder viewHolder, PonySitcomEpisodeModel item) {
        NetworkImageView coverView = (NetworkImageView) viewHolder.getView(R.id.iv_cover);
        coverView.setRoundingRadius(ScreenUtil.dp2px(4.0F)).setImage(item.getVideoCoverUrl());
        viewHolder.setText(R.id.tv_order, item.getOrderNumber() + "");
        // The marker follows the selected flag and the tip follows the expanded flag.
        setVisible(viewHolder.getView(R.id.view_choose), item.isSelected());
        setVisible(viewHolder.getView(R.id.tv_tips), item.isExpanded());
    }

    private void setVisible(View view, boolean visible){
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateChoose(boolean toSelected, int clickPosition) {
        // A negative or out-of-range position is ignored. For a row that is off screen,
        // getViewByPosition yields no view and setVisible skips it, so the updated flag shows on
        // the next bind.
        if (getData() != null && clickPosition >= 0 && clickPosition < getData().size()) {
            PonySitcomEpisodeModel item = getData().get(clickPosition);
            item.setSelected(toSelected);
            setVisible(getViewByPosition(clickPosition, R.id.tv_tips), item.isExpanded());
            setVisible(getViewByPosition(clickPosition, R.id.view_choose), toSelected);
        }
    }
}
