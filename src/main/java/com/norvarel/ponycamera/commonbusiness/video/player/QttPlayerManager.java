/*
 * Adapts the qbase VideoPlayerManager to the feed's VideoPlayer contract. init must run first,
 * because it creates both the player and the shared playerConfig, and most other methods
 * dereference them without a null check. createController builds a ShortVideoController bound to
 * the host and attaches it to the player. startPlayback then wraps a new VideoPlayerListener in a
 * PlaybackListener that forwards engine events to it. Transport and preload calls go straight to
 * the player, using URLs converted by CommonHelper.buildRemoteUri.
 */
package com.norvarel.ponycamera.commonbusiness.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.player.PlayerInitService;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.VideoPlayerManager;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.PlaybackListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.video.adapter.BaseVideoAdapter;
import com.norvarel.ponycamera.commonbusiness.video.controller.ShortVideoController;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class QttPlayerManager implements VideoPlayer<BaseVideoModel> {

    /**
     * This field is created in init. Only resume, release, suspend and recover guard it against
     * null.
     */
    private VideoPlayerManager player;
    private PlayerConfig playerConfig;

    @Override
    public void init(Context context) {
        MethodBeat.i(1380);
        player = new VideoPlayerManager(context);
        // The builder enables cache, looping and progress saving, leaves sound unmuted, passes
        // buffer time 15 and player type 1 as given, and takes the debug flag from the app build.
        playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .setBufferTime(15)
                .setPlayerType(1)
                .enableLooping()
                .savingProgress()
                .setMute(false)
                .setBizTag("ShortVideoFeed")
                .setDebug(BaseApplication.isDebug())
                .build();
        MethodBeat.o(1380);
    }

    @Override
    public void applyConfig(PlayerSettings config) {
        MethodBeat.i(1381);
        // Mutates the shared config object and pushes it back to the player, so init must have run
        // or this throws NullPointerException.
        playerConfig.cacheLevel = config.cacheLevel;
        player.setPlayerConfig(playerConfig);
        MethodBeat.o(1381);
    }

    @Override
    public BaseVideoController createController(PlayerHost host, BaseVideoAdapter adapter) {
        MethodBeat.i(1382);
        ShortVideoController result;
        // A null host yields a null controller, and nothing is attached. The adapter is not
        // checked and must be non-null on the other branch.
        if (host == null) {
            result = null;
            MethodBeat.o(1382);
        } else {
            result = new ShortVideoController(host.getHostContext());
            // The host is stored as the controller's callback. startPlayback later reads it back
            // through getOnPlayerCallback to feed status changes to it.
            result.setOnPlayerCallback(host);
            result.setControlAttachView(adapter.getControlAttachView());
            player.attachMediaControl(result);

            MethodBeat.o(1382);
        }

        return result;
    }

    @Override
    public void startPlayback(BaseVideoAdapter adapter, BaseVideoModel model, BaseVideoController control, int itemPosition, int pos, long startTime) {
        MethodBeat.i(1383);
        // control must be a ShortVideoController, such as one from createController. Any other
        // type throws ClassCastException here, and a null fails at getOnPlayerCallback.
        final ShortVideoController shortVideoController = (ShortVideoController) control;
        final VideoPlayerListener listener = new VideoPlayerListener(adapter, model, itemPosition, pos, startTime);
        listener.setCallback(shortVideoController.getOnPlayerCallback());
        // Each call registers another PlaybackListener on the player. The listener captures this
        // call's adapter, model and positions.
        player.addMediaPlayerListener(new PlaybackListener() {

            @Override
            public void onFirstFrameStart() {
                MethodBeat.i(1368);
                // onShow runs only when the listener reports true.
                if (listener.onFirstFrameStart()) {
                    shortVideoController.onShow();
                }
                MethodBeat.o(1368);
            }

            @Override
            public void onPlay(Uri uri) {
                MethodBeat.i(1369);
                listener.onStartPrepare(uri);
                MethodBeat.o(1369);
            }

            @Override
            public void onProgress(long position, long duration) {
                MethodBeat.i(1370);
                listener.onUpdatePlayDuration(position, duration);
                MethodBeat.o(1370);
            }

            @Override
            public void onResume() {
                MethodBeat.i(1371);
                listener.onResume();
                MethodBeat.o(1371);
            }

            @Override
            public void onCompletion() {
                MethodBeat.i(1372);
                listener.onCompletion();
                MethodBeat.o(1372);
            }

            @Override
            public void onPaused() {
                MethodBeat.i(1373);
                listener.onPause();
                MethodBeat.o(1373);
            }

            @Override
            public void onLoadStart(int type) {
                MethodBeat.i(1374);
                listener.onLoadStart(type);
                MethodBeat.o(1374);
            }

            @Override
            public void onLoadEnd(int type) {
                MethodBeat.i(1375);
                listener.onLoadEnd(type);
                MethodBeat.o(1375);
            }

            @Override
            public void onIntercepted() {
                MethodBeat.i(1376);
                Logger.log("QttPlayerManager", "onInterceptPlay");
                // An intercepted play is only logged before deferring to the default
                // PlaybackListener behavior.
                super.onIntercepted();
                MethodBeat.o(1376);
            }

            @Override
            public void onDestroy(boolean isPreDownload) {
                MethodBeat.i(1377);
                listener.onPerformDestroy(isPreDownload);
                // Reports event 1202 with the player's watch time, the model's gid and its
                // duration, all as strings, using the model captured when playback started.
                JsonParamsBuilder params = JsonParamsBuilder.create();
                params.put("watchTime", String.valueOf(player.getWatchTime()))
                        .put("gid", model.getGid())
                        .put("videoDuration", String.valueOf(model.getDuration()));
                PageReport.trackEventWithoutAction("pony_video", "1202", params.toStringMap());
                MethodBeat.o(1377);
            }

            @Override
            public void onBeforeInit() {
                MethodBeat.i(1378);
                Logger.log("QttPlayerManager", "onBeforeInitPlayer");
                // Before the engine initializes, the shared PlayerInitService from ServiceManager
                // sets the player up.
                ServiceManager.get(PlayerInitService.class).initPlayer();
                MethodBeat.o(1378);
            }

            @Override
            public void onError(int code, String msg) {
                MethodBeat.i(1379);
                // The default error handling runs first, and then the listener updates its flags
                // and dispatches PLAYER_ERROR.
                super.onError(code, msg);
                listener.onError(code, msg);
                MethodBeat.o(1379);
            }
        });

        MethodBeat.o(1383);
    }

    @Override
    public void preloadVideo(String url, int pos, boolean isPreDownload) {
        MethodBeat.i(1384);
        // isPreDownload is not passed on. Only the converted URI and pos reach preLoad.
        player.preLoad(CommonHelper.buildRemoteUri(url), pos);
        MethodBeat.o(1384);
    }

    @Override
    public void removePreload(String url, int pos) {
        MethodBeat.i(1385);
        // Delegates to switchToUri with the same converted URI and pos.
        player.switchToUri(CommonHelper.buildRemoteUri(url), pos);
        MethodBeat.o(1385);
    }

    @Override
    public void attachTo(ViewGroup container) {
        MethodBeat.i(1386);
        // Attaching to the container is chained straight into play, so playback starts as soon as
        // the view is placed.
        player.attachToContainer(container).play();
        MethodBeat.o(1386);
    }

    @Override
    public long getCurrentPosition() {
        MethodBeat.i(1387);
        long currentPosition = player.getCurrentPosition();
        MethodBeat.o(1387);
        return currentPosition;
    }

    @Override
    public void resume() {
        MethodBeat.i(1388);
        if (player != null) {
            player.start();
        }
        MethodBeat.o(1388);
    }

    @Override
    public boolean isPlaying() {
        MethodBeat.i(1389);
        boolean playing = player.isPlaying();
        MethodBeat.o(1389);
        return playing;
    }

    @Override
    public void pause() {
        MethodBeat.i(1390);
        player.pause();
        MethodBeat.o(1390);
    }

    @Override
    public void stop() {
        MethodBeat.i(1391);
        // Destroys the current playback and removes its view. release, by contrast, calls
        // destroyAll.
        player.destroyAndRemove();
        MethodBeat.o(1391);
    }

    @Override
    public void seekTo(int pos) {
        MethodBeat.i(1392);
        // pos is handed to releaseDistantViews, and no seek call is made on the player here.
        player.releaseDistantViews(pos);
        MethodBeat.o(1392);
    }

    @Override
    public void release() {
        MethodBeat.i(1393);
        if (player != null) {
            player.destroyAll();
        }
        MethodBeat.o(1393);
    }

    @Override
    public boolean isPlayerView(View child) {
        // Children are recognized purely by type, so any QkVideoView counts as a player view.
        return child instanceof QkVideoView;
    }

    @Override
    public void suspend() {
        MethodBeat.i(1394);
        if (player != null) {
            // suspend and recover are a pair that map onto pausePlayback and resumePlayback, each
            // skipped if init never ran.
            player.pausePlayback();
        }
        MethodBeat.o(1394);
    }

    @Override
    public void recover() {
        MethodBeat.i(1395);
        if (player != null) {
            player.resumePlayback();
        }
        MethodBeat.o(1395);
    }
}
