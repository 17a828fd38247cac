/*
 * Shows a pull-to-refresh, paged list of videos for one category, fetched page by page from
 * "/content/getContentList" and appended to the adapter. Refresh and load-more gestures both call
 * loadVideoList, and isRefresh decides whether page restarts at 1. The response callback clears
 * old rows on page 1, appends the new rows and advances page. Row taps come back through
 * ItemChildClickListener and either toggle a like locally or open the detail screen. Like changes
 * posted to EventObservable update the matching row, and lifecycle callbacks pause, resume and
 * unregister.
 */
package com.norvarel.ponycamera.discover.feed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.common.base.BaseFragment;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.observer.EventObservable;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.ponycamera.discover.R;
import com.norvarel.ponycamera.discover.video.adapter.VideoFeedAdapter;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModelList;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route("ponny://com.norvarel.ponycamera/fragment/DiscoverVideoFragment")
public class DiscoverVideoFragment extends BaseFragment implements EventObservable.EventObserver, HttpHolderCollector, ResponseListener {
    private static final String TAG;
    private BaseRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoFeedAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; it is created in the constructor, so it
     * is non-null before initView runs.
     */
    private List<DiscoverVideoModel> videoList;
    /**
     * Next page number to request. It is set to 1 on refresh and incremented after each successful
     * non-empty page, and it holds 0 until the first refresh.
     */
    private int page;
    /**
     * Category whose videos are listed, read from the "arg_category_id" argument; while it is
     * empty, loadVideoList sends nothing and no auto refresh starts.
     */
    private String categoryId;
    /**
     * Created lazily on the first like animation and reused for later taps.
     */
    private AnimatorSet likeAnimator;
    /**
     * True between a refresh gesture and its response, telling loadVideoList to restart from page
     * 1; every list response resets it to false.
     */
    private boolean isRefresh;

    static {
        MethodBeat.i(161);
        TAG = DiscoverVideoFragment.class.getSimpleName();
        MethodBeat.o(161);
    }

    public DiscoverVideoFragment() {
        MethodBeat.i(140);
        videoList = new ArrayList<>();
        MethodBeat.o(140);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discover_frag_video;
    }

    @Override
    protected void initView(View view) {
        MethodBeat.i(141);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoFeedAdapter(getContext(), videoList);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Clicks on row children go through ItemChildClickListener and come back to
        // onItemChildClicked.
        adapter.setOnItemChildClickListener(ItemChildClickListener.newInstance(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                MethodBeat.i(138);
                isRefresh = false;
                loadVideoList();
                MethodBeat.o(138);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                MethodBeat.i(139);
                isRefresh = true;
                loadVideoList();
                MethodBeat.o(139);
            }
        });
        // Arguments are read before showEmptyIfNeeded because the auto refresh only starts once
        // categoryId is non-empty.
        loadArguments();
        showEmptyIfNeeded();
        // The guard keeps a recreated view from registering the same observer twice; onDestroy
        // removes the registration.
        if (!EventObservable.getInstance().hasObserver(this)) {
            EventObservable.getInstance().registerObserver(this);
        }
        MethodBeat.o(141);
    }

    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(159);
        // Ignores clicks whose position falls outside the adapter data, for example position 5
        // when the data holds 5 items, so get(position) cannot throw.
        if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size()) {
            MethodBeat.o(159);
            return;
        }
        handleItemClick(view, position, (DiscoverVideoModel) adapter.getData().get(position));
        MethodBeat.o(159);
    }

    private void handleItemClick(View view, int position, DiscoverVideoModel item) {
        MethodBeat.i(142);
        // A like tap does nothing unless LoginHelper.checkLogin passes. Otherwise the item is
        // toggled first, and then the row's like text and icon are rebound directly from the
        // updated item, without notifying the adapter.
        if (view.getId() == R.id.iv_like) {
            if (!LoginHelper.checkLogin(getContext())) {
                MethodBeat.o(142);
                return;
            } else {
                playLikeAnimation(view);
                toggleLike(item);
                TextView textView = (TextView) adapter.getViewByPosition(position, R.id.tv_like);
                ImageView imageView = (ImageView) adapter.getViewByPosition(position, R.id.iv_like);
                adapter.bindLikeState(textView, imageView, item.getLikeCount(), item.isLike());
            }
        } else if (view.getId() == R.id.root_view) {
            // A tap on the row opens the detail screen with the row's current playback position,
            // or 0 when no video view is found at that position.
            QkVideoView videoView = (QkVideoView) adapter.getViewByPosition(position, R.id.video_view);
            openDetail(item, videoView != null ? videoView.getCurrentPosition() : 0);
        }
        MethodBeat.o(142);
    }

    private void playLikeAnimation(View view) {
        MethodBeat.i(143);
        if (view != null) {
            if (likeAnimator == null) {
                likeAnimator = new AnimatorSet();
            }
            // Ending first stops an animation still running from an earlier tap, and then the new
            // scale pulse (1 to 0.9 and back over 400 ms) starts.
            likeAnimator.end();
            likeAnimator.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.9f, 1f),
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f, 1f));
            likeAnimator.setDuration(400);
            likeAnimator.start();
        }
        MethodBeat.o(143);
    }

    private void toggleLike(DiscoverVideoModel item) {
        MethodBeat.i(144);
        // Flips the flag and then moves the count by one in the same direction: unliked with 5
        // likes becomes liked with 6, and liked with 6 becomes unliked with 5. Only the local
        // model changes here; no request is sent.
        item.setLike(!item.isLike());
        int likeCount = item.getLikeCount();
        if (item.isLike()) {
            likeCount++;
        } else {
            likeCount--;
        }
        item.setLikeCount(likeCount);
        MethodBeat.o(144);
    }

    private void openDetail(DiscoverVideoModel item, long recordTime) {
        MethodBeat.i(145);
        // List playback is released before navigating; the detail route receives id, gid, like
        // state and the playback position under "recordtime".
        adapter.releaseVideo();
        Router.build("ponny://com.norvarel.ponycamera/DiscoverVideoDetailActivity")
                .with("id", item.getId())
                .with("gid", item.getGid())
                .with("islike", item.isLike())
                .with("recordtime", recordTime)
                .go(this);
        PageReport.trackEvent("discovery", "content_click");
        MethodBeat.o(145);
    }

    private void loadArguments() {
        MethodBeat.i(146);
        if (getArguments() != null) {
            // A missing argument leaves categoryId as an empty string, which later blocks loading.
            categoryId = getArguments().getString("arg_category_id", "");
        }
        MethodBeat.o(146);
    }

    @Override
    protected void initData() {
        MethodBeat.i(147);
        super.initData();
        MethodBeat.o(147);
    }

    @Override
    protected void loadData() {
        MethodBeat.i(148);
        // Re-reads the arguments and may start the first refresh; before initView runs,
        // refreshLayout is null and showEmptyIfNeeded does nothing.
        loadArguments();
        showEmptyIfNeeded();
        MethodBeat.o(148);
    }

    private void showEmptyIfNeeded() {
        MethodBeat.i(149);
        // Starts an automatic refresh only when nothing is loaded yet, the layout exists and a
        // category is known; the refresh callback then sets isRefresh and loads page 1.
        if ((videoList == null || videoList.isEmpty()) && (refreshLayout != null && !TextUtils.isEmpty(categoryId))) {
            refreshLayout.autoRefresh();
        }
        MethodBeat.o(149);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(150);
        super.onCreate(savedInstanceState);
        MethodBeat.o(150);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(151);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        MethodBeat.o(151);
        return rootView;
    }

    public void loadVideoList() {
        MethodBeat.i(152);
        if (TextUtils.isEmpty(categoryId)) {
            MethodBeat.o(152);
            return;
        }
        // A refresh restarts at page 1, while a load-more keeps the page number advanced by the
        // last successful response.
        if (isRefresh) {
            page = 1;
        }
        // The fragment is both holder and listener, so the result comes back through onResponse,
        // tagged with this path.
        ApiRequest2 request = ApiRequest2.Builder.get("/content/getContentList")
                .addParam("category_id", categoryId)
                .addParam("page", String.valueOf(page))
                .setResponseClass(DiscoverVideoModelList.class)
                .setHolder(this)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(152);
    }

    @Override
    public void addHttpHolder(HttpHolder holder) {

    }

    @Override
    public void onResponse(boolean success, int code, String path, String message, Object data) {
        MethodBeat.i(153);
        // Responses for other paths are ignored; only the list path reaches
        // handleVideoListResponse.
        if (TextUtils.equals(path, "/content/getContentList")) {
            handleVideoListResponse(success, code, data);
        }
        MethodBeat.o(153);
    }

    private void handleVideoListResponse(boolean success, int code, Object data) {
        MethodBeat.i(154);
        // finishRefresh is called only while the layout is refreshing, so a load-more response
        // leaves the refresh state alone.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // Cleared before any early return, so a failed refresh does not force the next load-more
        // back to page 1.
        isRefresh = false;
        // A failure, a non-zero code or missing data stops the load-more indicator and keeps the
        // current rows and page.
        if (!success || code != 0 || data == null) {
            refreshLayout.finishLoadMore();
            MethodBeat.o(154);
            return;
        }
        DiscoverVideoModelList pageModel = (DiscoverVideoModelList) data;
        if (pageModel == null) {
            MethodBeat.o(154);
            return;
        }
        List<DiscoverVideoModel> pageList = pageModel.getVideoList();
        if (pageList == null || pageList.isEmpty()) {
            // An empty page after rows exist marks the end of the list; an empty first result only
            // stops the indicator, so loading can be tried again.
            if (!videoList.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            MethodBeat.o(154);
            return;
        }

        // On page 1 the old rows are cleared before the new page is appended, so a refresh
        // replaces the list instead of extending it; page then becomes 2 for the next load-more.
        if (page == 1) {
            if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
        adapter.addData(pageList);
        page++;
        refreshLayout.finishLoadMore();
        MethodBeat.o(154);
    }

    @Override
    public void onEvent(String videoId, boolean isLike, int likeCount) {
        MethodBeat.i(155);
        if (adapter == null) {
            MethodBeat.o(155);
            return;
        }
        List<DiscoverVideoModel> items = adapter.getData();
        if (items == null) {
            MethodBeat.o(155);
            return;
        }
        for (DiscoverVideoModel item : items) {
            if (item == null || !TextUtils.equals(item.getGid(), videoId)) {
                continue;
            }
            item.setLikeCount(likeCount);
            item.setLike(isLike);
            int index = items.indexOf(item);
            adapter.notifyItemChanged(index);
            break;
        }
        MethodBeat.o(155);
    }

    @Override
    public void onPause() {
        MethodBeat.i(156);
        super.onPause();
        // The adapter is null before initView, so the pause and resume calls are guarded.
        if (adapter != null) {
            adapter.pauseVideo();
        }
        MethodBeat.o(156);
    }

    @Override
    public void onResume() {
        MethodBeat.i(157);
        super.onResume();
        if (adapter != null) {
            adapter.resumeVideo();
        }
        MethodBeat.o(157);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(158);
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed fragment no longer receives
        // like events.
        if (EventObservable.getInstance().hasObserver(this)) {
            EventObservable.getInstance().unregisterObserver(this);
        }
        MethodBeat.o(158);
    }

    // Lets the item child click listener reach the private click handler.
    static void dispatchItemChildClick(DiscoverVideoFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(160);
        fragment.onItemChildClicked(adapter, view, position);
        MethodBeat.o(160);
    }
}
