/*
 * Plays one video in a QkVideoView with a TemplateVideoOpController on top, inside a root view
 * that is reused when the view is recreated. The owner calls setFullScreenListener,
 * dispatchUserVisibleHint and setVideo before startPlayback. preparePlayer reads the hint and the
 * video's size when it builds the controller and picks the aspect ratio. The controller's
 * full-screen queries pass through this fragment to the FullScreenStatusHolder. Visibility
 * callbacks pause or resume the player, and onDestroy stops and releases it.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.player.PlayerInitService;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;
import com.norvarel.platform.album.model.Video;
import com.norvarel.ponycamera.ugcalbum.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PublishVideoUseSystemPlayerFragment extends AbsVisibleFragment
        implements FullScreenControl {
    private QkVideoView player;
    /**
     * Built once in onCreate and handed to the player on each preparePlayer call; only aspectRatio
     * is changed afterwards, by updateScaleMode.
     */
    private PlayerConfig playerOptions;
    private FullScreenStatusHolder fullScreenListener;
    /**
     * Read only when preparePlayer builds a controller, so a change after startPlayback applies to
     * the next preparation only.
     */
    private boolean hideFullScreenButton = false;
    private View rootView;
    private Video video;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(401);
        super.onCreate(savedInstanceState);
        player = new QkVideoView(getActivity());

        playerOptions = new PlayerConfig.Builder()
                .setPlayerType(1)
                .setDebug(App.isDebug()).setBufferTime(15).enableLooping().enableCache().setMute(false)
                .build();
        MethodBeat.o(401);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodBeat.i(402);
        View view = createContentView(inflater, container, savedInstanceState);
        MethodBeat.o(402);
        return view;
    }

    public void setFullScreenListener(FullScreenStatusHolder full) {
        this.fullScreenListener = full;
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodBeat.i(403);
        // rootView lives as long as the fragment, so the layout is inflated and
        // onContentViewCreated runs once; later view creations hand back the same view.
        if (rootView == null) {
            rootView = inflater.inflate(isResumedFlag(), container, false);
            onContentViewCreated();
        } else {
            // Reuse the existing view; detach it from its old parent first
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }

        View view = rootView;
        MethodBeat.o(403);
        return view;
    }

    /**
     * Supplies the layout id that createContentView inflates; a subclass may override it.
     */
    protected int isResumedFlag() {
        return R.layout.munity_template_video_palyer;
    }

    public void startPlayback(String pathOrUrl) {
        MethodBeat.i(404);
        preparePlayer(pathOrUrl);
        MethodBeat.o(404);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Stores whether the controller hides its full-screen button; it only takes effect if called
     * before startPlayback.
     */
    public void dispatchUserVisibleHint(boolean hideFullScreenButton) {
        this.hideFullScreenButton = hideFullScreenButton;
    }

    /**
     * Compares the video's shape with the container's. Cover dimensions are preferred, and each
     * one falls back to the video dimension when it is 0.
     */
    private void updateScaleMode(Video video, View containerView) {
        MethodBeat.i(405);
        float width = video.coverWidth != 0 ? video.coverWidth : video.videoWidth;
        float height = video.coverHeight != 0 ? video.coverHeight : video.videoHeight;

        // An unknown size is handled like a close match.
        if (width == 0 || height == 0) {
            playerOptions.aspectRatio = 1;
            MethodBeat.o(405);
            return;
        }

        // Aspect ratios of container and video are close enough
        boolean flagSame = Math.abs(
                containerView.getWidth() * 1.0f / containerView.getHeight() * 1.0f - width * 1.0f
                        / (height * 1.0f)) < 0.15f;

        // Example: a 1080x1920 container and a 720x1280 video both give 0.5625, so the difference
        // is 0 and 1 is chosen. A 1920x1080 video gives about 1.78, a difference near 1.21, so 0
        // is chosen. A container of height 0 yields infinity or NaN, the comparison is false, and
        // 0 is chosen.
        if (flagSame) {
            playerOptions.aspectRatio = 1;
        } else {
            playerOptions.aspectRatio = 0;
        }
        MethodBeat.o(405);
    }

    /**
     * Needs rootView, so it must run after onCreateView. It sets the aspect ratio, then the
     * config, then the URI, attaches a new controller, adds the listener, and finally puts the
     * player in the container and plays.
     */
    private void preparePlayer(String pathOrUrl) {
        MethodBeat.i(406);
        if (video != null) {
            updateScaleMode(video, rootView.findViewById(R.id.template_video_controller));
        }

        player.setPlayerConfig(playerOptions);

        player.setVideoUri(CommonUriUtils.buildLocalUri(pathOrUrl));

        // Passes offsets of 0 and 0, 200 as the controller's hide delay, controls shown, and the
        // stored flag for hiding the full-screen button.
        TemplateVideoOpController controller =
                new TemplateVideoOpController(getContext(), this, 0, 0, 200, true, hideFullScreenButton);
        controller.setControlAttachView((ViewGroup) rootView.findViewById(R.id.template_video_controller));
        player.attachMediaControl(controller);

        player.addMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onPlay(Uri uri) {
            }

            @Override
            public void onIntercepted() {
            }

            @Override
            public void onStarted() {
                MethodBeat.i(399);
                // Pauses playback that starts while the fragment is hidden from the user.
                if (!isVisibleToUser()) {
                    player.pause();
                }
                MethodBeat.o(399);
            }

            @Override
            public void onBeforeInit() {
                MethodBeat.i(400);
                com.norvarel.framework.core.service.ServiceManager.get(PlayerInitService.class).initPlayer();
                MethodBeat.o(400);
            }

            @Override
            public void onReplay(boolean b) {
            }

            @Override
            public void onCompletion() {
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.template_video_container)).addView(player);
        player.play();
        MethodBeat.o(406);
    }

    protected void onContentViewCreated() {
    }

    /**
     * Becomes true once preparePlayer has added a QkVideoView to the container; onVisible uses
     * this to choose between resuming and preparing.
     */
    private boolean hasVideoView() {
        MethodBeat.i(407);
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.template_video_container);
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof QkVideoView) {
                    MethodBeat.o(407);
                    return true;
                }
            }
        }

        MethodBeat.o(407);
        return false;
    }

    @Override
    public void onVisible(boolean isFirstVisible, boolean isFragmentVisible) {
        MethodBeat.i(408);
        boolean readyView = hasVideoView();
        if (readyView) {
            player.onResume();
        } else {
            // On the first visible callback nothing is prepared, which leaves startup to
            // startPlayback. Later callbacks rebuild the player from the stored video, so video
            // must be non-null by then.
            if (!isFirstVisible) {
                preparePlayer(video.getPath());
            }
        }
        MethodBeat.o(408);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(409);
        player.onPause();
        MethodBeat.o(409);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(410);
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player.destroy();
        }
        MethodBeat.o(410);
    }

    @Override
    public boolean isFullScreen() {
        MethodBeat.i(411);
        // With no holder set, this reports not full screen, and setFullScreen does nothing.
        if (fullScreenListener != null) {
            boolean fullScreenStatus = fullScreenListener.getFullScreenStatus();
            MethodBeat.o(411);
            return fullScreenStatus;
        } else {
            MethodBeat.o(411);
            return false;
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        MethodBeat.i(412);
        if (fullScreenListener != null) {
            fullScreenListener.setFullScreenStatus(fullScreen);
        }
        MethodBeat.o(412);
    }
}
