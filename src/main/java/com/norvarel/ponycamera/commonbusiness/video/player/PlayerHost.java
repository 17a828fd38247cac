/*
 * Callbacks that the screen hosting the player supplies. They provide its Context for building
 * controllers, click and double-click handlers, a visibility check, and the playback status that
 * VideoPlayerListener pushes along with its completed and playing flags.
 */
package com.norvarel.ponycamera.commonbusiness.video.player;

import android.content.Context;
import android.view.View;

import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.ponycamera.commonbusiness.video.controller.VideoControlPanel;

public interface PlayerHost {

    Context getHostContext();

    View.OnClickListener getPlayClickListener();

    void onPlayerStatusChanged(IAbilityFromHost.VIDEO_FEED_STATUS status, boolean completed, boolean playing);

    VideoControlPanel.DoubleClickListener getVideoController();

    boolean isVideoVisible();
}
