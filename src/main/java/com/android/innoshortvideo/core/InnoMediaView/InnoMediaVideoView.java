/*
 * Shows the last filter of an editing chain on screen. setInput registers the view as that
 * filter's target, and each onFrameAvailable draws the delivered texture through ScreenStage, then
 * swaps buffers through the shared AlbumManager. The surface holder callbacks attach and detach
 * the SurfaceView with AlbumManager and gate drawing, as the pause flag does. Frames that arrive
 * before the surface exists, or while paused, are therefore dropped rather than queued. Size and
 * render-mode changes are reported to the RenderViewCallback.
 */
package com.android.innoshortvideo.core.InnoMediaView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.callback.RenderViewCallback;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.output.FrameConsumer;
import sdk.android.innshortvideo.innimageprocess.texture.BaseFilter;

/**
 * The preview: a surface inside a frame layout that shows the last stage of an editor's chain.
 * Each frame of the input is drawn onto the surface through the shared GL context.
 */
public class InnoMediaVideoView extends FrameLayout implements FrameConsumer, SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final ScreenStage screen = new ScreenStage();
    private RenderViewCallback callback;
    private InnoMediaTypeDef.RenderMode renderMode = InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT;
    private FramebufferFilter input;
    private int viewType;
    private boolean surfaceReady;
    private boolean renderPaused;

    /** Draws the input texture onto the window surface. */
    private static final class ScreenStage extends BaseFilter {
        /**
         * Sets the inherited texture and size fields before drawFrame, which reads them, so the
         * frame is drawn at the view's pixel size.
         */
        void show(int texture, int width, int height) {
            textureIndex = texture;
            this.width = width;
            this.height = height;
            drawFrame();
        }
    }

    public InnoMediaVideoView(Context context) {
        this(context, null);
    }

    /** As a layout declares it. */
    public InnoMediaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The surface fills the layout, so the view's getWidth and getHeight are also the
        // surface's drawing size.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 0 draws on a SurfaceView; other values are kept for the editors that ask for them. */
    public void setViewType(int type) {
        this.viewType = type;
    }

    public void setInnoViewCallback(RenderViewCallback callback) {
        this.callback = callback;
        // Reports the current size at once when the view is already laid out, because
        // onSizeChanged fires again only when the size changes.
        if (callback != null && getWidth() > 0 && getHeight() > 0) {
            callback.onSizeChanged(getWidth(), getHeight());
        }
    }

    public InnoMediaTypeDef.RenderMode getRenderMode() {
        return renderMode;
    }

    /**
     * The mode is only stored and forwarded; drawing here always uses the view's full width and
     * height.
     */
    public void setRenderMode(InnoMediaTypeDef.RenderMode mode) {
        this.renderMode = mode;
        if (callback != null) {
            callback.onRenderModeChanged(mode);
        }
    }

    /** Shows this stage's output; null detaches the view from its input. */
    public void setInput(FramebufferFilter filter) {
        // Removes this view from the previous input first, so it is never the target of two inputs
        // and the old one stops sending it frames.
        if (input != null) {
            input.removeTarget(this);
        }
        input = filter;
        if (filter != null) {
            filter.addTarget(this);
        }
    }

    public void addFilter(FramebufferFilter filter) {
        setInput(filter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) {
            callback.onSizeChanged(w, h);
        }
    }

    @Override
    public int getInputCount() {
        return input == null ? 0 : 1;
    }

    @Override
    public void onFrameAvailable(int textureIndex, FramebufferFilter source, boolean dirty, long timestamp) {
        // Frames are dropped, not queued: before surfaceCreated, after surfaceDestroyed, or
        // between pauseRender and resumeRender.
        if (!surfaceReady || renderPaused) {
            return;
        }
        screen.show(textureIndex, getWidth(), getHeight());
        AlbumManager.getInstance().swapBuffers();
    }

    @Override
    public void setSource(int index, FramebufferFilter source) {
    }

    @Override
    public void clearSource(int index) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        AlbumManager.getInstance().attachSurfaceView(surfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        AlbumManager.getInstance().detachSurface(surfaceView);
    }

    public void pauseRender() {
        renderPaused = true;
    }

    public void resumeRender() {
        renderPaused = false;
    }

    public void pause() {
        pauseRender();
    }

    public void resume() {
        resumeRender();
    }

    /** Detaches from the input and frees the drawing program. */
    public void release() {
        // Detaching comes first so that no further frames arrive once the drawing program is
        // freed.
        setInput(null);
        screen.release();
    }
}
