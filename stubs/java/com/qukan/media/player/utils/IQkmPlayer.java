// Stand-in for the maker's native video player (com.qukan.media.player, QkmPlayer), not available
// here: the player's listener interfaces and constants as its callers use them.
package com.qukan.media.player.utils;

import com.qukan.media.player.QkmPlayData;

public interface IQkmPlayer {

    enum AspectRatio {
        AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT
    }

    enum PlayState {
        STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED, STATE_ERROR
    }

    interface OnErrorListener {
        void onError(int what);
    }

    /** A tap on the picture. */
    interface OnRenderClickListener {
        void onRenderClick();
    }

    interface OnInfoListener {
        void onBufferingStart(int i);

        void onBufferingUpdate(int percent);

        void onBufferingEnd(int i);

        void onSeekStart(int i);

        void onSeekLoadComplete(int i);

        void onPrepared();

        void onCompletion(boolean isNormalEnd, int index);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onRenderStart();

        void onReportPlayData(QkmPlayData data);

        void onReplay(boolean auto);

        void onInfo(int what);
    }
}
