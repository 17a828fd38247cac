/*
 * Runs a vertically paged short-video feed inside a pull-to-refresh layout. It picks a player
 * implementation, binds a pager and adapter, and loads pages through a presenter, whose results
 * come back through onVideosLoaded. Page callbacks from the pager attach the player to the current
 * holder, preload neighbours, request more items near the end, report play events and drive a
 * timer service. The activity reference and presenter are set in onAttach, and the player and
 * views are built in initData. The result, resume, pause and page callbacks then share videoList,
 * currentItem, playStartTime and the lazily created FragmentHandler, which delivers delayed
 * timer-pause and status-view messages.
 */
package com.norvarel.feed.video.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.CommunityCommentFragment;
import com.norvarel.feed.video.common.widgets.CommonDetailStatusView;
import com.norvarel.feed.video.compatibleApi.player.PlayerConfig;
import com.norvarel.feed.video.compatibleApi.player.PlayerConstants;
import com.norvarel.feed.video.compatibleApi.player.PlayerController;
import com.norvarel.feed.video.compatibleApi.player.PlayerEvents;
import com.norvarel.feed.video.compatibleApi.qtt.QttPlayerController;
import com.norvarel.feed.video.compatibleApi.standard.DefaultPlayerController;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.adapter.ShortVideoAdapter;
import com.norvarel.feed.video.detail.adapter.VideoViewHolder;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.presenter.ShortVideoPresenter;
import com.norvarel.feed.video.detail.presenter.contract.ShortVideoPageListener;
import com.norvarel.feed.video.detail.widgets.ShortVideoRefreshFooter;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerListener;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerView;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.timer.service.FeedTimerService;
import com.norvarel.feed.video.utils.CollectionNavigator;
import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.feed.video.utils.DataCache;
import com.norvarel.feed.video.utils.DebugLog;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.feed.video.utils.PlayEvent;
import com.norvarel.feed.video.widgets.BumblebeeRefreshLayout;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.log.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the click, player-event, page-listener and pager callbacks itself, so the adapter,
 * PagerView and presenter all call back into this one instance and share its fields.
 */
@Route("qkan://app/fragment/feed/video_container")
public class ShortVideoFragment extends SupportVisibleListenFragment
        implements View.OnClickListener,
        PlayerEvents.PlayerEventListener,
        ShortVideoPageListener,
        PagerListener {
    public static final String TAG = ShortVideoFragment.class.getSimpleName();

    private View rootView;
    private BumblebeeRefreshLayout refreshLayout;
    private PagerView pagerView;
    private ShortVideoAdapter adapter;
    private CommunityCommentFragment commentFragment;
    private CommonDetailStatusView statusView;
    private ShortVideoRefreshFooter refreshFooter;

    /**
     * Incremented on every onPlayStart before the player is attached, and passed to
     * playerController.bind, so it counts player attachments over the fragment's life.
     */
    private int switchCount = 0;
    /**
     * Uptime in milliseconds when an item of type 0 became current or resumed. Zero means no
     * pending duration. It is reported with event 1305 and then cleared.
     */
    private long playStartTime;
    /**
     * Elapsed-realtime stamp taken just before each bind, and handed to the controller with it.
     */
    private long attachTime;

    /**
     * Set from lastPosition in onPageSelected. Used for the isPlayerAttached checks on resume and
     * refresh, and by onPageScrolling.
     */
    private int currentIndex = 0;
    private int maxRetry = 3;
    /**
     * Reset to 0 whenever a non-empty page arrives.
     */
    private int emptyRetries = 0;
    private ShortVideoPresenter presenter;
    private ShortVideoActivity activity;
    private ShortVideoItemModel currentItem;
    /**
     * Read from the arguments and forwarded to the adapter in bindViews.
     */
    private boolean needCloseCollection;

    /**
     * When true, the next non-empty result scrolls once to the activity's position and then clears
     * the flag.
     */
    private boolean restoreScroll;
    /**
     * Cached copy, refreshed from the activity by its getter whenever the activity reference is
     * set.
     */
    private long currentPosition;
    private long collectionId;
    private int sourceType = 0;
    private int page;
    /**
     * Holds items that arrived before the views existed, or the list taken from DataCache. Null
     * until one of those happens.
     */
    private List<ShortVideoItemModel> videoList = null;
    /**
     * Created lazily by whichever path first needs to post or cancel messages.
     */
    private FragmentHandler handler;
    private Context context;
    /**
     * Chosen in initData from the feed style. Every playback call goes through it.
     */
    private PlayerController playerController;
    private PlayerConfig playerConfig;
    /**
     * Guards the one-time initial load in onRefreshStateChanged(false). Preset to true in onAttach
     * for source type 1 with a nonzero start position.
     */
    private boolean firstPlayDone;

    // Whether the last page has already been loaded
    private boolean lastItemReached;

    private void initFields() {
    }

    /**
     * Defaults are false and 0 when a key is absent. Null arguments leave both fields unchanged.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            needCloseCollection = args.getBoolean("FEED_NEED_CLOSE_COLLECTION", false);
            sourceType = args.getInt("FEED_SHORT_VIDEO_SOURCES", 0);
        }
    }

    private void restoreArguments(Bundle savedInstanceState) {

    }

    /**
     * Registers only if not already registered, so a second onCreate on the same instance cannot
     * double-register. onDestroy undoes it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        restoreArguments(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps the activity only when it is a ShortVideoActivity. Otherwise every getter falls back
     * to its cached field and getDataAddress returns null. The presenter must exist before the
     * page is set or anything is loaded.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShortVideoActivity) {
            this.activity = (ShortVideoActivity) context;
        }
        this.context = getContext();
        initPresenter();
        // A page of -1 means there is nothing to pass to the presenter.
        if (getPage() != -1) {
            presenter.setPage(getPage());
        }
        // With no cache address, this call takes the not-refreshing branch. While firstPlayDone is
        // still false, that branch issues load action 4 and sets the flag.
        if (getDataAddress() == null) {
            onRefreshStateChanged(false);
        }
        // Later calls of onRefreshStateChanged(false) then resume playback instead of issuing the
        // initial load.
        if (getSourceType() == 1 && getCurrentPosition() != 0) {
            firstPlayDone = true;
        }
    }

    /**
     * Like the other getters below, this pulls the live value from the activity when one is
     * attached and caches it. Without an activity it returns the last cached value, initially 0.
     */
    public long getCurrentPosition() {

        if (activity != null) {
            currentPosition = activity.getCurrentPosition();
        }
        return currentPosition;
    }

    public long getCollectionId() {
        if (activity != null) {
            this.collectionId = activity.getCollectionId();
        }
        return this.collectionId;
    }

    public int getSourceType() {

        if (activity != null) {
            sourceType = activity.getSourceType();
        }
        return this.sourceType;
    }

    public int getPage() {

        if (activity != null) {
            this.page = activity.getPage();
        }
        return this.page;
    }

    /**
     * Unlike the other getters, nothing is cached: with no activity this is always null, and
     * bindViews then skips the DataCache lookup.
     */
    public String getDataAddress() {
        if (activity != null) {
            return activity.getDataAddress();
        }
        return null;

    }

    /**
     * Reuses an existing presenter. onViewInited and attachView run only when the view is not
     * attached yet, so a repeated onAttach does not attach twice.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new ShortVideoPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.onViewInited();
            presenter.attachView(this);
        }
    }

    /**
     * A no-op once onDestroy has nulled the presenter. Callers pass action 4 for the first load.
     */
    public void loadVideos(int action) {
        if (presenter != null) {
            presenter.loadVideos(getSourceType(), getCollectionId(), action);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_fragment_short_video;
    }

    /**
     * Returns 1 when the named class cannot be loaded or instantiated, whatever the exception, and
     * 2 otherwise. The created instance is discarded.
     */
    private int detectPlayerType() {
        try {
            Class.forName("com.lechuan.midunovel.videoplayer.PlayerAttachListManager").newInstance();
        } catch (Exception e) {
            return 1;
        }
        return 2;
    }

    @Override
    protected void initData() {
        // A feed style of -1 means "detect". Style 1 selects the Qtt controller, and any other
        // value selects the default one. updateBackButton must run after bindViews because it uses
        // refreshLayout and rootView.
        int config = FeedConfig.getFeedStyle();
        if (config == -1) {
            config = detectPlayerType();
        }
        if (config == 1) {
            playerController = new QttPlayerController();
        } else {
            playerController = new DefaultPlayerController();
        }
        playerConfig = new PlayerConfig();
        playerController.init(getHostActivity());
        bindViews();
        updateBackButton();
    }

    /**
     * Wires views, adapter and refresh listeners. Order matters: videoList must be settled from
     * the buffer or the cache before the adapter is created over it.
     */
    private void bindViews() {
        rootView = contentView;
        refreshLayout = rootView.findViewById(R.id.community_refresh_layout);
        pagerView = rootView.findViewById(R.id.community_recycler_view);
        statusView = rootView.findViewById(R.id.community_detail_status);
        refreshFooter = rootView.findViewById(R.id.short_video_refresh_footer);
        // A non-null list here means results arrived before the views existed and were buffered by
        // onVideosLoaded. The reported status is 0 in that case and 1 otherwise.
        if (videoList != null) {
            updateVideos(videoList);
            EventReporter.reportPageEvent(
                    "1",
                    "88001",
                    ParamsBuilder.create()
                            .put("status", 0)
                            .build()
            );
        } else {
            EventReporter.reportPageEvent(
                    "1",
                    "88001",
                    ParamsBuilder.create()
                            .put("status", 1)
                            .build());
        }
        statusView.findViewById(R.id.feed_common_error_view_retry).setOnClickListener(this);
        String address = getDataAddress();
        if (null != address) {
            // A cached list replaces any buffered one. On a cache miss, the loading state is shown
            // and load action 4 is requested.
            videoList = (List<ShortVideoItemModel>) DataCache.getInstance().get(address);
            if (null != videoList) {
                // The noMore flag of the cached list's last element decides whether further pages
                // exist.
                lastItemReached = videoList.get(videoList.size() - 1).isNoMore();
                statusView.setVisibility(View.GONE);
            } else {
                statusView.showLoading();
                loadVideos(4);
            }
        }
        if (lastItemReached) {
            refreshFooter.showNoMore();
        }
        adapter = new ShortVideoAdapter(videoList);
        adapter.setNeedCloseCollection(needCloseCollection);
        adapter.setSourceType(getSourceType());
        adapter.bindToRecyclerView(pagerView);
        pagerView.setPagerListener(this);
        // Loading more is manual only. There is no auto-load, no overscroll bounce or drag, and no
        // load when the content does not fill the screen.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (lastItemReached) {
                    ShortVideoFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                if (presenter != null) {
                    if (!presenter.loadVideos(getSourceType(), getCollectionId(), 0)) {
                        ShortVideoFragment.this.refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refreshVideos(getSourceType(), getCollectionId(), 1);
            }
        });

        adapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        // Jumps to the activity's start position only when the feed was opened with a data
        // address.
        if (getDataAddress() != null) {
            pagerView.scrollToPosition((int) getCurrentPosition());
        }

    }

    /**
     * Bounds-checks position against the clicked adapter, but acts on this adapter's current item
     * rather than the item at position. Fast repeat clicks are dropped.
     */
    final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter == null || adapter == null || adapter.getData() == null || position < 0 || adapter.getData().size() <= position) {
            return;
        }
        final ShortVideoItemModel item = this.adapter.getCurrentItem();
        if (item == null) return;
        if (ClickUtil.isFastDoubleClick()) {
            Logger.d(TAG, "isFastDoubleClick");
            return;
        }
        handleItemAction(view, item);
    }

    /**
     * Source type 1 turns off pull-to-refresh and shows the back arrow, whose clicks go to
     * onClick. Every other source keeps refresh enabled.
     */
    private void updateBackButton() {
        if (getSourceType() == 1) {
            refreshLayout.setEnableRefresh(false);
            rootView.findViewById(R.id.feed_icon_arrow_go_back).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.feed_icon_arrow_go_back).setOnClickListener(this);
        } else {
            refreshLayout.setEnableRefresh(true);
        }
    }

    /**
     * Tells the host with the current item's flags, or false/false when there is no item, then
     * pauses the player and reports progress.
     */
    @Override
    public void onFragmentPause() {

        if (currentItem != null) {
            FeedConfig.notifyStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, null, currentItem.hostFlag, currentItem.hostSubFlag);
        } else {
            FeedConfig.notifyStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, null, false, false);
        }

        if (playerController != null) playerController.onPause();
        // playStartTime is cleared only when the reporter returns 1, so a report that did not go
        // through keeps the start time for the next attempt.
        if (EventReporter.reportPlayEvent(
                "1305",
                currentItem,
                0L,
                0L,
                playStartTime
        ) == 1) {
            playStartTime = 0L;
        }
        // Progress and duration come from static fields on PlayerConstants, not from the
        // controller.
        EventReporter.reportPlayEvent("1102", currentItem, PlayerConstants.playProgress, 0L, 0L);
        EventReporter.reportPlayEvent(
                "1103",
                currentItem,
                PlayerConstants.playProgress,
                PlayerConstants.playDuration,
                0L
        );
        EventReporter.reportPlayEvent("1201", currentItem, PlayerConstants.playProgress, 0L, 0L);
    }

    /**
     * True starts an automatic refresh, which reaches the onRefresh listener. False performs the
     * initial load the first time; afterwards it only resumes playback, and only when the player
     * is already attached at currentIndex and the fragment is visible.
     */
    @Override
    public void onRefreshStateChanged(boolean state) {
        if (state) {
            refreshLayout.autoRefresh();
        } else {
            if (!firstPlayDone) {
                loadVideos(4);
                firstPlayDone = true;
            } else {
                if (adapter.isPlayerAttached(currentIndex, playerController) && playerController != null) {
                    if (isFragmentVisible()) playerController.play();
                }
            }

        }
    }

    /**
     * Skipped while the fragment is invisible or before bindViews has created the adapter.
     */
    @Override
    public void onFragmentResume(boolean isFirstLoad, boolean isFragmentRecreated) {
        if (!isFragmentVisible()) {
            Logger.d(TAG, "onFragmentResume Fragment is not Visible");
            return;
        }
        if (adapter == null) {
            return;
        }
        Logger.d(TAG, "isFirst:" + isFirstLoad + ";isViewDestroyed:" + isFragmentRecreated);

        if (currentItem != null) {
            FeedConfig.notifyStatusWithContext(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, null, getActivity(), currentItem.hostFlag, currentItem.hostSubFlag);
        } else {
            FeedConfig.notifyStatusWithContext(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, null, getActivity(), false, false);
        }
        // Restarts duration timing for type-0 items, which onFragmentPause reports with event
        // 1305.
        if (currentItem != null && currentItem.getItemType() == 0) {
            playStartTime = SystemClock.uptimeMillis();
        }

        // Resumes an attached player. Otherwise the adapter, which serves here as the
        // VideoViewHolder, goes through a full attach.
        if (adapter.isPlayerAttached(currentIndex, playerController)) {
            if (playerController != null) {
                playerController.onResume();
            }
        } else {
            attachPlayer(adapter);
        }
    }

    /**
     * Releases in order: host notice, player, presenter and EventBus. Nulling the presenter turns
     * later loadVideos calls into no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        FeedConfig.notifyStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_DESTROY, null, false, false);

        if (playerController != null) {
            playerController.release();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A tap on the control panel pauses unless the host disables pausing. The pause icon plays
     * only while the fragment is visible.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fl_control_panel_container) {
            if (FeedConfig.isPauseDisabled()) return;
            if (playerController.isPlaying()) playerController.pause();
        } else if (v.getId() == R.id.imv_pause) {//暂停图标
            if (!playerController.isPlaying()) {
                if (isFragmentVisible()) playerController.play();
            }
        } else if (v.getId() == R.id.feed_common_error_view_retry) {
            // Retry uses refresh action 3 and shows the loading state until results arrive.
            presenter.refreshVideos(getSourceType(), getCollectionId(), 3);
            statusView.showLoading();
        } else if (v.getId() == R.id.feed_icon_arrow_go_back) {
            // Finishes the activity only when it is a ShortVideoActivity, then reports the click
            // with gid and collection id when an item is current.
            if (getAttachedActivity() instanceof ShortVideoActivity) {
                getAttachedActivity().finish();
                ParamsBuilder params = ParamsBuilder.create();
                if (currentItem != null) {
                    params.put("gid", currentItem.getGid());
                    params.put("collection_id", currentItem.getCollectionId());
                }
                EventReporter.reportClickEvent("1", "3101", 10, params.build());
            }
        }

    }

    /**
     * Dispatches on the clicked child's view id. Ids with no branch are ignored.
     */
    private void handleItemAction(View view, ShortVideoItemModel item) {

        int viewId = view.getId();
        if (viewId == R.id.feed_video_comment) {
            showComment(item.getGid());
        } else if (viewId == R.id.tv_like) {
            toggleLike(item);
        } else if (viewId == R.id.feed_bottom_collection_view) {
            //展示合辑
            CollectionNavigator.open(getContext(), item.getCollectionId(), item.getCollectionName());
            ParamsBuilder params = ParamsBuilder.create();
            if (item != null) {
                params.put("gid", item.getGid());
                params.put("collection_id", item.getCollectionId());
            }
            EventReporter.reportClickEvent("1", "3101", 3, params.build());
        } else if (viewId == R.id.make_same_img) {
            // The item is serialized to JSON so the host receives the full model.
            FeedConfig.makeSame(getAttachedActivity(), JSONUtils.toJSON(item));
            EventReporter.reportItemEvent(
                    "1",
                    "1401",
                    item,
                    null
            );
        } else if (viewId == R.id.feed_video_share) {
            FeedConfig.notifyStatusWithContext(IAbilityFromHost.VIDEO_FEED_STATUS.CLICK_SHARE, JSONUtils.toJSON(item), getAttachedActivity(), false, false);
        }


    }

    /**
     * Reuses one comment fragment. Comments are cleared and reloaded only when the content id
     * changes, so reopening the same video keeps what was loaded.
     */
    private void showComment(long contentId) {
        if (!isFragmentVisible()) return;
        getCommentFragment(contentId);
        this.commentFragment.setCommentType(getSourceType());
        if (this.commentFragment.getContentId() != contentId) {
            this.commentFragment.setContentId(contentId);
            this.commentFragment.clearComments();
            this.commentFragment.setRefreshing(true);
        }
        try {
            // An already-added dialog is removed first, allowing state loss, so that show can add
            // it again. Any exception is printed and swallowed.
            if (this.commentFragment.isAdded()) {
                FragmentTransaction transaction = ((AppCompatActivity) getHostActivity()).getSupportFragmentManager().beginTransaction();
                transaction.remove(this.commentFragment);
                transaction.commitAllowingStateLoss();
            }
            this.commentFragment.show(((AppCompatActivity) getHostActivity()).getSupportFragmentManager(), "comment");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The id is used only when the fragment is first created. Later ids are applied by
     * showComment.
     */
    private CommunityCommentFragment getCommentFragment(long id) {
        if (null == commentFragment) {
            commentFragment = CommunityCommentFragment.newInstance(id);
        }
        return commentFragment;
    }

    /**
     * Host interception or a null item stops here. Nothing changes and no request is sent when the
     * current item's like view is not found.
     */
    private void toggleLike(ShortVideoItemModel item) {
        if (FeedConfig.interceptLike()) return;
        if (null == item) return;
        TextView textView = (TextView) adapter.getCurrentItemView(R.id.tv_like);
        int count;
        count = item.getLikeCount();
        if (textView != null) {
            // Optimistic toggle. For example, 10 likes, not liked, becomes 11 and liked, and
            // "like" is sent. A second toggle goes back to 10 and sends "dislike".
            if (item.isLiked()) {
                count--;
            } else {
                count++;
            }
            item.setLikeCount(count);
            item.setLiked(!item.isLiked());
            // Index 1 is the top compound drawable. mutate keeps the tint from spreading to other
            // views that share that drawable.
            Drawable drawable = textView.getCompoundDrawables()[1].mutate();
            drawable.setColorFilter(item.isLiked() ? Color.parseColor("#FE2C55") : Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            textView.setText(CountFormatter.format(count));

            presenter.likeVideo(item.getGid(), item.isLiked() ? "like" : "dislike", getSourceType());
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showExceptionView(String message) {

    }

    /**
     * Casts the context stored in onAttach, so it is null before attachment.
     */
    @Override
    public Activity getHostActivity() {
        return (Activity) context;
    }

    /**
     * Before the views exist (statusView null), non-empty results are appended to videoList for
     * bindViews to use. Empty results only queue message 1005 after 1000 ms.
     */
    @Override
    public void onVideosLoaded(List<ShortVideoItemModel> videos,
                               boolean hasContent,
                               int refreshType,
                               boolean loadMore) {
        // Logged with the refresh type that started this load.
        DebugLog.log("action:" + refreshType, this);
        if (statusView == null) {
            if (videos == null || videos.size() == 0) {
                if (handler == null) {
                    handler = new FragmentHandler(this);
                }
                handler.removeMessages(1005);
                handler.sendEmptyMessageDelayed(1005, 1000);
            } else {
                if (videoList == null) {
                    videoList = new ArrayList<>();
                }
                videoList.addAll(videos);
            }
            return;
        }
        // Past the buffering branch, the views exist.
        statusView.setVisibility(View.GONE);
        // A true loadMore flag marks the adapter's current last item noMore and shows the no-more
        // footer. onPageChanged later reads that item's flag to stop further loads.
        if (loadMore) {
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.getData().get(adapter.getData().size() - 1).setNoMore(true);
            }
            if (refreshFooter != null)
                refreshFooter.showNoMore();
        }

        // An empty result shows the error view only when the adapter holds nothing. Otherwise it
        // just stops the spinners.
        if (videos == null || videos.size() == 0) {
            boolean isEmptyData = (adapter.getData() == null || adapter.getData().size() == 0);
            if (isEmptyData) {
                showStatusView();
                EventReporter.reportStatusEvent("1", "88002", "showErrorView", null);
            }
            finishRefreshing(refreshType);
        } else {
            // A non-empty page cancels the pending timer pause and status-view messages, zeroes
            // the retry count and resets the pager before the data changes.
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.removeMessages(1004);
            handler.removeMessages(1005);
            emptyRetries = 0;
            if (pagerView != null) {
                pagerView.resetState();
            }
            updateVideos(videos);

            // During a pull refresh, the list is replaced: scroll to 0, drop the attached views,
            // set the new data and reset the player. Any other load appends.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                pagerView.scrollToPosition(0);
                pagerView.removeAllViews();

                adapter.setNewData(videos);
                playerController.reset();
            } else {
                adapter.addData((Collection) videos);
            }
            if (restoreScroll) {
                restoreScroll = false;
                pagerView.scrollToPosition((int) getCurrentPosition());
            }
            finishRefreshing(refreshType);
        }
    }

    /**
     * Before the pager exists, this re-queues itself through message 1005 every 1000 ms until
     * bindViews has run. removeMessages keeps only one pending request.
     */
    private void showStatusView() {
        if (pagerView == null) {
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.removeMessages(1005);
            handler.sendEmptyMessageDelayed(1005, 1000);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.showError();
        }
    }

    /**
     * Stops both indicators whichever one started, so each caller can end any load type the same
     * way.
     */
    private void finishRefreshing(int refreshType) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * A no-op until bindViews has created the adapter.
     */
    public void updateVideos(List<ShortVideoItemModel> videos) {

        if (adapter != null) {
            adapter.onDataLoaded(videos);
        }
    }

    /**
     * Preloads only on Wi-Fi or when the host forces it, and only neighbours of type 2. The next
     * item uses position +1 with false, the previous one position -1 with true.
     */
    private void preloadNeighbors() {
        boolean canPreload = NetworkUtil.isWifi(getActivity()) || FeedConfig.isPreloadAlwaysEnabled();
        if (adapter != null && canPreload) {
            if (adapter.getNextItem() != null && adapter.getNextItem().getItemType() == 2) {
                playerController.preload(adapter.getNextItem().getVideoUrl(), adapter.getCurrentPosition() + 1, false);
            }
            if (adapter.getPreviousItem() != null && adapter.getPreviousItem().getItemType() == 2) {
                playerController.preload(adapter.getPreviousItem().getVideoUrl(), adapter.getCurrentPosition() - 1, true);
            }
        }
    }

    /**
     * Does nothing while invisible. The position is set for every item. Items of type 0 only
     * trigger neighbour preloading, and other types need a player container.
     */
    private void attachPlayer(VideoViewHolder holder) {

        if (!isFragmentVisible()) {
            Logger.d(TAG, "not attachPlayer-> when fragment is not Visible");
            return;
        }
        Logger.d(TAG, "attachPlayer-> ");

        ShortVideoItemModel item = holder.getCurrentItem();
        int itemPosition = holder.getCurrentPosition();

        playerController.setPosition(itemPosition);

        if (item != null && item.getItemType() != 0) {
            ViewGroup container = holder.getPlayerContainer();
            if (container == null) {
                return;
            }
            // The scale mode has to be chosen before setConfig hands the config to the controller.
            adjustPlayerRatio(item, container);
            playerController.setConfig(playerConfig);

            Logger.d(TAG, "want to play Url:" + item.getVideoUrl() + " positon: " + holder.getCurrentPosition());
            playerController.prepare(item.getVideoUrl(), holder.getCurrentPosition());

            // Create, bind and attach follow prepare in that order. The bind carries switchCount
            // and the fresh attach time.
            Object player = playerController.createPlayer(this, holder);
            attachTime = SystemClock.elapsedRealtime();
            playerController.bind(holder, item, player, itemPosition, switchCount, attachTime);
            preloadNeighbors();
            playerController.attachTo(container);

        } else {
            preloadNeighbors();
        }

    }

    /**
     * Chooses the player's scale mode from the video's and the container's aspect ratio.
     */
    private void adjustPlayerRatio(ShortVideoItemModel item, View view) {

        // Worked example: a 720x1280 video gives 0.5625. A 1080x2340 container gives 0.4615, a
        // difference of about 0.10, so mode 1. A 1280x720 video in that container differs by about
        // 1.32, so mode 0.
        float width = item.getWidth();
        float height = item.getHeight();

        if (width != 0 && height != 0) {
            int viewWid = view.getWidth();
            // An unmeasured container, like an unknown video size, falls back to mode 1.
            if (view.getHeight() != 0 && viewWid != 0) {
                float videoRate = width / height;
                float rate = (float) view.getWidth() / view.getHeight();
                Logger.d(TAG, "changeConfig: GID:" + item.getGid() + "viewWidth: " + view.getWidth() + " ;viewHeight: " + view.getHeight() + ";width: " + width + ";height:" + height + ";-rate:" + Math.abs(rate - videoRate));
                if (Math.abs(rate - videoRate) < 0.15f) {
                    playerConfig.scaleMode = 1;
                } else {
                    playerConfig.scaleMode = 0;
                }
            } else {
                Logger.d(TAG, "changeConfig error: GID:" + item.getGid() + "viewWidth: " + view.getWidth() + " ;viewHeight: " + view.getHeight());
                playerConfig.scaleMode = 1;
            }
        } else {
            Logger.d(TAG, "changeConfig error: GID:" + item.getGid() + "viewWidth: " + view.getWidth() + " ;viewHeight: " + view.getHeight() + ";width: " + width + ";height:" + height);
            playerConfig.scaleMode = 1;
        }

    }

    /**
     * Valid range is 0 through size minus 1 of the adapter's data.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < adapter.getData().size();
    }

    /**
     * Stores lastPosition as currentIndex and reports 1002 for the adapter's current item. Equal
     * positions are a re-selection: the player is attached only if it is not already.
     */
    @Override
    public void onPageSelected(int position, int lastPosition) {
        currentIndex = lastPosition;
        ShortVideoItemModel item = adapter.getCurrentItem();
        EventReporter.reportPlayEvent("1002", item, 0L, 0L, 0L);

        if (position == lastPosition) {
            if (!adapter.isPlayerAttached(lastPosition, playerController)) {
                onPageChanged(lastPosition);
            }

        } else {
            // currentItem is updated only at the end of this method, so these progress reports
            // describe the item that was current before the switch.
            EventReporter.reportPlayEvent("1102", currentItem, PlayerConstants.playProgress, 0L, 0L);
            EventReporter.reportPlayEvent(
                    "1103",
                    currentItem,
                    PlayerConstants.playProgress,
                    PlayerConstants.playDuration,
                    0L
            );
            EventReporter.reportPlayEvent("1201", currentItem, PlayerConstants.playProgress, 0L, 0L);
            //上一个播放时长
            if (playStartTime != 0 && isValidPosition(position)) {
                EventReporter.reportPlayEvent(
                        "1305",
                        adapter.getItem(position),
                        0L,
                        0L,
                        playStartTime
                );
                playStartTime = 0;
            }
            // A null or type-0 current item starts a new duration measurement.
            if (item == null || item.getItemType() == 0) {
                EventReporter.reportPlayEvent(
                        "1304",
                        item,
                        0L,
                        0L,
                        0L
                );
                playStartTime = SystemClock.uptimeMillis();
            }
            // The item at position gets its play state cleared before onPageChanged runs for
            // lastPosition.
            if (isValidPosition(position) && adapter.getItem(position) != null) {
                adapter.getItem(position).resetPlayState();
            }
            onPageChanged(lastPosition);
        }
        if (adapter != null && adapter.getCurrentItem() != null) {
            currentItem = adapter.getCurrentItem();
        }

    }

    /**
     * Example: with 10 items, position 7 leaves 3 and position 9 leaves 1, and both request more
     * with action 2. If the last item is marked noMore, the 1-left case shows the footer instead
     * and no load is made.
     */
    private void onPageChanged(int position) {
        onPlayStart(adapter);
        int size = adapter.getData().size();
        int remainder = size - position;
        boolean isLastItemLastToLastLoaded = adapter.getItem(adapter.getData().size() - 1).isNoMore();
        if (remainder == 1 && isLastItemLastToLastLoaded) {
            refreshFooter.showNoMore();
        }
        if ((remainder == 3 || remainder == 1)) {
            if (!isLastItemLastToLastLoaded && presenter != null) {
                presenter.loadVideos(getSourceType(), getCollectionId(), 2);
            }
        }
        FeedConfig.onVideoSwitched();
    }

    /**
     * switchCount rises before attachPlayer so the bind sees the new count. Each switch cancels
     * the pending 1004 message and pauses the timer.
     */
    private void onPlayStart(VideoViewHolder holder) {
        switchCount++;
        attachPlayer(holder);

        if (handler == null) {
            handler = new FragmentHandler(this);
        }
        handler.removeMessages(1004);
        ServiceManager.get(FeedTimerService.class).pauseTimer();

        if (hasCurrentItem()) {
            // Type-0 items restart the timer when the host enables it, and queue a pause after 15
            // seconds. Type 0 and type 2 items notify the host with their JSON.
            if (adapter.getCurrentItem().getItemType() == 0) {
                if (FeedConfig.isTimerEnabled()) {
                    ServiceManager.get(FeedTimerService.class).startTimer();
                    handler.sendEmptyMessageDelayed(1004, 15 * 1000L);
                }
                FeedConfig.notifyStatus(IAbilityFromHost.VIDEO_FEED_STATUS.GOTO_CPC_ITEM, JSONUtils.toJSON(adapter.getCurrentItem()), false, false);
            } else if (adapter.getCurrentItem().getItemType() == 2) {
                FeedConfig.notifyStatus(IAbilityFromHost.VIDEO_FEED_STATUS.GOTO_VIDEO_ITEM, JSONUtils.toJSON(adapter.getCurrentItem()), false, false);
            }
        }
    }

    /**
     * Stops playback while paging, except when currentIndex is the last index.
     */
    @Override
    public void onPageScrolling() {
        if (adapter != null && (currentIndex != adapter.getItemCount() - 1)) {
            playerController.stop();
        }
    }

    /**
     * Stops the player only when it is attached at the page that became visible.
     */
    @Override
    public void onPageVisible(int position) {
        if (adapter.isPlayerAttached(position, playerController)) {
            playerController.stop();
        }
    }

    @Override
    public void onPageAttached(int position, View view) {
        Logger.log(
                "******* onPageAttachedToWindow position = " + position + " currentPosition = " + currentIndex);
    }

    /**
     * Uses the same toggle as the like button, so a second double tap removes the like.
     */
    @Override
    public void onDoubleTap() {
        if (hasCurrentItem())
            toggleLike(adapter.getCurrentItem());

    }

    private boolean hasCurrentItem() {
        return adapter != null && adapter.getCurrentItem() != null;
    }

    /**
     * Starts only when the player is stopped and the fragment is visible. pause below needs only a
     * playing player.
     */
    public void play() {
        if (playerController != null && !playerController.isPlaying() && isFragmentVisible()) {
            Logger.d(TAG, " call shortVideoPlay");
            playerController.play();
        }
    }

    public void pause() {
        if (playerController != null && playerController.isPlaying()) {
            Logger.d(TAG, " call shortVideoPause");
            playerController.pause();
        }
    }

    /**
     * Delivered on the main thread while the fragment is registered between onCreate and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoController(PlayEvent event) {
        if (event == null) {
            return;
        }
        if (event.isPlay()) {
            play();
        } else {
            pause();
        }
    }

    /**
     * Cancels the queued timer pause and pauses the timer now. It does nothing if no handler has
     * been created yet.
     */
    public void onTabChanged(String tabType) {
        if (handler != null) {
            DebugLog.log("tab:" + tabType + ";remove TimerManager pauseTimer event, and stop QKServiceManager", this);
            handler.removeMessages(1004);
            ServiceManager.get(FeedTimerService.class).pauseTimer();
        }
    }

    /**
     * Holds the fragment weakly, so queued delayed messages do not keep it alive.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<ShortVideoFragment> fragmentRef;

        FragmentHandler(ShortVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1004 pauses the timer even when the fragment is gone. Message 1005 needs a
            // live fragment to show its status view.
            ShortVideoFragment fragment = fragmentRef.get();
            if (msg.what == 1004) {
                ServiceManager.get(FeedTimerService.class).pauseTimer();
            } else if (msg.what == 1005) {
                if (fragment == null) {
                    return;
                }
                fragment.showStatusView();
            }
        }
    }
}
