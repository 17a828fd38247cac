package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;
import android.view.ViewGroup;

/** Lets the page that hosts a player stop a play, a preload or a turn, or host its controls. */
public interface MediaIntercept {
    boolean interceptPlay(Uri uri);

    boolean interceptPreload(Uri uri);

    boolean interceptOrientation(int orientation);

    /** Where the controls go; null: in the player. */
    ViewGroup getContainer();
}
