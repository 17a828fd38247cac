package sdk.android.innshortvideo.innimageprocess.output;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.texture.BaseFilter;

/**
 * The end of a chain that reads frames back from the GPU: a registered SurfaceListener gets the
 * next frame as a photo and every frame's pixels; a SurfaceFrameListener gets the next frame as a
 * bitmap to save.
 */
public class SurfaceOutput extends BaseFilter implements FrameConsumer {
    /** Reads frames only when a listener asks. */
    public static final int DEFAULT_MODE = 0;
    /** Also passes every frame's pixels to the SurfaceListener. */
    public static final int DEFAULT_OPTIONS = 1;

    public interface SurfaceListener {
        void onFrame(int[] pixels, int width, int height, int format, long timestamp);

        void takePhoto(Bitmap bitmap);
    }

    public interface SurfaceFrameListener {
        void saveBitmap(Bitmap bitmap);
    }

    private final int options;
    private volatile SurfaceListener listener;
    private volatile boolean photoPending;
    private volatile SurfaceFrameListener frameListener;
    private final List<FramebufferFilter> sources = new ArrayList<>();
    private final List<Integer> sourceIndices = new ArrayList<>();
    private int nextSourceIndex;

    public SurfaceOutput(int options) {
        this.options = options;
    }

    /** The next frame goes to takePhoto; with DEFAULT_OPTIONS every frame also goes to onFrame. */
    public void setListener(SurfaceListener listener) {
        this.listener = listener;
        this.photoPending = listener != null;
    }

    /** The next frame goes to saveBitmap. */
    public void setFrameListener(SurfaceFrameListener listener) {
        synchronized (this) {
            this.frameListener = listener;
        }
    }

    @Override
    public int getInputCount() {
        return sources.size();
    }

    @Override
    public void onFrameAvailable(int textureIndex, FramebufferFilter source, boolean dirty, long timestamp) {
        SurfaceListener l = listener;
        SurfaceFrameListener saver = frameListener;
        boolean wantsPixels = l != null && options == DEFAULT_OPTIONS;
        if (!photoPending && saver == null && !wantsPixels) {
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (saver != null) {
            // Taken before the read-back, so a request made from here on waits for the next frame.
            synchronized (this) {
                saver = frameListener;
                frameListener = null;
            }
        }
        int[] pixels = readPixels(w, h);
        if (wantsPixels) {
            l.onFrame(pixels, w, h, GLES20.GL_RGBA, timestamp);
        }
        if (photoPending && l != null) {
            photoPending = false;
            l.takePhoto(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
        }
        if (saver != null) {
            saver.saveBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
        }
    }

    /** The bound framebuffer's pixels as ARGB, top row first. */
    private static int[] readPixels(int w, int h) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = ((h - 1 - y) * w + x) * 4;
                int r = buffer.get(i) & 0xff;
                int g = buffer.get(i + 1) & 0xff;
                int b = buffer.get(i + 2) & 0xff;
                int a = buffer.get(i + 3) & 0xff;
                pixels[y * w + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return pixels;
    }

    /** Each source registers under its own index, so clearSource drops only that one. */
    @Override
    public int getTargetTag() {
        return nextSourceIndex++;
    }

    @Override
    public void setSource(int index, FramebufferFilter source) {
        if (!sources.contains(source)) {
            sources.add(source);
            sourceIndices.add(index);
        }
    }

    @Override
    public void clearSource(int index) {
        int pos = sourceIndices.indexOf(index);
        if (pos >= 0) {
            sources.remove(pos);
            sourceIndices.remove(pos);
        }
    }

    /** Detaches from every source that feeds this output. */
    public void removeAllTargets() {
        for (FramebufferFilter source : new ArrayList<>(sources)) {
            source.removeTarget(this);
        }
        sources.clear();
        sourceIndices.clear();
    }

    @Override
    public void destroy() {
        listener = null;
        frameListener = null;
        photoPending = false;
        super.destroy();
    }
}
