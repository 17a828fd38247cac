/*
 * Shows a vertically paged, growing list of videos around one starting video read from the
 * activity intent's "item" extra. initViews builds the pager, load-more triggers and adapter, then
 * asks for pages before and after that video. loadVideos sends /ugc/getVideoList requests, and its
 * callback merges the results into videos and calls refreshItems, which rebuilds every row and
 * scrolls back to currentIndex. currentIndex is an adapter position, so it must shift whenever a
 * row is inserted above it. updateVisibleItems lets at most one video play, and the lifecycle
 * callbacks pause, resume or release all players together.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.observer.JsCallObservable;
import com.norvarel.ponycamera.commonbusiness.model.VideoInfoModel;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.LoadMoreHelper;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.ItemTypeAdapter;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.host.AdapterHost;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.item.ItemBinder;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.qukan.plugin.framework.runtime.fragment.PluginV4Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频播放页面
 */
@Route("ponny://com.norvarel.ponycamera/fragment/PonnyVideoPlayerFragment")
public class VideoPlayerFragment extends PluginV4Fragment {
    private PageLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View rootView;
    private VideoInfoModel initialVideo;
    /**
     * Loaded videos in display order; the adapter rows are these plus optional loading or error
     * rows at either end.
     */
    private List<VideoInfoModel> videos = new ArrayList<>();
    private ItemTypeAdapter adapter;
    /**
     * Adapter position of the video in view, counting any leading loading or error row;
     * refreshItems scrolls to it after every rebuild.
     */
    private int currentIndex = 0;

    /**
     * hasPrevious and hasNext turn false once a page returns fewer than 10 videos. The loading
     * flags block duplicate requests in one direction. The error flags stop automatic loading
     * until the matching retry row is tapped.
     */
    private boolean hasPrevious = true;
    private boolean hasNext = true;
    private boolean loadingPrevious = false;
    private boolean loadingNext = false;
    private boolean previousError = false;
    private boolean nextError = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept. On later calls it is first removed from its old
        // parent, since a view that still has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.ponny_video_player_fragment;
    }

    protected void initViews() {
        layoutManager = new PageLayoutManager(getContext());
        layoutManager.setPageListener(new PageSwitchListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                updateVisibleItems();

                // 只在相邻页之间切换时更新当前索引
                if (videos.size() > 0 && Math.abs(position - currentIndex) <= 1) {
                    // With currentIndex 3, a report for position 4 moves it, but one for 7 leaves
                    // it unchanged.
                    currentIndex = position;
                }
            }

            public void onInitComplete() {

            }
        });
        recyclerView = rootView.findViewById(R.id.ponny_video_player_recycler_view);


        LoadMoreHelper loadMoreHelper = new LoadMoreHelper(recyclerView);
        loadMoreHelper.setTopListener(new LoadMoreHelper.LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView, int dx, int dy) {
                // The load runs 200 ms later instead of inside the scroll callback; loadVideos'
                // own flags drop it if that direction is already loading or has failed.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideos(-1);
                    }
                }, 200);
            }
        });
        loadMoreHelper.setTopThreshold(3);
        loadMoreHelper.setTopInterval(200);

        loadMoreHelper.setBottomListener(new LoadMoreHelper.LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView, int dx, int dy) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same delayed pattern for the bottom edge, loading videos after the last
                        // one.
                        loadVideos(1);
                    }
                }, 200);
            }
        });
        loadMoreHelper.setBottomThreshold(3);
        loadMoreHelper.setBottomInterval(200);


        adapter = new ItemTypeAdapter();
        recyclerView.setLayoutManager(layoutManager);
        // Playback choice is rechecked on every draw, so the playing video also changes while a
        // scroll is still between snaps.
        recyclerView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                updateVisibleItems();
            }
        });
        recyclerView.setAdapter(adapter);

        Activity activity = getActivity();
        if (activity != null) {
            String dataJson = activity.getIntent().getStringExtra("item");
            // Without a starting video the list stays empty, and both loadVideos calls below
            // return at once without a request.
            if (!TextUtils.isEmpty(dataJson)) {
                initialVideo = JSONUtils.fromJson(dataJson, VideoInfoModel.class);
                videos.add(initialVideo);
            }
        }

        // Both directions are requested at startup; the first call adds a leading loading row, so
        // currentIndex becomes 1.
        loadVideos(-1);
        loadVideos(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayerView.releaseAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerView.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment stays paused on resume, and onHiddenChanged resumes it once it is
        // shown.
        if (!isHidden()) {
            VideoPlayerView.resumeAll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            VideoPlayerView.pauseAll();
        } else {
            VideoPlayerView.resumeAll();
        }
    }

    // 最多单独播放一个视频
    private synchronized void updateVisibleItems() {
        if (recyclerView == null) {
            return;
        }
        boolean hasOne = false;
        // Children are walked in layout order. The first fully visible child holding a player is
        // scheduled to play and every other player is paused, so at most one plays. Children with
        // no player view are skipped.
        for (int i = 0, count = layoutManager.getChildCount(); i < count; i++) {
            View view = layoutManager.getChildAt(i);
            VideoPlayerView playerView = view.findViewById(R.id.video_playerview);
            boolean isVisible = layoutManager.isViewPartiallyVisible(view, true, true);
            if (playerView != null) {
                if (isVisible && !hasOne) {
                    playerView.schedulePlay();
                    hasOne = true;
                } else {
                    playerView.pausePlayback();
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void refreshItems() {
        // The whole row list is rebuilt from videos on each call, and each video row carries a
        // delete callback that receives that row's position.
        List<ItemBinder<?>> items = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            items.add(new VideoPlayerItem(new VideoPlayerItem.Data(videos.get(i), new VideoPlayerItem.OnDelete() {
                @Override
                public void onDelete(int pos, String id) {
                    // A pos outside videos skips both the removal and the notification.
                    if (videos != null && pos >= 0 && pos < videos.size()) {
                        videos.remove(pos);
                        refreshItems();
                        // 通知页面作品已删除
                        try {
                            // The web side is told through the "onWorksDelete" JS method, with a
                            // one-element argument array holding {"id": id}; any exception here is
                            // swallowed.
                            JSONObject deleteParam = new JSONObject();
                            deleteParam.put("id", id);
                            String[] param = new String[1];
                            param[0] = deleteParam.toString();
                            JsCallObservable.getInstance().notifyJsMethod("onWorksDelete", param);
                        } catch (Exception e) {
                        }
                    }

                    // Deleting the last remaining video closes the activity.
                    if (videos != null && videos.size() <= 0) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            })));
        }
        // Leading rows go in at index 0 and push every video down by one, which matches the extra
        // 1 that loadVideos adds to currentIndex.
        if (loadingPrevious) {
            items.add(0, new LoadingItem());
        }
        if (loadingNext) {
            items.add(new LoadingItem());
        }
        if (previousError) {
            items.add(0, new ErrorItem().setClickListener(new ItemBinder.ClickListener<String>() {
                @Override
                public void onClick(AdapterHost host, View view, ItemBinder<String> binder) {
                    previousError = false;
                    // The failed request left currentIndex one higher for this error row. It is
                    // lowered here because loadVideos(-1) adds it back for its loading row, for
                    // example 1, then 0, then 1.
                    currentIndex -= 1;
                    loadVideos(-1);
                }
            }));
        }
        if (nextError) {
            items.add(new ErrorItem().setClickListener(new ItemBinder.ClickListener<String>() {
                @Override
                public void onClick(AdapterHost host, View view, ItemBinder<String> binder) {
                    nextError = false;
                    loadVideos(1);
                }
            }));
        }
        adapter.setItems(items);
        adapter.refresh();

        // Scrolling to currentIndex keeps the same video on screen after rows are inserted above
        // it.
        recyclerView.scrollToPosition(currentIndex);
    }

    public void loadVideos(int type) {
        // Every request sends both ids, and the direction not being loaded keeps "0".
        String lastId = "0";
        String firstId = "0";
        if (type == -1) {
            if (!hasPrevious || videos.size() <= 0 || loadingPrevious || previousError) {
                return;
            }
            firstId = videos.get(0).getId();
            // A first id equal to "0" is replaced by the starting video's id; the same rule
            // applies to the last id below.
            if (TextUtils.equals("0", firstId) && initialVideo != null) {
                firstId = initialVideo.getId();
            }

            if (!previousError) {
                // Shifts currentIndex ahead of time for the loading row that refreshItems will put
                // in front.
                currentIndex += 1;
            }

            loadingPrevious = true;
            previousError = false;
        }
        if (type == 1) {
            if (!hasNext || videos.size() <= 0 || loadingNext || nextError) {
                return;
            }
            lastId = videos.get(videos.size() - 1).getId();
            if (TextUtils.equals("0", lastId) && initialVideo != null) {
                lastId = initialVideo.getId();
            }
            loadingNext = true;
            nextError = false;
        }

        // The count of 10 pairs with the page-size checks below: a page shorter than 10 marks that
        // end as exhausted, for example 7 results set hasPrevious to false.
        ApiRequest2 request = ApiRequest2.Builder.get("/ugc/getVideoList")
                .addParam("last_id", lastId)
                .addParam("first_id", firstId)
                .addParam("count", "10")
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(final boolean success, final int code, final String msg, final String subCode, final Object data) {

                        // The loading flags are cleared first, so refreshItems drops the loading
                        // row and later loads can start.
                        if (type == -1) {
                            loadingPrevious = false;
                        }
                        if (type == 1) {
                            loadingNext = false;
                        }
                        if (success && code == 0 && data != null) {
                            List<VideoInfoModel> newVideos = JSONUtils.parseList(data.toString(), VideoInfoModel.class);
                            if (type == -1) {
                                //更新当前索引位置
                                currentIndex = currentIndex - 1;
                                currentIndex = currentIndex + newVideos.size();
                                hasPrevious = newVideos.size() < 10 ? false : true;
                                videos.addAll(0, newVideos);

                            } else if (type == 1) {
                                hasNext = newVideos.size() < 10 ? false : true;
                                videos.addAll(newVideos);
                            }
                            refreshItems();
                        } else {
                            // On failure currentIndex keeps its +1, which the retry row now
                            // occupies.
                            if (type == -1) {
                                previousError = true;
                            }
                            if (type == 1) {
                                nextError = true;
                            }
                            refreshItems();
                        }

                    }
                }).build();

        HttpUtils2.download(BaseApplication.getInstance(), request);
        // Rebuilds right away, so the loading row shows while the request is in flight.
        refreshItems();
    }

}
