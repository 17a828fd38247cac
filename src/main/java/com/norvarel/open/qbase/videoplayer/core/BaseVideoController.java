package com.norvarel.open.qbase.videoplayer.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The controls over a player view: they hear its playback and drive it through PlayerControl. */
public abstract class BaseVideoController extends FrameLayout implements MediaPlayerListener {
    protected PlayerControl mediaControl;

    public BaseVideoController(@NonNull Context context) {
        super(context);
    }

    public BaseVideoController(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaControl(PlayerControl control) {
        this.mediaControl = control;
    }

    /** The player let the controls go. */
    public void onDetach() {
        mediaControl = null;
    }
}
