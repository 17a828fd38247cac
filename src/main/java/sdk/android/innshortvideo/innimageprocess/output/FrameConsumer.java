package sdk.android.innshortvideo.innimageprocess.output;

import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;

/** A target of a FramebufferFilter: receives its output texture after each draw. */
public interface FrameConsumer {
    int getInputCount();

    void onFrameAvailable(int textureIndex, FramebufferFilter source, boolean dirty, long timestamp);

    void setSource(int index, FramebufferFilter source);

    void clearSource(int index);

    /** The slot a source registers this consumer under. */
    default int getTargetTag() {
        return 0;
    }

    /** A source drops this consumer from the slot it was registered under. */
    default void detach(Object tag) {
        clearSource(tag instanceof Integer ? (Integer) tag : 0);
    }
}
