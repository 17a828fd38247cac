/*
 * A video playback hook: beforePlay returns a boolean for the given Video, and play starts it from
 * an Activity with a Topic and a request code.
 */
package com.norvarel.platform.album.ui.listener;

import android.app.Activity;

import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;

public interface VideoPlayListener {
    boolean beforePlay(Video video);

    void play(Activity activity, Topic topic, Video video, int requestCode);
}
