/*
 * Manages a small pool of QkVideoView players for a list of videos: one view is current, while
 * preLoad loads upcoming URIs into other pooled views so a later switchToUri can pick up the
 * already-loaded one. The pool is a deque ordered by recency, and obtainView chooses a view for a
 * URI by matching URI, then growing the pool, then reusing. attachToContainer adds whichever view
 * is current at that moment, and play starts the URI last chosen by switchToUri or changeUri. The
 * release methods free views that are not current or lie far from the current list position.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.core.PlayerControl;
import com.norvarel.open.qbase.videoplayer.player.BasePlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;
import com.norvarel.framework.core.log.Logger;
import com.leo.android.video.player.R;

import java.util.ArrayDeque;

public class VideoPlayerManager implements PlayerControl {

    /**
     * The one view that playback controls, listeners and attachToContainer act on; switchToUri
     * replaces it.
     */
    private QkVideoView currentView;
    private PlayerConfig playerConfig = null;
    /**
     * Views ordered from least to most recently preloaded or switched to; new views are made only
     * while it holds fewer than maxViewCount.
     */
    private ArrayDeque<QkVideoView> viewQueue;
    private ViewGroup parentView = null;
    private int maxViewCount;
    private Context context;
    /**
     * URI from the last switchToUri with a non-null URI; play starts this on currentView.
     */
    private Uri videoUri;

    /**
     * Starts with a single view that is both current and the head of the queue, with room for
     * three.
     */
    public VideoPlayerManager(Context context) {
        this.context = context;
        currentView = new QkVideoView(context);
        currentView.setId(R.id.video_view);
        maxViewCount = 3;
        viewQueue = new ArrayDeque<>(maxViewCount);
        viewQueue.addFirst(currentView);
    }

    @Override
    public void start() {
        // PlayerControl calls go to whichever view is current and yield 0 or false if there is
        // none.
        if (currentView != null) {
            currentView.start();
        }
    }

    @Override
    public void pause() {
        if (currentView != null) {
            currentView.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        if (currentView != null) {
            return currentView.isPlaying();
        }
        return false;
    }

    @Override
    public long getDuration() {
        if (currentView != null) {
            return currentView.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (currentView != null) {
            return currentView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getWatchTime() {
        if (currentView != null) {
            return currentView.getWatchTime();
        }
        return 0;
    }

    @Override
    public void seekTo(long pos) {
        if (currentView != null) {
            currentView.seekTo(pos);
        }
    }

    public void destroyAndRemove() {
        if (currentView != null) {
            currentView.destroy();
        }
        if (parentView != null) {
            // Removes currentView from the container last given to attachToContainer.
            parentView.removeView(currentView);
        }
    }

    public void releaseAndDetach() {
        if (currentView != null) {
            currentView.release();
            currentView.detachMediaControl();
        }
    }

    private void logViewState(String state, QkVideoView view) {
        if (view == null) {
            Logger.info("PlayerAttachListManager", state + ":qkVideoView is null");
            return;
        }
        // Builds one log line with the view's identity hash, URI path, valid flag, list position
        // and, if present, its media player's hash and URL.
        BasePlayer mediaPlayer = view.getMediaPlayer();
        String msg = state + ":qkVideoView@" + view.hashCode() + ";getVideoUri= " + CommonUriUtils.getPathFromUri(view.getVideoUri())
                + " ;valid=" + view.isValid()
                + " ;getVideoPositionAtList=" + view.getVideoPositionAtList() + (mediaPlayer == null
                ? ";getMediaPlayer:null" : (";getMediaPlayer@" + mediaPlayer.hashCode() + ";getMediaPlayerUri= " + mediaPlayer.getUrl()));
        Logger.info("PlayerAttachListManager", msg);
    }

    private void logAllViews() {
        for (QkVideoView view : viewQueue) {
            logViewState("list all", view);
        }
    }

    /**
     * 从已有预存桶里找到播视频，如果桶里没有又没满找新的桶，找满了，找不到未使用的桶，从已有的桶中不是当前在播的桶中复用
     */
    private QkVideoView obtainView(Uri newVideoUri) {
        // A view already holding this URI is returned first, so a preloaded video is found again.
        for (QkVideoView view : viewQueue) {
            if (newVideoUri.equals(view.getVideoUri())) {
                return view;
            }
        }
        // When full, a view reporting isValid() false is taken first; failing that, the first
        // non-current view from the head, which is the least recently used one.
        if (viewQueue.size() >= maxViewCount) {
            for (QkVideoView view : viewQueue) {
                if (!view.isValid()) {
                    Logger.info("PlayerAttachListManager", "preload in no used bucket");
                    return view;
                }
            }
            // 全部在用,复用非在播桶
            int i = 0;
            for (QkVideoView view : viewQueue) {
                if (!view.equals(currentView)) {
                    Logger.info("PlayerAttachListManager", "preload in used bucket: index:" + i);
                    if (isDebugMode()) {
                        logAllViews();
                    }
                    return view;
                }
                i++;
            }
            Logger.warn("PlayerAttachListManager", "should not go to there");
            return null;
        }
        // 预存桶未满
        QkVideoView view = new QkVideoView(context);
        // A new view is returned without being queued; the caller adds it.
        view.setId(R.id.video_view);
        if (playerConfig != null) {
            view.setPlayerConfig(playerConfig);
        }
        return view;
    }

    private boolean isDebugMode() {
        return App.isDebug();
    }


    public void preLoad(Uri videoUri, int position) {
        Logger.info("PlayerAttachListManager", "preLoad start :" + CommonUriUtils.getPathFromUri(videoUri));
        if (videoUri != null) {
            // Example: with queue [A current, B, C] all reporting valid and a new URI, B is
            // chosen, loaded and moved to the tail, giving [A, C, B], so C is next in line for
            // reuse.
            QkVideoView view = obtainView(videoUri);
            if (isDebugMode()) {
                logViewState("remove", view);
            }
            view.setPlayerConfig(playerConfig);
            view.preLoad(videoUri);
            view.setValid(false);
            view.setVideoPositionAtList(position);
            if (isDebugMode()) {
                logViewState("add", view);
            }
            // remove does nothing for a fresh view, so it is simply appended; a reused view moves
            // to the tail.
            viewQueue.remove(view);
            viewQueue.addLast(view);
        }
        Logger.info("PlayerAttachListManager", "preLoad end :" + CommonUriUtils.getPathFromUri(videoUri));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    /**
     * Controllers, listeners, intercepts and retry go only to the view that is current at call
     * time.
     */
    public void attachMediaControl(BaseVideoController controller) {
        currentView.attachMediaControl(controller);
    }

    public void addMediaPlayerListener(MediaPlayerListener listener) {
        currentView.addMediaPlayerListener(listener);
    }

    /**
     * 添加到container中
     */
    public VideoPlayerManager attachToContainer(ViewGroup container) {
        this.parentView = container;
        // Iterates backwards so removing a child does not shift the indices still to visit; any
        // QkVideoView already in the container is dropped.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof QkVideoView) {
                container.removeView(child);
            }
        }
        // A View can have only one parent, so currentView is detached from its old one before
        // being added at full size.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            parent.removeView(currentView);
        }
        parentView.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    @Override
    public void setMediaIntercept(MediaIntercept mediaIntercept) {
        currentView.setMediaIntercept(mediaIntercept);
    }

    @Override
    public void retry() {
        currentView.retry();
    }

    /**
     * 停止播放
     */
    public void pausePlayback() {
        // Besides pausing the current view, calls release on every other queued view.
        if (currentView != null) {
            currentView.onPause();
        }
        releaseOthers();
    }

    /**
     * 复播
     */
    public void resumePlayback() {
        currentView.onResume();
    }

    /**
     * 销毁所有播放器
     */
    public void destroyAll() {
        for (QkVideoView view : viewQueue) {
            view.destroy();
        }
    }

    /**
     * 只切换uri
     */
    public void changeUri(Uri videoUri) {
        // Same as switchToUri with NOT_SET_POSITION, a position releaseDistantViews never frees.
        switchToUri(videoUri, QkVideoView.NOT_SET_POSITION);
    }

    public void switchToUri(Uri videoUri, int position) {
        Logger.info("PlayerAttachListManager", "changToNewUri start");
        if (videoUri != null) {
            // The outgoing view is destroyed before the next one is chosen, and the chosen view is
            // moved to the tail of the queue.
            if (currentView != null) {
                currentView.destroy();
            }
            QkVideoView view = obtainView(videoUri);
            view.setPlayerConfig(playerConfig);
            this.videoUri = videoUri;
            viewQueue.remove(view);
            viewQueue.addLast(view);

            // If the chosen view already holds this URI its loaded content is kept; otherwise it
            // is a reused or new view and is destroyed first when isValid() is false.
            if (videoUri.equals(view.getVideoUri())) {
                view.setValid(false);
                view.setVideoPositionAtList(position);
                currentView = view;
            } else {
                if (!view.isValid()) {
                    view.destroy();
                    view.setValid(false);
                }
                view.setVideoPositionAtList(position);
                currentView = view;
            }
        } else {
            Logger.info("PlayerAttachListManager", "changToNewUri end");
        }
    }

    /**
     * release其余未在播的视频
     */
    public void releaseOthers() {
        // Views are compared by identity, so only the exact current instance is spared.
        for (QkVideoView view : viewQueue) {
            if (view != currentView) {
                view.release();
            }
        }
    }

    /**
     * release全部的播放器
     */
    public void releaseAllViews() {
        // Unlike releaseOthers, the current view is also destroyed and removed from its parent.
        for (QkVideoView view : viewQueue) {
            if (view != currentView) {
                view.release();
            } else {
                view.destroy();
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }
    }

    /**
     * 释放距离当前视频一个身位以上的播放器
     *
     * @param currentPosition 当前视频的被管理的位置
     */
    public void releaseDistantViews(int currentPosition) {
        // Views more than one slot from currentPosition are freed. Example: at 5, views at 3 or 7
        // go and 4, 5, 6 stay. A view at NOT_SET_POSITION is never touched. If currentView itself is distant, it
        // is destroyed and detached.
        boolean hasEffect = false;
        for (QkVideoView view : viewQueue) {
            boolean releaseDistantViewLogic = view.getVideoPositionAtList() != QkVideoView.NOT_SET_POSITION && Math.abs(currentPosition - view.getVideoPositionAtList()) > 1;
            if (releaseDistantViewLogic) {
                if (isDebugMode()) {
                    Logger.info("PlayerAttachListManager", "release :" + view.hashCode() + "; index" + 0);
                }
                if (view != currentView) {
                    view.release();
                } else {
                    view.destroy();
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }
                hasEffect = true;
            }
        }
        if (hasEffect && isDebugMode()) {
            Logger.info("PlayerAttachListManager", "currentPosition : " + currentPosition);
            logAllViews();
        }
    }

    public void play() {
        Logger.info("PlayerAttachListManager", "play start :" + CommonUriUtils.getPathFromUri(videoUri));
        if (currentView != null) {
            if (videoUri != null) {
                // Playback always starts at position 0; the URI comes from the last switchToUri,
                // so without one this does nothing.
                currentView.play(videoUri, 0L, false);
            }
        }
        Logger.info("PlayerAttachListManager", "play end :" + CommonUriUtils.getPathFromUri(videoUri));
    }

}
