package com.norvarel.open.qbase.videoplayer.player;

/** What a player engine reports to its view. */
public interface MediaEventListener {
    /** true when handled. */
    boolean onError(int what, String message);

    void onCompletion();

    void onInfo(int what, int extra);

    void onPrepared();

    void onFirstFrameStart();

    void onLoadStart(int loadType);

    void onLoadEnd(int loadType);

    void onVideoSizeChanged(int width, int height);

    void onSeekStart();

    void onReplay(boolean replay);
}
