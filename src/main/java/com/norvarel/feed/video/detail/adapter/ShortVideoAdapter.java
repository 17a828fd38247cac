/*
 * Binds each ShortVideoItemModel to the feed_item_short_video layout. Missing text falls back to
 * empty, counts go through CountFormatter, and the like icon is tinted red when liked and white
 * otherwise. Clicks on like, comment, share, make-same and the collection bar go to the adapter's
 * child-click listener. The current position comes from the attached PagerView, and the current,
 * next and previous items and the player container are all found relative to it; isPlayerAttached
 * checks whether a PlayerController sits in a given page's container.
 */
package com.norvarel.feed.video.detail.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.compatibleApi.player.PlayerController;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerView;
import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.framework.core.utils.JSONUtils;

import java.util.List;

/**
 * The feed's pages: cover, title, author, like and comment counts, share, "make same" (for
 * items made from a template) and the collection bar (in the feed, not inside a collection).
 * The current page is the one its PagerView shows.
 */
public class ShortVideoAdapter extends BaseQuickAdapter<ShortVideoItemModel, BaseViewHolder> implements VideoViewHolder {
    /**
     * The collection bar can show only while this is true and the item has a collectionId above 0.
     */
    private boolean needCloseCollection;
    private int sourceType;

    public ShortVideoAdapter(List<ShortVideoItemModel> data) {
        super(R.layout.feed_item_short_video, data);
    }

    public void setNeedCloseCollection(boolean needCloseCollection) {
        this.needCloseCollection = needCloseCollection;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoItemModel item) {
        helper.setText(R.id.feed_video_title, item.getTitle() == null ? "" : item.getTitle());
        helper.setText(R.id.feed_video_author, item.getNickName() == null ? "" : "@" + item.getNickName());
        TextView like = helper.getView(R.id.tv_like);
        like.setText(CountFormatter.format(item.getLikeCount()));
        // Index 1 of the compound drawables is the top one; mutate() keeps the tint on this row
        // instead of spreading it to other views that share the drawable's state.
        Drawable heart = like.getCompoundDrawables()[1];
        if (heart != null) {
            heart.mutate().setColorFilter(item.isLiked() ? Color.parseColor("#FE2C55") : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        helper.setText(R.id.feed_video_comment, CountFormatter.format(item.getCommentCount()));
        // An item counts as a template when its extra JSON has a non-empty xm_template_key; a null
        // extra means no make-same icon.
        boolean template = item.getExtra() != null
                && !TextUtils.isEmpty(JSONUtils.getValue(item.getExtra(), "xm_template_key"));
        helper.setGone(R.id.make_same_img, template);
        boolean collection = needCloseCollection && item.getCollectionId() > 0;
        helper.setGone(R.id.feed_bottom_collection_view, collection);
        if (collection) {
            helper.setText(R.id.feed_collection_name, item.getCollectionName() == null ? "" : item.getCollectionName());
        }
        // Hidden on every bind so a recycled page never keeps a pause icon from its earlier item.
        helper.setGone(R.id.imv_pause, false);
        ImageView cover = helper.getView(R.id.feed_video_cover);
        CountFormatter.loadImage(cover.getContext(), item.getCoverImage(), cover, 0, 0, 0, 0, false);
        helper.addOnClickListener(R.id.tv_like, R.id.feed_video_comment, R.id.feed_video_share,
                R.id.make_same_img, R.id.feed_bottom_collection_view);
    }

    /** A page of items arrived; the covers of the new items start loading ahead. */
    public void onDataLoaded(List<ShortVideoItemModel> videos) {
        // Before the adapter is attached to a RecyclerView there is no context for Glide, so
        // nothing is preloaded.
        if (videos == null || getRecyclerView() == null) {
            return;
        }
        for (ShortVideoItemModel item : videos) {
            if (!TextUtils.isEmpty(item.getCoverImage())) {
                com.bumptech.glide.Glide.with(getRecyclerView().getContext()).load(item.getCoverImage()).preload();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // The pager reports -1 before its first layout; that value is clamped to 0 so the first
        // page counts as current.
        if (getRecyclerView() instanceof PagerView) {
            int position = ((PagerView) getRecyclerView()).getCurrentPosition();
            return position < 0 ? 0 : position;
        }
        return 0;
    }

    @Override
    public ShortVideoItemModel getCurrentItem() {
        return getItem(getCurrentPosition());
    }

    public ShortVideoItemModel getNextItem() {
        // Next and previous are plain offsets from the current position; for example, a current
        // position of 0 asks getItem for position -1 as the previous item.
        return getItem(getCurrentPosition() + 1);
    }

    public ShortVideoItemModel getPreviousItem() {
        return getItem(getCurrentPosition() - 1);
    }

    /** The view of that id in the page shown. */
    public View getCurrentItemView(int viewId) {
        // Finds the view only in a page that is currently laid out, through the adapter's position
        // lookup.
        return getViewByPosition(getCurrentPosition(), viewId);
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return (ViewGroup) getCurrentItemView(R.id.feed_player_container);
    }

    /** Whether the player plays in the page at that position. */
    public boolean isPlayerAttached(int position, PlayerController controller) {
        if (controller == null) {
            return false;
        }
        View container = getViewByPosition(position, R.id.feed_player_container);
        // The instanceof test also turns a null container, from a page not laid out, into false.
        return container instanceof ViewGroup && controller.isAttachedTo((ViewGroup) container);
    }
}
