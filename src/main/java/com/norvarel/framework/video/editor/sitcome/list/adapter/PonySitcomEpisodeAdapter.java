/*
 * Binds a list of sitcom episode models to a RecyclerView and picks a layout for each item from
 * its content type. Type 1 rows show the cover, title, episode number, author, like and comment
 * counts and duration. Type 2 rows are collapsed to zero height. The episode number is the item's
 * one-based position in the adapter data minus the ad items at or before it, so it changes
 * whenever the order of the data list changes.
 */
package com.norvarel.framework.video.editor.sitcome.list.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.DateFormatter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

public class PonySitcomEpisodeAdapter extends BaseMultiItemQuickAdapter<PonySitcomEpisodeModel, BaseViewHolder> {

    public PonySitcomEpisodeAdapter(@Nullable List<PonySitcomEpisodeModel> data) {
        super(data);
        // The keys 1 and 2 are the same content types that convert switches on, so every item type
        // bound there has a registered layout.
        addItemType(1, R.layout.pony_item_sitcom_list);
        addItemType(2, R.layout.pony_adapter_detail_cpc);
    }

    @Override
    protected void convert(BaseViewHolder helper, PonySitcomEpisodeModel item) {
        // Any other content type matches no case, so nothing is bound and a recycled view keeps
        // whatever it last showed.
        switch (item.getContentType()) {
            case 1:
                bindEpisodeItem(helper, item);
                break;
            case 2:
                collapseItem(helper, item);
                break;
        }

    }

    /**
     * 折叠项
     */
    private void collapseItem(BaseViewHolder helper, PonySitcomEpisodeModel item) {
        // Zeroing the height hides the row in place without removing it from the data, so adapter
        // positions stay unchanged.
        if (helper.itemView != null) {
            ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
            lp.height = 0;
            helper.itemView.setLayoutParams(lp);
        }
    }

    /**
     * 绑定剧集条目
     */
    private void bindEpisodeItem(BaseViewHolder helper, PonySitcomEpisodeModel item) {
        NetworkImageView networkImageView = helper.getView(R.id.iv_cover);
        networkImageView
                .setRoundingRadius(ScreenUtil.dp2px(4.0f))
                .setImage(item.getVideoCoverUrl());
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_order, computeEpisodeIndex(item) + "")
                .setText(R.id.tv_author, item.getNickName())
                .setText(R.id.video_tv_like, CommonHelper.formatCount(item.getLikeCount()) + "赞")
                .setText(R.id.tv_comment, CommonHelper.formatCount(item.getCommentCount()) + "评论")
                .setText(R.id.tv_duration, DateFormatter.formatDuration(item.getVideoTime()));
    }

    /**
     * 剧集序号，不计算广告项
     */
    private int computeEpisodeIndex(PonySitcomEpisodeModel model) {
        // indexOf relies on PonySitcomEpisodeModel.equals, which matches on id and publish time. A
        // duplicate entry therefore gets the index of its first occurrence. A model that is not
        // found gives -1, which becomes 0, so the method returns 0.
        int index = getData().indexOf(model);
        index = index + 1;
        int cpcCount = 0;
        // Counts the ad items among the first index entries, up to and including the model itself.
        // For example, with data [episode, ad, episode] the third item has index 3 and one ad
        // before it, so it shows 2.
        for (int i = 0; i < index; i++) {
            cpcCount += (getData().get(i).isAdType() ? 1 : 0);
        }
        return index - cpcCount;
    }
}
