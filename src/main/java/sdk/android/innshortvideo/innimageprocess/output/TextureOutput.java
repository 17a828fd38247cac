/*
 * Ends a chain by passing each frame's texture, with the source's size and time, to a listener. It
 * keeps one source, replaced by each setSource call, and only dirty frames reach the listener.
 */
package sdk.android.innshortvideo.innimageprocess.output;

import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.texture.BaseFilter;

/** The end of a chain that hands each frame's texture to the encoder. */
public class TextureOutput extends BaseFilter implements FrameConsumer {
    /** Receives each frame's texture; the time is the source's, in microseconds. */
    public interface TextureListener {
        void onVideoFrame(int textureId, int width, int height, long timestamp);
    }

    private volatile TextureListener listener;
    private FramebufferFilter source;

    public void setListener(TextureListener listener) {
        this.listener = listener;
    }

    @Override
    public int getInputCount() {
        return source == null ? 0 : 1;
    }

    @Override
    public void onFrameAvailable(int textureIndex, FramebufferFilter source, boolean dirty, long timestamp) {
        // The listener is read once, so a concurrent setListener(null) cannot cause a null call
        // between the check and the call.
        TextureListener l = listener;
        // Frames drawn with dirty false, and frames with no listener, are dropped.
        if (l != null && dirty) {
            l.onVideoFrame(textureIndex, source.getWidth(), source.getHeight(), timestamp);
        }
    }

    @Override
    public void setSource(int index, FramebufferFilter source) {
        // The index is ignored; a second source replaces the first.
        this.source = source;
    }

    @Override
    public void clearSource(int index) {
        source = null;
    }

    @Override
    public void destroy() {
        listener = null;
        source = null;
        super.destroy();
    }
}
