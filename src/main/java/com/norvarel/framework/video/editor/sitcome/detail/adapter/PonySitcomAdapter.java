/*
 * Binds a paged feed of sitcom episodes mixed with ad slots: view type 1 draws an episode card and
 * view type 2 hosts an ad. For models whose content type is 2, setModels fetches the ad one second
 * later and release fetches it at once. A loaded ad is stored on its model and the row is
 * refreshed, while a failed or withheld ad row is removed from the data. The player overrides find
 * containers in the first visible row so the shared VideoPlayer can attach there, and drawer state
 * is read through the callback given to setCallback.
 */
package com.norvarel.framework.video.editor.sitcome.detail.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.iclicash.advlib.core.IMultiAdObject;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.detail.PonySitcomVideoFragment;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.ad.AdLauncher;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.video.adapter.BaseVideoAdapter;
import com.norvarel.ponycamera.commonbusiness.video.player.VideoPlayer;
import com.norvarel.ponycamera.commonbusiness.video.views.pagerview.PagerView;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class PonySitcomAdapter extends BaseVideoAdapter<PonySitcomEpisodeModel> {

    /**
     * Null until setCallback is called; while null, bindEpisode leaves the bottom panel's
     * visibility and alpha as they were.
     */
    private PonySitcomVideoFragment.OnSitcomCallback callback;
    /**
     * Kept on attach so adjustCoverScale can compare the page size with the video's own size.
     */
    private RecyclerView recyclerView;

    public void setCallback(PonySitcomVideoFragment.OnSitcomCallback callback) {
        this.callback = callback;
    }

    private void log(String message) {
        Logger.print("CommunityVideoAdapter", message);
    }

    public PonySitcomAdapter(@Nullable List data) {
        super(data);
        // convert dispatches on these same numbers: 1 binds an episode card, 2 binds an ad.
        addItemType(1, R.layout.pony_adapter_short_sub);
        addItemType(2, R.layout.pony_adapter_detail_cpc);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean canPlayAt(int position, VideoPlayer player) {
        // Returns true only when a direct child of the row's video_container is the player's own
        // view, meaning the player is already attached at that position. A negative position, a
        // missing or non-ViewGroup container, or a null player gives false.
        if (position >= 0) {
            View viewByPosition = getViewByPosition(position, R.id.video_container);
            if (viewByPosition != null && viewByPosition instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) viewByPosition);
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View videoPlayerView = viewGroup.getChildAt(i);
                    if (player != null && player.isPlayerView(videoPlayerView)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, PonySitcomEpisodeModel episodeModel) {
        if (episodeModel != null) {
            log("CommunityVideoSubAdapter convert type = " + holder.getItemViewType());
            // Any other view type binds nothing.
            switch (holder.getItemViewType()) {
                case 1:
                    bindEpisode(holder, episodeModel);
                    break;
                case 2:
                    bindAd(holder, episodeModel);
                    break;
            }
        }
    }

    public void recycleHolder(@NonNull BaseViewHolder holder) {
        // Goes straight to the parent implementation; onViewRecycled below routes through this
        // method, so the two do not recurse.
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        recycleHolder(holder);
    }

    /**
     * Compiled lazily on the first hasValidTitle call and reused after that.
     */
    private Pattern titlePattern;

    protected void bindEpisode(BaseViewHolder holder, PonySitcomEpisodeModel episodeModel) {
        if (episodeModel != null) {
            if (callback != null) {
                View feedBottomContainer = holder.getView(R.id.feed_bottom_main_view);
                // The bottom panel is hidden while the episode drawer is open. Alpha is 1 when the
                // drawer is closed and 0 when it is open; a state that is neither keeps the
                // previous alpha.
                feedBottomContainer.setVisibility(callback.isDrawerOpened() ? View.GONE : View.VISIBLE);
                if (callback.isDrawerClosed()) {
                    if (feedBottomContainer != null) {
                        feedBottomContainer.setAlpha(1f);
                    }
                } else if (callback.isDrawerOpened()) {
                    if (feedBottomContainer != null) {
                        feedBottomContainer.setAlpha(0f);
                    }
                }
            }

            NetworkImageView view = (NetworkImageView) holder.getView(R.id.video_iv_user_avatar);
            view.setImage(episodeModel.getAvatar());

            NetworkImageView coverView = (NetworkImageView) holder.getView(R.id.video_iv_cover);
            if (coverView != null) {
                // The scale type is chosen before the image is requested, so the cover is laid out
                // with the right mode.
                adjustCoverScale(episodeModel, coverView);
                coverView.setImage(episodeModel.getVideoCoverUrl());
            }

            int likeCount = episodeModel.getLikeCount();
            TextView likeIcon = (TextView) holder.getView(R.id.video_tv_like);

            likeIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.feed_like, 0, 0);
            likeIcon.setCompoundDrawablePadding(-2);
            // A zero or negative count shows an empty label instead of a number.
            likeIcon.setText(likeCount > 0 ? CommonHelper.formatCount(likeCount) : "");

            // mutate gives this view its own drawable state, so the tint does not carry over to
            // other views that use the same mipmap; liked episodes draw in the red colour and the
            // rest in white.
            likeIcon.getCompoundDrawables()[1].mutate().setColorFilter(
                    episodeModel.isLiked() ? Color.parseColor("#FE2C55") : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            TextView commentIcon = (TextView) holder.getView(R.id.video_iv_comment);
            commentIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.feed_comment, 0, 0);
            commentIcon.setCompoundDrawablePadding(-2);

            holder.setText(R.id.video_iv_comment, episodeModel.getCommentCount() == 0 ? "" : CommonHelper.formatCount(episodeModel.getCommentCount()))
                    .setText(R.id.video_tv_user_nickname, episodeModel.getNickName());
            holder.setText(R.id.video_tv_share, "分享");

            // Joins the series name and the episode number with a space; for example, name "X"
            // with order 3 gives "X 3".
            String title = episodeModel.getTvName() + " " + episodeModel.getOrderNumber();
            // The description is shown only when the series name is non-empty and is not the
            // placeholder title; otherwise it is hidden.
            if (hasValidTitle(episodeModel.getTvName())) {
                holder.setText(R.id.video_tv_desc, title);
                holder.setGone(R.id.video_tv_desc, true);
            } else {
                holder.setGone(R.id.video_tv_desc, false);
            }
            // Registering these child ids routes their taps to the adapter's item-child click
            // listener instead of the row click.
            holder.addOnClickListener(R.id.video_iv_comment).addOnClickListener(R.id.video_tv_like).addOnClickListener(R.id.video_iv_user_avatar).addOnClickListener(R.id.video_tv_share).addOnClickListener(R.id.video_tv_choose_sitcom);
        }
    }

    private boolean hasValidTitle(String title) {
        if (titlePattern == null) {
            // Anchored at both ends, so it matches only the whole name: the placeholder text alone
            // or with one or two leading '#'. Such a name counts as having no title.
            titlePattern = Pattern.compile("^[#]{0,2}无标题$");
        }
        return !TextUtils.isEmpty(title) && !titlePattern.matcher(title).find();
    }

    /**
     * 确实要根据位置去获得相应的ViewHolder,比如：子布局
     * MediaController布局
     */
    @Override
    public View getViewByPosition(int resId) {
        View view = null;
        // The first visible position is taken as the current row; -1 means no row is visible, and
        // the method returns null.
        int firstVisiblePosition = getFirstVisiblePosition();
        if (firstVisiblePosition > -1) {
            view = getViewByPosition(firstVisiblePosition, resId);
        }
        return view;
    }

    @Override
    public ViewGroup getTopView() {
        // Container for the player's view in the current row; null if it is missing or is not a
        // ViewGroup.
        View container = getViewByPosition(R.id.video_container);
        if (container == null || !(container instanceof ViewGroup)) {
            return null;
        }
        return (ViewGroup) container;
    }

    @Override
    public ViewGroup getControlAttachView() {
        // Same lookup for the controller overlay's container in the current row.
        View container = getViewByPosition(R.id.video_controller);
        if (container == null || !(container instanceof ViewGroup)) {
            return null;
        }
        return (ViewGroup) container;
    }

    @Override
    public void release() {
        // Requests a fresh ad for every ad model at once, with results handled by the same
        // callbacks that setModels uses.
        if (mData != null && mData.size() > 0) {
            for (PonySitcomEpisodeModel model : mData) {
                if (model != null) {
                    if (model.getContentType() == 2) {
                        requestAd(model);
                    }
                }
            }
        }
    }

    @Override
    public void setModels(List resource) {
        if (resource != null && resource.size() > 0) {
            for (PonySitcomEpisodeModel model : (List<PonySitcomEpisodeModel>) resource) {
                if (model != null) {
                    if (model.getContentType() == 2) {
                        // Each ad model gets its own one-second timer, and the request starts on
                        // the main thread.
                        Observable.just("")
                                .delay(1000L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> loadAd(model, s));
                    }
                }
            }
        }
    }

    /**
     * The emitted value is ignored; it only triggers the request.
     */
    private void loadAd(PonySitcomEpisodeModel model, String s) throws Exception {
        requestAd(model);
    }

    private void requestAd(PonySitcomEpisodeModel model) {
        AdLauncher.launch(model.getAdSlotId(), new AdLauncher.AdLoadCallback() {
            @Override
            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                if (iMultiAdObject != null) {
                    model.setAdObject(iMultiAdObject);
                }
                // The row is refreshed even when no ad object arrived, so bindAd runs again for
                // it.
                notifyItemChanged(mData.indexOf(model));
            }

            @Override
            public void onAdFailed(String s) {
                int indexOfAd = mData.indexOf(model);
                // Index 0 is never removed, so an ad at the top of the list stays. The
                // first-visible check is taken before removal because removing the row shifts the
                // positions.
                if (indexOfAd > 0) {
                    boolean isFirstVisible = indexOfAd == getFirstVisiblePosition();
                    mData.remove(model);
                    notifyItemRemoved(indexOfAd);
                    // When the removed row was the current page, PagerView is told so that it can
                    // move on from the vanished item.
                    if (isFirstVisible && getRecyclerView() instanceof PagerView) {
                        ((PagerView) getRecyclerView()).onCurrentItemRemoved();
                    }
                }
            }

            @Override
            public void onBecauseOfPure() {
                int indexOfAd = mData.indexOf(model);
                // Same removal as the failure path, triggered by the pure-mode callback instead.
                if (indexOfAd > 0) {
                    boolean isFirstVisible = indexOfAd == getFirstVisiblePosition();
                    mData.remove(model);
                    notifyItemRemoved(indexOfAd);
                    if (isFirstVisible && getRecyclerView() instanceof PagerView) {
                        ((PagerView) getRecyclerView()).onCurrentItemRemoved();
                    }
                }
            }
        });
    }

    private void bindAd(BaseViewHolder holder, PonySitcomEpisodeModel episodeModel) {
        log("******** bindAd before");
        if (holder != null && holder.itemView != null && holder.itemView.getContext() != null) {
            FrameLayout adContainer = (FrameLayout) holder.getView(R.id.video_ad_container);
            IMultiAdObject adObject = episodeModel.getAdObject();
            // Before the ad loads, the container stays empty; onADLoaded's notifyItemChanged
            // rebinds the row once the object is set.
            if (adObject != null) {
                adObject.bindView(adContainer, new IMultiAdObject.ADEventListener() {
                    @Override
                    public void onAdClick() {
                        Logger.log(TAG, "ad onAdClick");
                    }

                    @Override
                    public void onADExposed() {
                        Logger.log(TAG, "ad onADExposed");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Logger.log(TAG, "ad onAdFailed");
                    }
                });
            }
        }
    }

    private void adjustCoverScale(PonySitcomEpisodeModel episodeModel, ImageView coverView) {
        if (coverView != null) {
            // The RecyclerView's size stands in for the page size; when either side is still zero,
            // the log reports coverView's size instead.
            int viewWidth = recyclerView.getWidth();
            int viewHeight = recyclerView.getHeight();
            if (viewHeight == 0
                    || viewWidth == 0) {
                Logger.log(TAG, "changeConfig error: GID:" + episodeModel.getGid() + "viewWidth: " + coverView.getWidth() + " ;viewHeight: " + coverView.getHeight());
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            float width = episodeModel.getWidth();
            float height = episodeModel.getHeight();
            if (width == 0
                    || height == 0) {
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            // 判断高度是否需要FIT_CENTER，则利用AdjustViewBounds自适应
            float aspectRatio = width / height;
            float ratio = viewWidth / (float) viewHeight;
            Logger.log(TAG, "changeConfig: GID:" + episodeModel.getGid() + "viewWidth: " + viewWidth + " ;viewHeight: " + viewHeight + ";width: " + width + ";height:" + height + ";-rate:" + Math.abs(ratio - aspectRatio));
            // Compares the video's width-to-height ratio with the page's. A 720x1280 video on a
            // 1080x1920 page gives 0.5625 against 0.5625, a difference of 0 that is under 0.15, so
            // it is cropped to fill. A 1280x720 video gives 1.78 against 0.5625, a difference of
            // 1.21, so it is fitted whole with bounds adjusted.
            if (Math.abs(ratio - aspectRatio) < 0.15f) {
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                coverView.setAdjustViewBounds(true);
                coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }
}
