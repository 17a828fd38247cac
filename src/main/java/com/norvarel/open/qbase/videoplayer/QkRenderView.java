package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.view.View;

import com.norvarel.open.qbase.videoplayer.ijk.RenderSurface;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

/** The Qkm player view as a QkVideoView's render surface: it draws the video itself. */
class QkRenderView extends QkmPlayerView implements RenderSurface {
    private Callback callback;

    QkRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    /** 1 fills the view (cropping), any other value fits the video in it. */
    @Override
    public void setAspectRatio(int aspectRatio) {
        QkmSetAspectRatio(aspectRatio == 1 ? IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT
                : IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT);
    }

    /** The player sizes the picture itself. */
    @Override
    public void setVideoSize(int width, int height) {
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
