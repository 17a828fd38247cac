/*
 * Base fragment for a vertically paged short-video feed: it moves one shared player onto whichever
 * page is visible, preloads the neighbouring videos and sends view and ad reports. setArguments
 * stores the start position and page, and onAttach creates the presenter and passes it that page.
 * initViews then builds the player and calls initSubViews, which wires the status view, back
 * button, pager and refresh layout. Each page change goes through onPageSelected, then
 * handlePageChange, onPageEntered and attachPlayer, and asks for more data near the end of the
 * list. Lifecycle callbacks, clicks and EventBus PlayEvents pause or resume the player, and
 * FragmentHandler runs delayed status retries and stops the ad timer.
 */
package com.norvarel.ponycamera.commonbusiness.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.timer.service.FeedTimerService;
import com.norvarel.feed.video.utils.PlayEvent;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.video.adapter.BaseVideoAdapter;
import com.norvarel.ponycamera.commonbusiness.video.controller.VideoControlPanel.DoubleClickListener;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;
import com.norvarel.ponycamera.commonbusiness.video.player.QttPlayerManager;
import com.norvarel.ponycamera.commonbusiness.video.player.PlayerHost;
import com.norvarel.ponycamera.commonbusiness.video.player.PlayerSettings;
import com.norvarel.ponycamera.commonbusiness.video.player.VideoPlayer;
import com.norvarel.ponycamera.commonbusiness.video.player.VideoPlayerListener;
import com.norvarel.ponycamera.commonbusiness.video.presenter.BaseVideoPresenter;
import com.norvarel.ponycamera.commonbusiness.video.views.CommonStatusView;
import com.norvarel.ponycamera.commonbusiness.video.views.pagerview.PagerView;
import com.norvarel.ponycamera.commonbusiness.video.views.pagerview.PagerViewListener;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the adapter for models of type T, the presenter and whether the back button
 * shows; views are looked up through overridable find methods.
 */
public abstract class BaseShortVideoFragment<T extends BaseVideoModel> extends BaseFragment implements View.OnClickListener, MvpView, PlayerHost, PagerViewListener {

    public static final String TAG = BaseShortVideoFragment.class.getSimpleName();
    /**
     * Ad pages start FeedTimerService in onPageEntered, and a message sent after this many
     * milliseconds makes FragmentHandler pause the timer again.
     */
    private static final int PLAY_STATE_TIME_GAP = 15000; // 播放状态定时器间隔时间
    /**
     * Milliseconds showStatusView waits before trying again while the pager is not yet built.
     */
    private static final int DELAY_TO_FINISH_REFRESH = 1000;
    /**
     * Message code that makes FragmentHandler pause FeedTimerService.
     */
    private static final int MESSAGE_PLAY_STATE_TIME = 1004;
    /**
     * Message code that makes FragmentHandler call showStatusView again.
     */
    private static final int MESSAGE_FINISH_REFRESH = 1005;

    /**
     * Nullable because findStatusView may find no such view in the layout.
     */
    @Nullable
    protected CommonStatusView statusView;
    protected PagerView pagerView;
    protected BaseRefreshLayout refreshLayout;
    protected BaseVideoAdapter adapter;
    /**
     * Created in initViews and released in onDestroy; attachPlayer moves this one instance from
     * page to page.
     */
    protected VideoPlayer playerHelper;
    /**
     * attachPlayer sets cacheLevel here through updateDisplayMode before passing the settings to
     * the player.
     */
    protected PlayerSettings displayConfig;
    /**
     * onPageSelected updates this only after it has sent its reports, so until then it holds the
     * page being left.
     */
    protected T currentModel;
    protected BaseVideoPresenter feedController;
    /**
     * Set to the selected page by onPageSelected; it is the position checked by canPlayAt on
     * resume and by preloadNext's last-item test.
     */
    protected int currentPosition = 0;
    protected View backView;
    /**
     * Raised once per onPageEntered and passed to startPlayback.
     */
    protected int switchCount = 0;
    /**
     * When this is non-null as the views are built, initPagerView hands it to createAdapter and
     * scrolls to the saved position.
     */
    protected List<T> dataList = null;
    // Report
    protected long playStartTime;
    /**
     * Elapsed-realtime stamp taken just before each startPlayback.
     */
    protected long elapsedStartTime;
    /**
     * Starts as the "arg_cur_position" argument; attachPlayer overwrites it with the first visible
     * position.
     */
    protected long curPosition;
    /**
     * -1 means setArguments got no bundle; any bundle sets it, defaulting to 0, so onAttach will
     * then pass it to the presenter.
     */
    protected int pendingPage = -1;
    // 是否开启统计
    protected boolean statsEnabled = false;
    // 页面切换到前台时才开始刷新数据
    protected boolean needLoadOnAttach = false;
    /**
     * Makes the loadMore branch of dispatchUserVisible(false) run only once.
     */
    protected boolean firstLoadDone;
    /**
     * Created lazily by showStatusView or onPageEntered, whichever runs first.
     */
    protected FragmentHandler handler;
    /**
     * Set in onAttach when a non-zero start position came from the arguments.
     */
    protected boolean isPositionRestored;

    /**
     * models is dataList, which may still be null here.
     */
    public abstract BaseVideoAdapter createAdapter(List<T> models);

    protected abstract BaseVideoPresenter createController();

    protected abstract boolean showBackButton();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if a subscriber is registered twice, so a repeated onCreate is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            int position = args.getInt("arg_cur_position", 0);
            curPosition = position;
            // getInt falls back to 0, so any non-null bundle gives a page other than -1.
            pendingPage = args.getInt("arg_page", 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter must exist before setPage and before dispatchUserVisible can reach
        // loadMore.
        initController();
        if (pendingPage != -1 && feedController!= null) {
            feedController.setPage(pendingPage);
        }
        // 恢复页面自动load
        if (needLoadOnAttach) {
            dispatchUserVisible(false);
        }
        if (getCurPosition() != 0) {
            isPositionRestored = true;
        }
    }

    public long getCurPosition() {
        return curPosition;
    }

    @SuppressWarnings("unchecked")
    protected T getCurrentModel() {
        // Unchecked cast: the adapter holds the models that createAdapter was given, which are of
        // type T.
        return adapter != null ? (T) adapter.getCurrentModel() : null;
    }

    protected void initController() {
        if (feedController == null) {
            feedController = createController();
        }
    }

    /**
     * Gives the adapter's last model to the presenter and calls its onStop; triggered by the
     * refresh layout's load-more, by handlePageChange near the end of the list and by the first
     * dispatchUserVisible(false).
     */
    protected void loadMore() {
        if (feedController != null) {
            if (adapter != null) {
                feedController.setModel(adapter.getLastModel());
            }
            feedController.onStop();
        }
    }

    /**
     * Gives the adapter's first model to the presenter and calls its onStart; triggered by
     * pull-to-refresh and by the error view's retry button.
     */
    protected void refresh() {
        if (feedController != null) {
            if (adapter != null) {
                feedController.setModel(adapter.getFirstModel());
            }
            feedController.onStart();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.pony_fragment_short_video;
    }

    /**
     * The player is created and initialised before any view wiring, so it exists by the time
     * subclasses act in onViewReady.
     */
    @Override
    public void initViews() {
        playerHelper = new QttPlayerManager();
        displayConfig = new PlayerSettings();
        playerHelper.init(getActivity());
        initSubViews();
        onViewReady();
    }

    /**
     * 实际的 View 初始化完成后可使用此方法延迟加载数据
     */
    protected void onViewReady() {

    }

    @Override
    public void loadData() {

    }

    /**
     * The status view is found first so it can be hidden when data is already present;
     * initPagerView and initRefreshLayout throw if their views are missing.
     */
    protected void initSubViews() {
        statusView = findStatusView();
        if (statusView != null) {
            // The retry button reaches onClick, which calls refresh and shows the loading state.
            statusView.findViewById(R.id.feed_common_error_view_retry).setOnClickListener(this);
        }
        if (dataList != null) {
            setDataList(dataList);
            if (statusView != null) {
                statusView.hide();
            }
        }
        initBackButton();
        initPagerView();
        initRefreshLayout();
    }

    protected void initBackButton() {
        backView = findBackView();
        if (backView != null) {
            // showBackButton decides visibility; the click ends the host activity through onClick.
            backView.setVisibility(showBackButton() ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(this);
        }
    }

    protected View findBackView() {
        return rootView.findViewById(R.id.video_iv_back);
    }

    @Nullable
    protected CommonStatusView findStatusView() {
        return (CommonStatusView) rootView.findViewById(R.id.video_detail_status);
    }

    /**
     * Binds a new adapter to the recycler view and registers this fragment for page callbacks;
     * with preset data it scrolls to the saved position and then calls adapter.release.
     */
    protected void initPagerView() {
        pagerView = (PagerView) findPagerView();
        if (pagerView == null)
            throw new IllegalArgumentException("the video page view is null");
        adapter = createAdapter(dataList);
        adapter.bindToRecyclerView(pagerView);
        pagerView.setPagerViewListener(this);
        if (dataList != null) {
            // The stored position is a long and is narrowed to int for the scroll.
            int position = (int) getCurPosition();
            Log.d(TAG, "initView: Scroll to " + position);
            pagerView.scrollToPosition(position);
            adapter.release();
        }
    }

    protected RecyclerView findPagerView() {
        return (RecyclerView) rootView.findViewById(R.id.video_recycler_view);
    }

    protected BaseRefreshLayout findRefreshLayout() {
        return (BaseRefreshLayout) rootView.findViewById(R.id.video_refresh_layout);
    }

    /**
     * Pull-to-refresh is enabled, but load-more and overscroll are disabled, so more pages are
     * requested from page changes rather than by dragging at the bottom.
     */
    protected void initRefreshLayout() {
        refreshLayout = findRefreshLayout();
        if (refreshLayout == null)
            throw new IllegalArgumentException("the refresh layout is null");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                MethodBeat.i(1363);
                loadMore();
                MethodBeat.o(1363);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                MethodBeat.i(1364);
                refresh();
                MethodBeat.o(1364);
            }
        });
    }

    /**
     * Pauses and suspends the player, reports the ad's visible time and then sends FRAGMENT_PAUSE,
     * which detaches the timer service when stats are on.
     */
    @Override
    public void onFragmentPause() {
        pausePlayerIfNeeded();
        if (playerHelper != null) {
            playerHelper.suspend();
        }
        // A return of 1 means the ad-time event was handled, so the start stamp is cleared to stop
        // onPageSelected from reporting the same span again.
        if (1 == reportVideoEvent("1305", currentModel, 0, 0, playStartTime)) {
            playStartTime = 0;
        }
        if (currentModel != null)
            onPlayerStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, currentModel.videoComplete, currentModel.autoPlaySwitch);
        else
            onPlayerStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, false, false);
    }

    /**
     * Does nothing unless the fragment is visible and has an adapter; otherwise it resumes the
     * player if it can play at the current page, or attaches it there.
     */
    @Override
    public void onFragmentVisible(boolean isFirstVisible, boolean isFirstInvisible) {
        if (!isVisibleToUser()) {
            Logger.debug(TAG, "onFragmentResume Fragment is not Visible");
            return;
        }
        if (adapter == null)
            return;
        Logger.debug(TAG, "isFirst:" + isFirstVisible + ";isViewDestroyed:" + isFirstInvisible);

        if (currentModel != null)
            onPlayerStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, currentModel.videoComplete, currentModel.autoPlaySwitch);
        else
            onPlayerStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, false, false);
        // The pause path cleared the ad stamp, so a visible ad page starts a new timing span here.
        if (currentModel != null && currentModel.isAdType()) {
            playStartTime = SystemClock.uptimeMillis();
        }
        // canPlayAt decides between resuming the existing playback and starting playback for the
        // visible page.
        if (adapter.canPlayAt(currentPosition, playerHelper)) {
            if (playerHelper != null) {
                playerHelper.resume();
            }
        } else {
            attachPlayer(adapter);
        }
    }

    /**
     * Releases the player and the presenter and unregisters from EventBus; feedController is set
     * to null so the later null checks in loadMore and refresh skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerHelper != null)
            playerHelper.release();
        if (feedController != null) {
            feedController.onRelease();
        }
        feedController = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Turns player and fragment states into FeedTimerService calls: attach or detach with the
     * activity, and start or pause the timer.
     */
    @Override
    public void onPlayerStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS status, boolean videoComplete, boolean isAutoPlaySwitch) {
        if (!statsEnabled) {
            return;
        }
        switch (status) {
            case FRAGMENT_RESUME://Fragment可见
                if (getActivity() != null) {
                    // 设置与当前播放页面有关的内容
                    ServiceManager.get(FeedTimerService.class).attach(getActivity());
                    ServiceManager.get(FeedTimerService.class).setContentType("1");
                }
                break;
            case FRAGMENT_PAUSE://Fragment不可见
                ServiceManager.get(FeedTimerService.class).detach();
                break;
            case PLAYER_RESUME_START://从暂停状态恢复播放
            case PLAYER_FIRST_FRAME_START:
            case PLAYER_LOAD_END:
                // The timer starts only for a video that has not finished and was not switched to
                // by autoplay.
                if (!videoComplete && !isAutoPlaySwitch)
                    // 开启计时器
                    ServiceManager.get(FeedTimerService.class).start();
                break;
            // Errors, teardown, pause, completion and the start of loading all stop the timer.
            case PLAYER_ERROR:
            case PLAYER_PERFORM_DESTROY:
            case PLAYER_MEDIA_PAUSE:
            case PLAYER_COMPLETION:
            case PLAYER_LOAD_START:
                ServiceManager.get(FeedTimerService.class).pause();
                break;
            default:
                Logger.warn("unknow" + status);
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showExceptionView(String message) {
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @NonNull
    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Handles clicks by view id: a tap on the control panel pauses playback, the pause icon
     * resumes it only when the fragment is visible, retry reloads, and back closes the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_control_panel_container) {// 界面点击暂停
            if (playerHelper.isPlaying()) {
                playerHelper.pause();
            }
        } else if (v.getId() == R.id.video_iv_pause) {// 重新播放
            if (!playerHelper.isPlaying() && isVisibleToUser())
                playerHelper.resume();
        } else if (v.getId() == R.id.feed_common_error_view_retry) {
            refresh();
            statusView.showLoading();
        } else if (v.getId() == R.id.video_iv_back) {
            finishActivity();
        }
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Before the pager exists, this schedules itself again after DELAY_TO_FINISH_REFRESH and
     * removes any pending copy first, so at most one retry is queued; once views exist it shows
     * the error state.
     */
    protected void showStatusView() {
        if (pagerView == null) {
            // 页面还未初始化, 稍后重试
            if (handler == null)
                handler = new FragmentHandler(this);
            handler.removeMessages(MESSAGE_FINISH_REFRESH);
            handler.sendEmptyMessageDelayed(MESSAGE_FINISH_REFRESH, DELAY_TO_FINISH_REFRESH);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.showError();
        }
    }

    /**
     * Ends both the refresh and load-more indicators, whichever one is running.
     */
    protected void finishRefresh() {
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
    }

    public void setDataList(List<T> videoModels) {
        if (adapter != null) {
            adapter.setModels(videoModels);
        }
    }

    /**
     * Runs only with an adapter and a network connection, and preloads only neighbours of item
     * type 1. With first visible position 4, the next model is preloaded as position 5 with flag
     * false and the previous one as position 3 with flag true.
     */
    protected void preloadAdjacent() {
        boolean isNetworkConnect = NetworkUtil.isNetworkConnected(getActivity());
        if (adapter != null && isNetworkConnect) {
            if (adapter.getNextModel() != null && adapter.getNextModel().getItemType() == 1) {
                playerHelper.preloadVideo(adapter.getNextModel().getVideoUrl(), adapter.getFirstVisiblePosition() + 1, false);
            }
            if (adapter.getPreviousModel() != null && adapter.getPreviousModel().getItemType() == 1) {
                playerHelper.preloadVideo(adapter.getPreviousModel().getVideoUrl(), adapter.getFirstVisiblePosition() - 1, true);
            }
        }
    }

    /**
     * Does nothing while hidden. A null model or item type 2 gets neighbour preloading only, and a
     * missing top view returns before any preload. Otherwise it sets the display mode, drops the
     * preload of this URL and position, starts playback with a new controller, preloads neighbours
     * and puts the player into the page's view.
     */
    protected void attachPlayer(BaseVideoAdapter adapter) {
        if (!isVisibleToUser()) {
            Logger.debug(TAG, "not attachPlayer-> when fragment is not Visible");
            return;
        }
        Logger.debug(TAG, "attachPlayer-> ");
        BaseVideoModel videoModel = adapter.getCurrentModel();
        int positon = adapter.getFirstVisiblePosition();
        // The restore position follows the visible page, so a later read of getCurPosition gives
        // the latest page.
        curPosition = positon;
        if (videoModel == null || videoModel.getItemType() == 2) {
            preloadAdjacent();
            return;
        }
        ViewGroup playerView = adapter.getTopView();
        if (playerView == null) {
            return;
        }
        updateDisplayMode(videoModel, playerView);
        playerHelper.applyConfig(displayConfig);
        Logger.debug(TAG, "want to play Url:" + videoModel.getVideoUrl() + " positon: " + adapter.getFirstVisiblePosition());
        playerHelper.removePreload(videoModel.getVideoUrl(), adapter.getFirstVisiblePosition());
        BaseVideoController controller = playerHelper.createController(this, adapter);
        elapsedStartTime = SystemClock.elapsedRealtime();
        playerHelper.startPlayback(adapter, videoModel, controller, positon, switchCount, elapsedStartTime);
        preloadAdjacent();
        // The player is attached to the page's view only after playback has been started for it.
        playerHelper.attachTo(playerView);
    }

    /**
     * 更新视频播放后的比例模式
     */
    protected void updateDisplayMode(BaseVideoModel videoModel, View playerView) {
        float width = videoModel.getWidth();
        float height = videoModel.getHeight();
        if (width == 0 || height == 0) {
            displayConfig.cacheLevel = 0;
        } else {
            if (playerView.getWidth() == 0 || playerView.getHeight() == 0) {
                displayConfig.cacheLevel = 1;
            } else {
                float displayRatio = (float) playerView.getWidth() / (float) playerView.getHeight(); // 获取当前视图的宽高比
                float videoRatio = width / height; // 得到视频正确的宽高比
                if (Math.abs(displayRatio - videoRatio) < 0.15f) { // 接近的则进行缓存层级为 1 的缓存
                    displayConfig.cacheLevel = 1;
                } else {
                    displayConfig.cacheLevel = 0;
                }
            }
        }
    }

    /**
     * Also pauses when the player's position is 0 or less, which covers playback that has not
     * reached its first frame yet.
     */
    protected void pausePlayerIfNeeded() {
        if (playerHelper != null && (playerHelper.getCurrentPosition() <= 0 || playerHelper.isPlaying())) {
            playerHelper.pause();
        }
    }

    /**
     * Needs a non-null adapter; the bound is the size of the adapter's data list.
     */
    protected boolean isValidPosition(int position) {
        return position >= 0 && position < adapter.getData().size();
    }

    /**
     * Reselecting the same page only re-enters it when the player cannot play there. A real change
     * reports the page being left, closes an open ad-time span on the old item, opens one for an
     * entered ad and then enters the new page.
     */
    @Override
    public void onPageSelected(int oldPosition, int actualPosition) {
        currentPosition = actualPosition;
        Logger.debug(TAG, "old Position:" + oldPosition + "\tnew position:" + actualPosition);
        // The show event is sent at most once per model because of its showReported flag; on the
        // first selection currentModel is null and nothing is sent.
        reportVideoEvent("1002", currentModel, 0, 0, 0);

        if (oldPosition == actualPosition) {
            if (!adapter.canPlayAt(actualPosition, playerHelper)) {
                handlePageChange(actualPosition);
            }
        } else {
            // currentModel is updated only at the end of this method, so these events are about
            // the page being left. The ad show report below uses the page being entered.
            reportVideoEvent("1102", currentModel, VideoPlayerListener.playedSeconds, 0, 0);
            reportVideoEvent("1103", currentModel, VideoPlayerListener.playedSeconds, VideoPlayerListener.videoDuration, 0);
            reportVideoEvent("1201", currentModel, VideoPlayerListener.playedSeconds, 0, 0);
            // The ad time is charged to the item at oldPosition, found through the adapter, and
            // the stamp is cleared after one report.
            if (playStartTime != 0 && isValidPosition(oldPosition)) {
                reportVideoEvent("1305", (BaseVideoModel) adapter.getItem(oldPosition), 0, 0, playStartTime);
                playStartTime = 0;
            }
            BaseVideoModel enteredModel = adapter.getCurrentModel();
            if (enteredModel != null && enteredModel.isAdType()) {
                reportVideoEvent("1304", enteredModel, 0, 0, 0);
                playStartTime = SystemClock.uptimeMillis();
            }
            handlePageChange(actualPosition);
        }
        if (adapter != null && adapter.getCurrentModel() != null) {
            currentModel = (T) adapter.getCurrentModel();
        }
    }

    /**
     * 当 Page 切换完成后回调此方法
     */
    protected void handlePageChange(int actualPosition) {
        onPageEntered(adapter);
        // Asks for more when 3 or 1 items remain counting this one: with 10 items, position 7
        // leaves 3 and position 9 leaves 1, so both load, while position 8 leaves 2 and does not.
        int remaining = adapter.getData().size() - actualPosition;
        if (remaining == 3 || remaining == 1) {
            loadMore();
        }
    }

    /**
     * Every page entry counts a switch, attaches the player and pauses the feed timer; an ad page
     * restarts the timer and queues a message that pauses it after PLAY_STATE_TIME_GAP.
     */
    protected void onPageEntered(BaseVideoAdapter adapter) {
        switchCount++;
        attachPlayer(adapter);

        if (handler == null) {
            handler = new FragmentHandler(this);
        }
        // Removing the pending stop keeps an earlier ad page's timeout from cutting into the new
        // page's span.
        handler.removeMessages(MESSAGE_PLAY_STATE_TIME);
        ServiceManager.get(FeedTimerService.class).pause();
        if (hasCurrentModel() && this.adapter.getCurrentModel().isAdType()) {
            ServiceManager.get(FeedTimerService.class).start();

            handler.sendEmptyMessageDelayed(MESSAGE_PLAY_STATE_TIME, PLAY_STATE_TIME_GAP);

        }
    }

    @Override
    public void preloadNext() {
        // Skips preloading when there is no adapter or the current page is the last item.
        if (adapter == null || currentPosition == adapter.getItemCount() - 1) {
            return;
        }
        preloadAdjacent();
    }

    @Override
    public void tryPlayPosition(int position) {
        // Only resumes; it never starts playback when canPlayAt says no.
        if (adapter.canPlayAt(position, playerHelper)) {
            playerHelper.resume();
        }
    }

    @Override
    public void onPageAttachedToWindow(int position, View itemView) {
        Logger.log("******* onPageAttachedToWindow position = " + position + " currentPosition = " + currentPosition);
    }

    private boolean hasCurrentModel() {
        return adapter != null && adapter.getCurrentModel() != null;
    }

    /**
     * true pulls to refresh; false runs loadMore the first time, and on later calls resumes the
     * player when it can play at the current page and the fragment is visible.
     */
    public void dispatchUserVisible(boolean isVisible) {
        if (isVisible) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        } else if (!firstLoadDone) {
            loadMore();
            firstLoadDone = true;
        } else if (adapter != null && playerHelper != null && adapter.canPlayAt(currentPosition, playerHelper)) {
            if (playerHelper != null && isVisibleToUser()) {
                playerHelper.resume();
            }
        }
    }

    /**
     * Resumes only when the player is not already playing and the fragment is visible, so a
     * PlayEvent cannot start audio on a hidden page.
     */
    public void playVideo() {
        if (playerHelper != null) {
            if (!playerHelper.isPlaying() && isVisibleToUser()) {
                Logger.debug(TAG, " call shortVideoPlay");
                playerHelper.resume();
            }
        }
    }

    public void pauseVideo() {
        if (playerHelper != null) {
            if (playerHelper.isPlaying()) {
                Logger.debug(TAG, " call shortVideoPause");
                playerHelper.pause();
            }
        }
    }

    /**
     * Delivered on the main thread; play events resume and all other events pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoController(PlayEvent pe) {
        if (pe != null) {
            if (pe.isPlay()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    @Override
    public boolean isVideoVisible() {
        return isVisibleToUser();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public View.OnClickListener getPlayClickListener() {
        return this;
    }

    /**
     * Returns null, so this fragment supplies no double-click handler to the player.
     */
    @Override
    public DoubleClickListener getVideoController() {
        return null;
    }

    /**
     * 上报视频数据
     *
     * @param event        事件
     * @param model        视频数据
     * @param playTime     播放时间
     * @param duration     视频时长，仅一个事件使用
     * @param playDuration 广告开始播放的时间，仅一个事件使用
     */
    public static int reportVideoEvent(String event,
                                       BaseVideoModel model,
                                       long playTime,
                                       long duration,
                                       long playDuration) {
        // Returns 1 only for an ad model with event 1305 and a positive start time, whether or not
        // anything is sent; every other path returns 0, and a null model sends nothing.
        if (model == null)
            return 0;
        // A non-ad model is reported only if its needReport flag is set, except that the show
        // event 1002 always passes this gate.
        if (!model.isAdType() && (model.needReport || "1002".equals(event))) {

            JsonParamsBuilder params = JsonParamsBuilder.create()
                    .put("gid", model.getGid());
            // Events 1002, 1101, 1102 and 1103 are each sent at most once per model, tracked by
            // the flags on that model.
            if ("1002".equals(event) && !model.showReported) {
                PageReport.trackShow("pony_video", "1002",
                        params.toStringMap());
                model.showReported = true;
                return 0;
            }
            if ("1101".equals(event) && !model.clickReported) {
                PageReport.trackEventWithoutAction("pony_video",
                        "1101", params.toStringMap());
                model.clickReported = true;
                return 0;
            }
            if ("1102".equals(event) && !model.viewEndReported) {
                // Under 4 played seconds nothing is sent and the flag stays unset, so a later call
                // with 5 seconds can still send it.
                if (playTime < 4) {
                    return 0;
                }
                PageReport.trackEventWithoutAction("pony_video",
                        "1102", params.toStringMap());
                model.viewEndReported = true;
                return 0;
            }
            if ("1103".equals(event) && !model.playOverReported) {
                // Sent at 12 seconds or more, or at 80 percent of the duration: 10 of 12 seconds
                // (0.83) is sent, while 5 of 30 (0.17) is not and stays open for a later call.
                float rate = (float) playTime / duration;
                if (playTime >= 12 || rate >= 0.8f) {
                    PageReport.trackEventWithoutAction("pony_video",
                            "1103", params.toStringMap());

                    model.playOverReported = true;
                    return 0;
                } else {
                    return 0;
                }
            }

            if ("1201".equals(event)) {
                // Sent only when playTime grows past the last value sent, so repeated calls with
                // the same value do nothing; the play time and current wall-clock time are added
                // to the parameters.
                if (playTime > model.reportedPlayTime) {
                    PageReport.trackEventWithoutAction("pony_video", "1201",
                            params.put("playTime", Long.toString(playTime))
                                    .put("timenow", Long.toString(System.currentTimeMillis()))
                                    .toStringMap());
                    model.reportedPlayTime = playTime;
                    return 0;
                } else {
                    return 0;
                }
            }

            // Events 1301 to 1303 are sent on every call, with no per-model flag.
            if ("1301".equals(event)) {
                PageReport.trackEventWithoutAction("pony_video", "1301", params.toStringMap());
                return 0;
            }
            if ("1302".equals(event)) {
                PageReport.trackEventWithoutAction("pony_video", "1302", params.toStringMap());
                return 0;
            }
            if ("1303".equals(event)) {
                PageReport.trackEventWithoutAction("pony_video", "1303", params.toStringMap());
                return 0;
            }
        }
        // Ad models report by slot id instead of gid, and only the show event 1304 and the time
        // event 1305 are handled.
        if (model.isAdType()) {
            if ("1304".equals(event) && !model.adShowReported) {
                PageReport.trackEventWithoutAction("pony_video", "1304",
                        JsonParamsBuilder.create().put("adID", model.getAdSlotId()).toStringMap());
                model.adShowReported = true;
            } else if ("1305".equals(event) && playDuration > 0) {
                // playDuration is the uptime stamp taken when the ad page became visible: a stamp
                // of 50000 read at 58000 sends a token of "8000".
                long time = SystemClock.uptimeMillis() - playDuration;
                if (time <= 0) {
                    // A non-positive span is not sent but still returns 1, so callers clear their
                    // stamp anyway.
                    return 1;
                }

                PageReport.trackEventWithoutAction("pony_video", "1305",
                        JsonParamsBuilder.create()
                                .put("adID", model.getAdSlotId())
                                .put("token", Long.toString(time))
                                .toStringMap());

                return 1;
            }
        }
        return 0;
    }

    /**
     * Holds the fragment only weakly, so a queued delayed message does not keep it in memory; the
     * timer-stop message runs even when the fragment has been collected, and the status retry is
     * dropped if it has.
     */
    public static class FragmentHandler extends Handler {

        private final WeakReference<BaseShortVideoFragment> fragmentRef;

        public FragmentHandler(BaseShortVideoFragment fragment) {
            MethodBeat.i(1366);
            fragmentRef = new WeakReference<BaseShortVideoFragment>(fragment);
            MethodBeat.o(1366);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodBeat.i(1367);
            BaseShortVideoFragment fragment = fragmentRef.get();
            if (msg.what == MESSAGE_PLAY_STATE_TIME) {
                ServiceManager.get(FeedTimerService.class).pause();
            } else if (msg.what == MESSAGE_FINISH_REFRESH) {
                if (fragment == null) {
                    MethodBeat.o(1367);
                    return;
                }
                fragment.showStatusView();
            }
            MethodBeat.o(1367);
        }
    }
}
