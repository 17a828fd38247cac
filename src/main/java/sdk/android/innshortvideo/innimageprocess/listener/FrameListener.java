package sdk.android.innshortvideo.innimageprocess.listener;

/**
 * Receives the GL texture id of each produced frame.
 */
public interface FrameListener {
    /**
     * 帧回调
     *
     * @param frameBufferTexture 帧纹理
     */
    void onFrame(int frameBufferTexture);
}
