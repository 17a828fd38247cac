/*
 * Lets a player engine draw into a view. The view reports its surface's creation, changes and end
 * to the Callback given through setCallback, and that Callback's bindSurfaceToMediaPlayer receives
 * the Holder whose SurfaceTexture the player uses.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.View;

/** The view a player draws on. */
public interface RenderSurface {

    /** The surface a player draws into. */
    interface Holder {
        SurfaceTexture getSurfaceTexture();
    }

    /** The surface's life. */
    interface Callback {
        void onSurfaceCreated(@NonNull Holder holder, int width, int height);

        void onSurfaceChanged(@NonNull Holder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull Holder holder);

        void bindSurfaceToMediaPlayer(@NonNull Holder holder);
    }

    View getView();

    void setAspectRatio(int aspectRatio);

    void setVideoSize(int width, int height);

    void setCallback(Callback callback);
}
