/*
 * Plays sitcom episodes in a vertical video pager and mirrors the same episode list in a side
 * drawer, where the current episode is highlighted and centered. Episodes come from the fragment
 * arguments or from the presenter callbacks, which all go through handleEpisodeList. That method
 * prepends or appends to the adapter's list and hands the same list to the drawer adapter. Each
 * page change highlights the matching drawer row and scrolls it to the middle. The jumping and
 * allowAutoScroll flags stop that programmatic scrolling from triggering drawer paging.
 * loadDirection ties drawer-triggered refresh and load-more to the refresh layout so that only one
 * direction runs at a time.
 */
package com.norvarel.framework.video.editor.sitcome.detail;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.detail.adapter.PonySitcomAdapter;
import com.norvarel.framework.video.editor.sitcome.detail.adapter.SitcomRightFeedAdapter;
import com.norvarel.framework.video.editor.sitcome.detail.presenter.PonySitcomContact;
import com.norvarel.framework.video.editor.sitcome.detail.presenter.SitcomDetailPresenter;
import com.norvarel.framework.video.editor.sitcome.history.SitcomHistoryEvent;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.comment.VideoCommentFragment;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.share.ShareContent;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.video.adapter.BaseVideoAdapter;
import com.norvarel.ponycamera.commonbusiness.video.player.VideoPlayerListener;
import com.norvarel.ponycamera.commonbusiness.video.controller.VideoControlPanel;
import com.norvarel.ponycamera.commonbusiness.video.fragment.BaseShortVideoFragment;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;
import com.norvarel.ponycamera.commonbusiness.video.presenter.BaseVideoPresenter;
import com.norvarel.ponycamera.commonbusiness.video.views.CommonStatusView;
import com.norvarel.ponycamera.commonbusiness.video.views.VideoDrawerLayout;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Drawer side and pager side share one dataList; positions in the drawer list and in the pager
 * therefore refer to the same items.
 */
@Route(value = "ponny://com.norvarel.ponycamera/fragment/ShortVideoFragment")
public class PonySitcomVideoFragment extends BaseShortVideoFragment<PonySitcomEpisodeModel> implements PonySitcomContact.View {

    private FrameLayout videoContentView;
    private VideoDrawerLayout drawerLayout;
    private FrameLayout rightContainer;
    /**
     * Drawer list of episodes; reaching its top or near its end while idle triggers refresh() or
     * loadMore().
     */
    private RecyclerView rightFeedView;
    private SitcomRightFeedAdapter rightFeedAdapter;
    private RelativeLayout bottomLayout;
    private NetworkImageView avatarView;
    private TextView nicknameView;
    private TextView titleView;
    private LinearLayout chooseVideoView;

    /**
     * Read in setArguments and passed to the presenter in createController, so arguments have to
     * be set before the controller is created.
     */
    private String sitcomKey;

    protected SitcomDetailPresenter sitcomPresenter;
    protected ShareManager shareHelper;
    protected VideoCommentFragment commentFragment;
    /**
     * 0 means idle, 1 means a drawer-triggered refresh that prepends, 2 means a drawer-triggered
     * load-more that appends; results, failures and the status view reset it to 0.
     */
    private int loadDirection;
    /**
     * Episode currently marked selected in the drawer; it is unselected and collapsed when the
     * page moves to a different episode.
     */
    private PonySitcomEpisodeModel lastHighlightedEpisode;
    /**
     * Selected episode of the first non-empty load made with an empty playlist while logged in;
     * once set, that restore branch in handleEpisodeList never runs again.
     */
    private PonySitcomEpisodeModel firstLoadedEpisode;
    /**
     * Drawer position of the jump in flight; the idle scroll listener reuses it to finish
     * centering after a smooth scroll.
     */
    private int scrollTargetPosition;
    /**
     * While false, the idle scroll listener skips refresh and load-more, so a programmatic jump
     * can't start paging.
     */
    private boolean allowAutoScroll = true;
    /**
     * True from jumpToPosition until scrollToCenter has either finished an instant scroll or found
     * nothing left to adjust.
     */
    private boolean jumping;

    /**
     * A null bundle leaves the arguments unset, so dataList and sitcomKey keep their defaults.
     */
    public static PonySitcomVideoFragment newInstance(Bundle bundle) {
        PonySitcomVideoFragment fragment = new PonySitcomVideoFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Fills dataList and sitcomKey before createAdapter and createController read them;
     * statsEnabled is set even when args is null.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Null when the key is absent; setupRightFeed then asks the presenter to load instead
            // of jumping to a position.
            dataList = args.getParcelableArrayList("arg_sitcom_data");
            sitcomKey = args.getString("arg_sitcom_key", "");
        }
        statsEnabled = true;
    }

    /**
     * videoContentView is assigned first because findRefreshLayout, findPagerView and
     * findStatusView search inside it.
     */
    @Override
    public void initViews() {
        videoContentView = rootView.findViewById(R.id.view_video_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoContentView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rounds the corners by 4dp, but clipping only takes effect while
                    // setClipToOutline is true, which the drawer listener turns on during a slide
                    // and off on close.
                    outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), ScreenUtil.dpToPx(4));
                }
            });
        }
        drawerLayout = rootView.findViewById(R.id.video_drawer_layout);
        // Drawer swiping stays disabled until handleEpisodeList receives data; showStatusView
        // disables it again.
        drawerLayout.setEnableScroll(false);
        rightContainer = rootView.findViewById(R.id.right_container);
        rightFeedView = rootView.findViewById(R.id.rv_right_feed);
        // Top padding equal to the status bar height keeps the drawer list below the status bar.
        rightContainer.setPadding(0, ScreenUtil.getStatusBarHeight(getContext()), 0, 0);
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameView = rootView.findViewById(R.id.tv_nickname);
        titleView = rootView.findViewById(R.id.tv_title);
        chooseVideoView = rootView.findViewById(R.id.ll_bottom_choose_video);
        super.initViews();
    }

    @Override
    protected void onViewReady() {
        setupDrawerListener();
        setupRightFeedScrollListener();
        // The bottom "choose video" bar closes the drawer through onClick.
        chooseVideoView.setOnClickListener(this);
    }


    private void setupRightFeedScrollListener() {
        if (rightFeedView != null) {
            rightFeedView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Updated on every onScrolled; dy > 0 means the list was last moved toward its
                // end.
                private boolean mIsScrollUp;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (jumping) {
                            // The smooth scroll toward an off-screen target has landed, so the row
                            // is now centered exactly with an instant scroll.
                            scrollToCenter(recyclerView, scrollTargetPosition, false);
                        } else if (allowAutoScroll) {
                            handleRightFeedRefreshAndLoadData(recyclerView);
                        }
                    }
                }

                private void handleRightFeedRefreshAndLoadData(RecyclerView recyclerView) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (mIsScrollUp) {
                        // Requiring loadDirection 0 and no running load keeps a second request
                        // from starting while one is pending.
                        if (loadDirection == 0 && refreshLayout.getState() != RefreshState.Loading) {
                            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            //可见剧集距离列表末端的距离，滑动到这个距离时，直接拉取下一页数据
                            if (layoutManager.getItemCount() - lastCompletelyVisibleItemPosition <= 2) {
                                loadDirection = 2;
                                loadMore();
                            }
                        }
                    } else {
                        // Only the very first row fully visible counts as the top; earlier
                        // episodes are then requested through refresh(), which prepends.
                        if (loadDirection == 0 && refreshLayout.getState() != RefreshState.Refreshing
                                && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            loadDirection = 1;
                            refresh();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mIsScrollUp = dy > 0;
                }
            });

        }
    }

    private void setupDrawerListener() {
        drawerLayout.addDrawerListener(new VideoDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // The pivot at the top-left corner makes the video shrink toward that corner as
                // the drawer slides in.
                videoContentView.setPivotY(0);
                videoContentView.setPivotX(0);
                // Width shrinks by the drawer's share of the layout. Example: drawer 300px, layout
                // 1080px, offset 0.5 gives 300/1080*0.5 ≈ 0.139, so the scale is about 0.861.
                float scaleX = drawerLayout.getDrawerViewWidth() * 1.0f / drawerLayout.getMeasuredWidth() * slideOffset;
                videoContentView.setScaleX(1 - scaleX);
                // Height shrinks by 95dp at full open, the same 95dp that the drawer list gets as
                // a bottom margin.
                float scaleY = ScreenUtil.dp2px(95) * 1.0f / videoContentView.getMeasuredHeight() * slideOffset;
                videoContentView.setScaleY(1 - scaleY);

                if (adapter != null) {
                    // The episode info at the bottom of the current page fades out as the drawer
                    // opens, and is forced visible so the fade can be seen.
                    View view = adapter.getViewByPosition(R.id.feed_bottom_main_view);
                    if (view != null) {
                        view.setAlpha(1 - slideOffset);
                        if (view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Clipping is switched on while sliding so the rounded outline shows on the
                    // scaled video.
                    videoContentView.setClipToOutline(true);
                }

                if (rightFeedView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightFeedView.getLayoutParams();
                    // The drawer list's bottom margin grows with the offset from 0 to 95dp,
                    // leaving room for the bottom bar.
                    layoutParams.bottomMargin = (int) (ScreenUtil.dp2px(95) * slideOffset);
                    rightFeedView.setLayoutParams(layoutParams);
                }
                // The bottom bar is hidden throughout a slide and reappears only in
                // onDrawerOpened.
                updateLoadState(false);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                updateLoadState(true);
                if (adapter != null) {
                    View view = adapter.getViewByPosition(R.id.feed_bottom_main_view);

                    if (view != null && view.getVisibility() != View.GONE) {
                        // Fully open: the page's bottom info is removed from layout instead of
                        // staying at zero alpha.
                        view.setVisibility(View.GONE);
                    }
                }
                if (rightFeedView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightFeedView.getLayoutParams();
                    layoutParams.bottomMargin = ScreenUtil.dp2px(95);
                    rightFeedView.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing hides the bottom bar and drops the outline clipping, so the video draws
                // square again at full size.
                updateLoadState(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    videoContentView.setClipToOutline(false);
                }
                if (rightFeedView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightFeedView.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    rightFeedView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Showing fades the bottom bar in over 800ms; hiding is immediate. The visibility checks keep
     * repeated slide callbacks from restarting the animation.
     */
    private void updateLoadState(boolean show) {
        if (bottomLayout != null) {
            if (show) {
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.clearAnimation();
                    bottomLayout.setVisibility(View.VISIBLE);
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(800);
                    animation.setInterpolator(new DecelerateInterpolator());
                    bottomLayout.startAnimation(animation);
                }
            } else {
                if (bottomLayout.getVisibility() != View.GONE) {
                    bottomLayout.clearAnimation();
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pony_fragment_video_feed;
    }

    @Override
    protected View findBackView() {
        return rootView.findViewById(R.id.video_iv_back);
    }

    @Override
    protected BaseRefreshLayout findRefreshLayout() {
        return videoContentView.findViewById(R.id.video_refresh_layout);
    }

    @Override
    protected RecyclerView findPagerView() {
        return videoContentView.findViewById(R.id.video_recycler_view);
    }

    @Override
    protected CommonStatusView findStatusView() {
        return videoContentView.findViewById(R.id.video_detail_status);
    }

    /**
     * Attaches this view only once, then notifies the presenter; sitcomKey must already be set by
     * setArguments.
     */
    @Override
    protected BaseVideoPresenter createController() {
        sitcomPresenter = new SitcomDetailPresenter(sitcomKey);
        if (!sitcomPresenter.isViewAttached()) {
            sitcomPresenter.attachView(this);
        }
        sitcomPresenter.onViewInited();
        return sitcomPresenter;
    }

    /**
     * A double tap on the video toggles the like of the current episode.
     */
    @Override
    public VideoControlPanel.DoubleClickListener getVideoController() {
        return new VideoControlPanel.DoubleClickListener() {

            @Override
            public void onDoubleClick() {
                toggleLike(PonySitcomVideoFragment.this.getCurrentModel());
            }
        };
    }

    /**
     * Builds over the dataList field filled by setArguments. The drawer adapter is created here as
     * well, so both lists come from the same data.
     */
    @Override
    public BaseVideoAdapter createAdapter(List<PonySitcomEpisodeModel> dataList) {
        PonySitcomAdapter adapter = new PonySitcomAdapter(this.dataList);
        adapter.setOnItemChildClickListener((clickedAdapter, view, position) -> onRightFeedChildClick(clickedAdapter, view, position));
        adapter.setCallback(new OnSitcomCallback() {
            @Override
            public boolean isDrawerOpened() {
                // With no drawer, both callbacks report false, so neither the open nor the closed
                // state is assumed.
                return drawerLayout != null ? drawerLayout.isDrawerOpen() : false;
            }

            @Override
            public boolean isDrawerClosed() {
                return drawerLayout != null ? drawerLayout.isDrawerClosed() : false;
            }
        });
        setupRightFeed();
        return adapter;
    }

    /**
     * The position only gets bounds-checked against the clicked adapter; the action itself runs on
     * the pager's current model. Fast repeat clicks are logged and dropped.
     */
    final void onRightFeedChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (this.adapter == null
                || adapter == null
                || adapter.getData() == null
                || position < 0
                || adapter.getData().size() <= position) {
            return;
        }

        BaseVideoModel model = this.adapter.getCurrentModel();
        if (model == null) {
            return;
        }

        if (ClickUtil.isFastDoubleClick()) {
            Logger.log(TAG, "isFastDoubleClick");
        } else {
            onBottomChildClick(view, (PonySitcomEpisodeModel) model);
        }
    }

    /**
     * With preloaded data, the drawer jumps to the current pager position; without it, the
     * presenter's onStart is asked to load episodes.
     */
    private void setupRightFeed() {
        rightFeedAdapter = new SitcomRightFeedAdapter(dataList);
        rightFeedAdapter.bindToRecyclerView(rightFeedView);
        rightFeedView.setLayoutManager(new FixBugLinearLayoutManager(getContext()));
        rightFeedAdapter.setOnItemClickListener((adapter, view, position) -> onRightFeedItemClick(adapter, view, position));
        if (dataList != null) {
            int index = (int) this.getCurPosition();
            Log.d(TAG, "initView: Scroll to " + index);

            jumpToPosition(rightFeedView, index);
        } else if (sitcomPresenter != null) {
            sitcomPresenter.onStart();
        }
    }

    /**
     * Clicks on the episode already showing in the pager are ignored. When the row before the
     * clicked one is an ad, the pager scrolls to the ad. Example: clicking position 5 with an ad
     * at 4 scrolls to 4, and onEpisodeChanged then highlights the episode after the ad.
     */
    private void onRightFeedItemClick(BaseQuickAdapter adapter, View view, final int position) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        if (adapter == null
                || adapter.getData() == null
                || position < 0
                || adapter.getData().size() <= position
                || this.adapter.getFirstVisiblePosition() == position) {
            return;
        }

        int nextPosition = position - 1;
        int pos = position;
        if (nextPosition >= 0 && nextPosition < adapter.getData().size()
                && ((PonySitcomEpisodeModel) adapter.getData().get(nextPosition)).isAdType()) {
            pos = nextPosition;
        }

        if (pagerView != null) {
            pagerView.scrollToPosition(pos);
        }
    }


    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Runs the base click handling first; the choose-video bar then closes the drawer.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_bottom_choose_video) {
            toggleDrawer(false);
        }
    }


    /**
     * Leaving the page records how far the current episode was watched.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        hasCurrentModel();

    }

    /**
     * Only for logged-in users. An ad page is replaced by the next model, or else the previous
     * one; when neither exists, nothing is recorded. The event carries playedSeconds truncated to
     * whole seconds.
     */
    protected void hasCurrentModel() {
        if (AccountManager.isLogin()) {
            PonySitcomEpisodeModel currentModel = this.getCurrentModel();

            if (currentModel != null) {
                if (currentModel.isAdType()) {
                    if (adapter.getNextModel() != null) {
                        currentModel = (PonySitcomEpisodeModel) adapter.getNextModel();
                    } else if (adapter.getPreviousModel() != null) {
                        currentModel = (PonySitcomEpisodeModel) adapter.getPreviousModel();
                    } else {
                        return;
                    }
                }

                if (sitcomPresenter != null) {
                    sitcomPresenter.recordWatchHistory(currentModel);
                }

                EventBus.getDefault()
                        .post(new SitcomHistoryEvent(currentModel, (int) VideoPlayerListener.playedSeconds));
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; ids other than comment, like, share and choose-sitcom
     * are ignored.
     */
    private void onBottomChildClick(View view, PonySitcomEpisodeModel model) {
        int viewId = view.getId();
        if (viewId == R.id.video_iv_comment) {
            showComment(model);
        } else if (viewId == R.id.video_tv_like) {
            toggleLike(model);
        } else if (viewId == R.id.video_tv_share) {
            shareSitcom();
        } else if (viewId == R.id.video_tv_choose_sitcom) {
            toggleDrawer(true);
        }
    }

    private void toggleDrawer(boolean open) {
        if (drawerLayout != null) {
            if (open) {
                drawerLayout.openDrawer();
            } else {
                drawerLayout.closeDrawer();
            }
        }

    }


    /**
     * Needs a login, a current model and an attached activity. The ShareManager is created on
     * first use and reused for later shares.
     */
    private void shareSitcom() {
        if (!LoginHelper.checkLogin(getContext(), true) || currentModel == null || getActivity() == null) {
            return;
        }

        if (shareHelper == null) {
            shareHelper = new ShareManager();
        }

        ShareContent item = new ShareContent.Builder()
                .setMaterialId(String.valueOf(currentModel.getGid()))
                .setTitle(currentModel.getTitle())
                .setDescription("拍照拍同款还能赚钱，还有海量精彩内容等你来看~")
                .setCover(currentModel.getVideoCoverUrl())
                .setVideo(currentModel.getVideoUrl())
                .build();
        shareHelper.onShare(getActivity(), item);
        Logger.log("dev", "分享");
    }


    /**
     * Acts as a toggle: if the comment sheet is already added, it is dismissed. The gid is set
     * only when the sheet is about to be shown.
     */
    private void showComment(PonySitcomEpisodeModel data) {
        if (!isVisibleToUser()) {
            return;
        }

        if (commentFragment == null) {
            commentFragment = VideoCommentFragment.newInstance(null);
        }

        if (!commentFragment.isAdded()) {
            commentFragment.setGid(data.getGid());
            commentFragment.show(getChildFragmentManager(), "comment");
        } else {
            commentFragment.dismiss();
        }
    }

    /**
     * Login is checked before the null model, so a login prompt can appear even with no episode.
     */
    private void toggleLike(PonySitcomEpisodeModel data) {
        if (!LoginHelper.checkLogin(getContext(), true)) {
            return;
        }

        if (data == null) {
            return;
        }

        TextView likeTextView = (TextView) adapter.getViewByPosition(R.id.video_tv_like);
        int count = data.getLikeCount();
        // Count and flag change only when the like view is found. Example: liked with 10 likes
        // becomes unliked with 9, and the icon is tinted white.
        if (likeTextView != null) {
            if (data.isLiked()) {
                count--;
            } else {
                count++;
            }
            data.setLikeCount(count);
            data.setLiked(!data.isLiked());

            // Index 1 is the top compound drawable; mutate keeps the tint from reaching other
            // views that share the same drawable.
            likeTextView.getCompoundDrawables()[1].mutate().setColorFilter(data.isLiked() ? Color.parseColor("#FE2C55") : Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            likeTextView.setText(CommonHelper.formatCount(count));
        }

        if (sitcomPresenter != null) {
            // Sends the state after the toggle, so "like" means the episode is now liked.
            sitcomPresenter.likeEpisode(data.getEpisodeId(), data.isLiked() ? "like" : "unlike");
        }


        // The click event code also follows the state after the toggle.
        PageReport.trackClick("pony_video", data.isLiked() ? "2001" : "2002",
                JsonParamsBuilder.create().put("gid", data.getGid()).toStringMap());
    }

    @Override
    protected void handlePageChange(int position) {
        super.handlePageChange(position);
        onEpisodeChanged(position);
    }

    /**
     * The drawer highlight follows the pager. The old highlight is cleared by finding its index in
     * the pager adapter's data, which is the same list the drawer holds.
     */
    private void onEpisodeChanged(int position) {
        if (rightFeedView == null) {
            return;
        }

        PonySitcomEpisodeModel needHightlighted = (PonySitcomEpisodeModel) adapter.getCurrentModel();
        if (lastHighlightedEpisode != null && lastHighlightedEpisode != needHightlighted) {
            lastHighlightedEpisode.setSelected(false);
            lastHighlightedEpisode.setExpanded(false);
            int index = adapter.getData().indexOf(lastHighlightedEpisode);
            rightFeedAdapter.updateChoose(false, index);
        }

        if (needHightlighted == null) {
            return;
        }

        //如果是广告，取它后面一个剧集
        if (needHightlighted.isAdType()) {
            needHightlighted = (PonySitcomEpisodeModel) adapter.getNextModel();
            if (needHightlighted != null) {
                needHightlighted.setExpanded(true);
            }
            position++;
        } else {
            needHightlighted.setExpanded(false);
        }
        // An ad with no following episode leaves nothing highlighted, and lastHighlightedEpisode
        // keeps its old value.
        if (needHightlighted == null) {
            return;
        }

        lastHighlightedEpisode = needHightlighted;

        lastHighlightedEpisode.setSelected(true);
        rightFeedAdapter.updateChoose(true, position);

        jumpToPosition(rightFeedView, position);
    }

    /**
     * Sets the jump flags first. An off-screen target is reached with a smooth scroll, and the
     * idle listener then centers it. A visible target is centered smoothly right away.
     */
    private void jumpToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Without a LinearLayoutManager, the code just scrolls to the item, and the jump flags
            // are not touched.
            recyclerView.scrollToPosition(position);
        } else {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            scrollTargetPosition = position;
            allowAutoScroll = false;
            jumping = true;
            Logger.log(TAG, String.valueOf(scrollTargetPosition));
            int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            Logger.log(TAG, "jump: first" + first + "\tlast" + last);

            if (scrollTargetPosition < first
                    || scrollTargetPosition > last) {
                recyclerView.smoothScrollToPosition(scrollTargetPosition);
                Logger.log(TAG, "jump: scroll to");
            } else {
                scrollToCenter(recyclerView, scrollTargetPosition, true);
                Logger.log(TAG, "jump: direct");
            }
        }
    }

    /**
     * Each early exit clears jumping and re-enables auto loading, so a failed jump can't block
     * drawer paging.
     */
    private void scrollToCenter(RecyclerView parent, int position, boolean smooth) {
        if (parent == null) {
            jumping = false;
            allowAutoScroll = true;
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            jumping = false;
            allowAutoScroll = true;
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            jumping = false;
            allowAutoScroll = true;
            return;
        }

        if (position < 0 || position >= adapter.getItemCount()) {
            Logger.log(TAG, "the scroll position is invalid" + position);
            jumping = false;
            allowAutoScroll = true;
            return;
        }

        View view = layoutManager.findViewByPosition(position);
        // The row isn't laid out, so the jump is abandoned; allowAutoScroll is restored by the
        // last line.
        if (view == null) {
            jumping = false;
            Logger.log(TAG, "scrollToCenter:posView is null ");
        } else {
            int itemHeight = layoutManager.getDecoratedMeasuredHeight(view);
            int parentHeight = layoutManager.getHeight();
            // offset that puts the item's center on the list's center
            int distance = (itemHeight - parentHeight) / 2 + layoutManager.getDecoratedTop(view);
            if (distance != 0) {
                Logger.log(TAG, "scrollToCenter: " + distance);
                if (smooth) {
                    // jumping stays true, so when this smooth scroll goes idle the listener calls
                    // back with smooth false for a final exact pass.
                    parent.smoothScrollBy(0, distance);
                } else {
                    parent.scrollBy(0, distance);
                    jumping = false;
                }
            } else {
                Logger.log(TAG, "scrollToCenter:no need to adjust ");
                jumping = false;
            }
        }
        // Auto loading resumes exactly when no jump is pending.
        allowAutoScroll = !jumping;
    }

    @Override
    protected void onPageEntered(BaseVideoAdapter adapter) {
        super.onPageEntered(adapter);
        bindEpisodeInfo();
    }

    /**
     * The bottom info view is hidden while the drawer is open. Alpha is set only for the fully
     * closed or fully open state, so mid-slide values are left as the listener set them.
     */
    private void bindEpisodeInfo() {
        if (drawerLayout == null) {
            return;
        }

        PonySitcomEpisodeModel model = (PonySitcomEpisodeModel) adapter.getCurrentModel();
        if (model == null) {
            return;
        }

        View view = adapter.getViewByPosition(R.id.feed_bottom_main_view);
        if (view != null) {
            view.setVisibility(drawerLayout.isDrawerOpen() ? View.GONE : View.VISIBLE);
        }
        if (drawerLayout.isDrawerClosed()) {
            if (view != null) {
                view.setAlpha(1f);
            }

        } else if (drawerLayout.isDrawerOpen()) {
            if (view != null) {
                view.setAlpha(0f);
            }
        }

        // Ads hide the avatar, nickname and title, but their contents are still overwritten with
        // the ad model's values.
        avatarView.setVisibility(model.isAdType() ? View.GONE : View.VISIBLE);
        nicknameView.setVisibility(model.isAdType() ? View.GONE : View.VISIBLE);
        titleView.setVisibility(model.isAdType() ? View.GONE : View.VISIBLE);

        avatarView.setImage(model.getAvatar());
        nicknameView.setText(model.getNickName());
        // The title is the show name and the episode number joined by one space.
        titleView.setText(model.getTvName() + " " + model.getOrderNumber());
    }

    /**
     * A running load-more cancels this refresh and resets the direction. If the drawer asked for
     * load-more, the refresh spinner is stopped but the direction is kept.
     */
    @Override
    protected void refresh() {
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.stopRefresh();
            loadDirection = 0;
        } else if (loadDirection == 2) {
            refreshLayout.stopRefresh();
        } else {
            super.refresh();
        }
    }

    /**
     * Mirror of refresh(): a running refresh or a drawer-requested refresh suppresses load-more.
     */
    @Override
    protected void loadMore() {
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.stopLoadMore();
            loadDirection = 0;
        } else if (loadDirection == 1) {
            refreshLayout.stopLoadMore();
        } else {
            super.loadMore();
        }
    }

    @Override
    public void updateRefreshEpisodeList(PonySitcomEpisodeModel selected, List<PonySitcomEpisodeModel> models) {
        // A null list is read as "nothing more"; "up" marks results that belong before the current
        // list.
        handleEpisodeList(selected, models, "up", models == null);
    }

    @Override
    public void updateLoadMoreEpisodeList(PonySitcomEpisodeModel selected, List<PonySitcomEpisodeModel> models) {
        handleEpisodeList(selected, models, "down", models == null);
    }

    /**
     * Any result ends the loading state: the status view is hidden and drawer swiping is enabled.
     */
    protected void handleEpisodeList(PonySitcomEpisodeModel selected, List<PonySitcomEpisodeModel> models, String direction, boolean nothingMore) {
        this.statusView.setVisibility(View.GONE);
        if (drawerLayout != null) {
            drawerLayout.setEnableScroll(true);
        }

        // For "up" the user gets a toast; for "down" the refresh layout shows its no-more-data
        // footer.
        if (nothingMore) {
            if ("up".equals(direction)) {
                MsgUtils.showToast(getContext(), "没有更多数据啦");
            } else if ("down".equals(direction) && refreshLayout != null) {
                refreshLayout.showNoMoreData();
            }
        }

        List list = adapter.getData();
        if (models == null || models.size() == 0) {
            finishRefresh();
            // No results and an empty playlist show the status view, which disables the drawer
            // again.
            boolean playlistWasEmpty = list == null || list.size() == 0;
            if (playlistWasEmpty) {
                showStatusView();
            } else {
                // The prepend direction toasts only if the nothingMore branch has not already done
                // so; the append direction shows the footer and toasts too when the drawer asked
                // for the load.
                if (refreshLayout.getState() == RefreshState.Refreshing || loadDirection == 1) {
                    if (!nothingMore) {
                        MsgUtils.showToast(BaseApplication.getInstance(), "没有更多数据啦");
                    }
                } else {
                    refreshLayout.showNoMoreData();
                    if (loadDirection == 2) {
                        MsgUtils.showToast(BaseApplication.getInstance(), "没有更多数据啦");
                    }
                }
            }
            loadDirection = 0;

            // Playback is restarted if nothing is playing, so an empty page of results doesn't
            // leave the pager stopped.
            if ((playerHelper == null || !playerHelper.isPlaying())
                    && pagerView != null) {
                pagerView.startPlay();
            }

        } else {
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.removeMessages(1004);
            // On the first load into an empty playlist while logged in, a selected episode inside
            // the results marks the position for restoring. Otherwise the results are replaced by
            // the selected episode alone; this changes the caller's list.
            if (list.isEmpty() && AccountManager.isLogin() && firstLoadedEpisode == null && selected != null) {
                firstLoadedEpisode = selected;
                if (models.contains(selected)) {
                    isPositionRestored = true;
                } else {
                    models.clear();
                    models.add(selected);
                }
            }
            this.setDataList(models);
            // Refresh prepends at 0; otherwise the models are appended. Example: 10 items plus 5
            // models gives notifyItemRangeInserted(10, 5).
            if (refreshLayout.getState() == RefreshState.Refreshing || loadDirection == 1) {
                list.addAll(0, models);
                adapter.notifyItemRangeInserted(0, models.size());
            } else {
                list.addAll(models);
                adapter.notifyItemRangeInserted(list.size() - models.size(), models.size());
            }
            finishRefresh();
            loadDirection = 0;

            if (rightFeedAdapter != null) {
                // The drawer is given the same list object the pager now holds.
                rightFeedAdapter.setNewData(list);
            }

            if (pagerView != null) {
                // The pager scrolls to the selected episode once, then the flag is cleared so
                // later loads don't move it.
                if (isPositionRestored) {
                    int pos = list.indexOf(selected);
                    if (pos != -1) {
                        pagerView.scrollToPosition(pos);
                    }
                    isPositionRestored = false;
                }

                // Playback starts only if nothing is playing and the current page isn't an ad.
                if ((playerHelper == null || !playerHelper.isPlaying()) && !(getCurrentModel() != null && getCurrentModel().isAdType())) {
                    pagerView.startPlay();
                }
            }
        }
    }

    /**
     * With the status view shown, there are no episodes to choose from, so drawer swiping is
     * turned off and any pending direction is dropped.
     */
    @Override
    protected void showStatusView() {
        super.showStatusView();
        loadDirection = 0;
        if (drawerLayout != null) {
            drawerLayout.setEnableScroll(false);
        }
    }

    /**
     * A failed load ends the spinner and resets the direction so the drawer can request again.
     */
    @Override
    public void updateEpisodeFail() {
        MsgUtils.showToast(getContext(), "网络出错～");
        finishRefresh();
        loadDirection = 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissComment();
    }

    /**
     * Only a visible comment sheet is dismissed.
     */
    protected void dismissComment() {
        if (commentFragment != null && commentFragment.isVisible()) {
            commentFragment.dismiss();
        }
    }

    /**
     * Lets PonySitcomAdapter ask about the drawer state without a reference to the drawer.
     */
    public interface OnSitcomCallback {
        boolean isDrawerOpened();

        boolean isDrawerClosed();
    }
}
