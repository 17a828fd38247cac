/*
 * Shows a video trimming strip: a horizontal RecyclerView of frame thumbnails with a full-size
 * RegionSeekView drawn over it. setVideoPath opens the file through the FrameProvider, records the
 * duration and frame size, and starts loadThumbs. loadThumbs builds the thumbnail list on an
 * executor thread under this view's lock, then posts it to the handler. The handler gives the list
 * to the adapter and, at the next pre-draw, lines the right mask up with the last thumbnail.
 * Scroll callbacks move the masks to follow the strip.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.norvarel.framework.video.editor.camera.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCutView extends FrameLayout {
    RecyclerView recyclerView;
    RegionSeekView regionSeekView;
    ThumbAdapter adapter;
    FrameProvider videoProcessor;
    private String videoPath;

    /**
     * Set by setVideoPath from the result of open; while it is false, getThumbDataItemList returns
     * null.
     */
    boolean videoReady = false;
    float videoDuration = 0;
    float thumbWidth = 0;
    float thumbHeight = 0;
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Built without an explicit Looper, so it binds to the looper of the constructing thread,
     * normally the UI thread, where adapter updates must happen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<ThumbItem> thumbList = (List<ThumbItem>) msg.obj;
                    adapter.setItems(thumbList);
                    // A new listener is registered for each loaded list. It waits for a pre-draw
                    // that has laid-out children and returns true until then, so empty frames
                    // still draw.
                    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (recyclerView.getChildCount() == 0) {
                                return true;
                            } else {
                                int endIndex = 0;
                                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                endIndex = llm.findLastVisibleItemPosition();
                                // 设置末尾白块应该处于的位置
                                if (endIndex == adapter.getItemCount() - 1) {
                                    // Reached only when the trailing EMPTY item is visible. Child
                                    // count minus two then picks the last thumbnail, whose right
                                    // edge is where the mask should end.
                                    int lastValidViewIndex = recyclerView.getChildCount() - 2;
                                    View lastValidView = recyclerView.getChildAt(lastValidViewIndex);
                                    if (lastValidView != null) {
                                        int maskRightCurrent = regionSeekView.getMaskRight();
                                        // For example, a mask right of 900 and a last thumbnail
                                        // ending at 860 pass 40 to adjustMaskRight.
                                        int maskRightShouldBe = lastValidView.getRight();
                                        // 在maskLeft位置已对齐的前提下,把maskRight位置对齐
                                        regionSeekView.adjustMaskRight(maskRightCurrent - maskRightShouldBe);
                                    }
                                }

                                getViewTreeObserver().removeOnPreDrawListener(this);
                                // Removing the listener makes the alignment run once per list.
                                // Returning false cancels this frame, so the next frame draws with
                                // the adjusted mask.
                                return false;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    public VideoCutView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoCutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoCutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Synchronized like setVideoPath, so the duration and frame size cannot change partway through
     * a build.
     */
    public synchronized List<ThumbItem> getThumbDataItemList() {
        if (!videoReady) {
            return null;
        }
        float duration = regionSeekView.getSingleThumbDuration();
        // 每一帧相当于什么时间
        List<ThumbItem> thumbList = new ArrayList<>();
        // One EMPTY item at each end pads the strip, so the list still holds two items when no
        // frames are read.
        thumbList.add(new ThumbItem(ThumbItem.EMPTY, null));
        if (thumbWidth > 0 && thumbHeight > 0) {
            // Samples from 0 while below videoDuration: a duration of 10000 and a step of 3000
            // give 0, 3000, 6000 and 9000. Adding the float step to the int counter truncates the
            // sum, so a step of 2.5 visits 0, 2, 4, 6 and so on.
            for (int i = 0; i < videoDuration; i += duration) {
                Bitmap bitmap = videoProcessor.getFrameAt(i, (int) thumbWidth, (int) thumbHeight, 1, 0);
                thumbList.add(new ThumbItem(ThumbItem.THUMB, bitmap));
            }
        }

        thumbList.add(new ThumbItem(ThumbItem.EMPTY, null));
        return thumbList;
    }

    public Bitmap getThumbAt(int time) {
        if (time < 0 || time > videoDuration) {
            return null;
        }
        return videoProcessor.getFrameAt(time, (int) thumbWidth, (int) thumbHeight, 1, 0);
    }

    /**
     * Because the worker takes the lock, a concurrent setVideoPath waits until this list has been
     * built and posted.
     */
    public void loadThumbs() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoCutView.this) {
                    List<ThumbItem> thumbList = getThumbDataItemList();
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // A null list from an unopened video is still posted. setItems ignores it, but
                    // the pre-draw alignment is registered anyway.
                    msg.obj = thumbList;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void init() {
        videoProcessor = SessionFactory.createDefault();
        initViews();
    }

    private void initViews() {
        recyclerView = new RecyclerView(getContext());
        regionSeekView = new RegionSeekView(getContext());
        int stripHeight = DisplayUtils.dpToPx(getContext(), 60);
        LayoutParams recyclerLP = new LayoutParams(LayoutParams.MATCH_PARENT, stripHeight);
        adapter = new ThumbAdapter(getContext());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerLP.topMargin = DisplayUtils.dpToPx(getContext(), 6);
        addView(recyclerView, recyclerLP);
        LayoutParams regionLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(regionSeekView, regionLP);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    regionSeekView.resetAndPlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                regionSeekView.onOffsetChanged(dx, dy);
                LayoutParams recyclerviewLP = (LayoutParams) recyclerView.getLayoutParams();
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A rightward scroll moves the left mask by dx, and moves the right mask too only
                // while the last item is visible. A leftward scroll mirrors this: it moves the
                // right mask, and moves the left one only while item 0 is visible.
                if (dx > 0) {
                    regionSeekView.adjustMaskLeft(dx);
                    boolean isBottom = mLinearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
                    if (isBottom) {
                        regionSeekView.adjustMaskRight(dx);
                    }
                } else if (dx < 0) {
                    regionSeekView.adjustMaskRight(dx);
                    boolean isTop = mLinearLayoutManager.findFirstVisibleItemPosition() == 0;
                    if (isTop) {
                        regionSeekView.adjustMaskLeft(dx);
                    }
                }

            }
        });
        regionSeekView.setRecyclerView(recyclerView);
    }

    /**
     * Duration and size are read even if open fails; with videoReady false, the load started here
     * posts a null list.
     */
    public synchronized void setVideoPath(String path) {
        this.videoPath = path;
        videoReady = videoProcessor.open(videoPath);
        videoDuration = videoProcessor.getDuration();
        thumbWidth = videoProcessor.getWidth();
        thumbHeight = videoProcessor.getHeight();

        regionSeekView.setMaxRegionTime(videoDuration);
        loadThumbs();
    }

    public RegionSeekView getRegionSeekView() {
        return regionSeekView;
    }

    public float getVideoDuration() {
        return videoDuration;
    }
}
